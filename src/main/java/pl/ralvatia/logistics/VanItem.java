/*
 * Places a van on the block next to the clicked face, facing the player's yaw. It fails when the
 * space is blocked. On the server it records the placing player as owner, spawns the van and
 * consumes one item unless the player is in creative mode.
 */
package pl.ralvatia.logistics;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

public final class VanItem extends class_1792 {
    /**
     * The item stacks to only one.
     */
    public VanItem() { super(new class_1792.class_1793().method_7889(1)); }
    @Override public class_1269 method_7884(class_1838 ctx) {
        class_1937 world = ctx.method_8045(); class_2338 pos = ctx.method_8037().method_10093(ctx.method_8038());
        var van = Logistics.VAN.method_5883(world); if (van == null) return class_1269.field_5814;
        van.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, ctx.method_8036() == null ? 0.0F : ctx.method_8036().method_36454(), 0.0F);
        // The collision check uses the yaw-rotated box set by the positioning call above, so
        // placement fails if any part of the van's body would overlap.
        if (!world.method_8587(van, van.method_5829())) return class_1269.field_5814;
        if (!world.field_9236) { if (ctx.method_8036() != null) van.owner = ctx.method_8036().method_5667(); if (!world.method_8649(van)) return class_1269.field_5814; if (ctx.method_8036() == null || !ctx.method_8036().method_7337()) ctx.method_8041().method_7934(1); }
        return class_1269.method_29236(world.field_9236);
    }
}
