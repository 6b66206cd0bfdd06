// Stand-in for Minecraft's BlockItem (the real game is not available here).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1793 settings) {
        super(settings);
        this.block = block;
        block.item = this;
    }

    @Override public String getTranslationKey() { return block.getTranslationKey(); }

    /** Places the block where the placement context says, in the state the block chooses. */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1750 placement = new class_1750(context);
        class_1937 world = placement.method_8045();
        class_2338 pos = placement.method_8037();
        if (!world.method_8320(pos).method_45474()) return class_1269.field_5814;
        class_2680 state = block.method_9605(placement);
        if (state == null) return class_1269.field_5814;
        if (!world.field_9236) {
            // Unlike Minecraft, no survival or entity-collision check is made before this, no
            // sound plays, and each placement is printed.
            world.method_8652(pos, state, 3);
            block.method_9567(world, pos, state, placement.method_8036(), placement.method_8041());
            MinecraftServer.print("placed " + state + " at " + pos);
            if (placement.method_8036() == null || !placement.method_8036().method_7337()) placement.method_8041().method_7934(1);
        }
        return class_1269.method_29236(world.field_9236);
    }
}
