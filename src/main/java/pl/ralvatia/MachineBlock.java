/*
 * Defines the shop, return and parcel machine blocks as one class, whose kind field selects the
 * behaviour, with a horizontal facing and an active flag in the state. On the server, using the
 * block either sends a held parcel straight through ParcelService or opens a MachineScreenHandler
 * for that kind at this position. pulse lights the machine after a successful action and schedules
 * a tick that clears the flag 20 ticks later.
 */
package pl.ralvatia;

import com.mojang.serialization.MapCodec;

import java.util.Locale;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3914;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_747;
import net.minecraft.class_9062;

public final class MachineBlock extends class_2383 {
    public static final class_2746 ACTIVE = class_2746.method_11825("active");
    /**
     * Chosen per instance at construction; both the codec and the screen handler carry it along.
     */
    public final Kind kind;

    public MachineBlock(class_4970.class_2251 settings, Kind kind) {
        super(settings);
        this.kind = kind;
        // Placed machines start facing north and inactive.
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043).method_11657(ACTIVE, false));
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        // The codec builds new instances with this block's kind, since kind is not part of the
        // block settings.
        return method_54094(settings -> new MachineBlock(settings, kind));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177, ACTIVE);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        return method_9564().method_11657(field_11177, context.method_8042().method_10153());
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // Use with an empty hand is treated as a main-hand use.
        interact(world, pos, player, class_1268.field_5808);
        return class_1269.method_29236(world.field_9236);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        interact(world, pos, player, hand);
        return class_9062.method_55644(world.field_9236);
    }

    private void interact(class_1937 world, class_2338 pos, class_1657 player, class_1268 hand) {
        // Only a server player triggers any work; on the client, both use paths just report
        // success.
        if (!(player instanceof class_3222 serverPlayer)) return;
        // A parcel held against the parcel machine is sent directly instead of opening the screen
        if (kind == Kind.PARCEL && player.method_5998(hand).method_31574(ModItems.PARCEL)) {
            if (ParcelService.send(serverPlayer, player.method_5998(hand))) pulse(world, pos);
            return;
        }
        // The title key is screen.ralvatia plus the kind, e.g. screen.ralvatia.parcel.
        // Locale.ROOT keeps the lower-casing independent of the host locale.
        player.method_17355(new class_747((id, inventory, viewer) ->
                new MachineScreenHandler(id, inventory, class_3914.method_17392(world, pos), kind),
                class_2561.method_43471("screen.ralvatia." + kind.name().toLowerCase(Locale.ROOT))));
    }

    public static void pulse(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // Skips positions whose block is no longer a machine.
        if (!(state.method_26204() instanceof MachineBlock)) return;
        // Light up briefly; the scheduled tick switches it back off
        world.method_8652(pos, state.method_11657(ACTIVE, true), 3);
        // The scheduled tick fires after 20 ticks, about one second at the normal tick rate.
        world.method_39279(pos, state.method_26204(), 20);
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        world.method_8652(pos, state.method_11657(ACTIVE, false), 3);
    }

    /**
     * Ordinal order matters: the screen syncs kind.ordinal() and maps it back by index, clamped to
     * 0..2.
     */
    public enum Kind { SHOP, RETURN, PARCEL }
}
