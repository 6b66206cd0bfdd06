/*
 * Keeps one looping engine sound for each nearby van whose engine is running, and sends a honk
 * request when the horn key is pressed while riding a van. init registers the key binding and a
 * per-tick callback. Each tick, that callback does four things in order: it stops and forgets
 * every loop if the client's world object changed, drains horn presses, prunes finished or stalled
 * loops from LOOPS, and then starts a loop for each qualifying van that has none. Each EngineLoop
 * moves, re-pitches and fades itself every tick. It stops itself when its van is gone, too far
 * away or silent, and it checks the shared world field to spot vans from an older world.
 */
package pl.ralvatia.client.logistics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_638;
import net.minecraft.class_746;

import pl.ralvatia.ModSounds;
import pl.ralvatia.logistics.Logistics;
import pl.ralvatia.logistics.VanEntity;

@Environment(EnvType.CLIENT)
public final class VanAudio {
    /**
     * Keyed by van UUID, so a van holds at most one loop; a van gets a new loop only after the
     * pruning step has removed its old entry.
     */
    private static final Map<UUID, EngineLoop> LOOPS = new HashMap<>();
    /**
     * World seen on the previous tick, compared by reference. EngineLoop also reads it, so a loop
     * stops once its van's world is no longer the current one.
     */
    private static class_638 world;

    private VanAudio() {
    }

    public static void init() {
        // 72 is the H key
        class_304 horn = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ralvatia.horn", class_3675.class_307.field_1668, 72, "category.ralvatia"));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // drop all engine loops when the world changes
            if (world != client.field_1687) {
                // Every tracked loop is stopped before the map is cleared, so no loop keeps
                // sounding without an entry that could later stop it.
                LOOPS.values().forEach(client.method_1483()::method_4870);
                LOOPS.clear();
                world = client.field_1687;
            }
            // On these ticks nothing plays and horn presses are not drained.
            if (world == null || client.field_1724 == null) return;

            // The loop drains every queued press; each press sends one HonkRequest, but only while
            // field_1755 is null and the player's vehicle is a VanEntity.
            while (horn.method_1436()) {
                if (client.field_1755 == null && client.field_1724.method_5854() instanceof VanEntity) {
                    ClientPlayNetworking.send(new Logistics.HonkRequest());
                }
            }

            // A loop is dropped once it reports done, or when it has not been playing after its
            // first 40 ticks. Dropping it lets the scan below create a fresh loop for the same van
            // on this same tick.
            LOOPS.entrySet().removeIf(e -> {
                EngineLoop loop = e.getValue();
                if (loop.method_4793()) return true;
                // A loop is tested only after 40 client ticks, so a newly queued sound has time to
                // start first; they are counted here, so a sound that never starts is caught too.
                if (++loop.ticks > 40 && !client.method_1483().method_4877(loop)) {
                    // Marks the loop done so it does not stay playing while untracked.
                    loop.finish();
                    return true;
                }
                return false;
            });

            // The expanded box only narrows the search; vans must also be within 48 blocks
            // straight-line, compared squared (2304), with a running engine.
            for (VanEntity van : world.method_8390(VanEntity.class,
                    client.field_1724.method_5829().method_1014(48), v -> v.method_5805() && v.engineRunning()
                            && v.method_5858(client.field_1724) < 48.0 * 48.0)) {
                if (!LOOPS.containsKey(van.method_5667())) {
                    EngineLoop sound = new EngineLoop(van);
                    LOOPS.put(van.method_5667(), sound);
                    client.method_1483().method_4873(sound);
                }
            }
        });
    }

    /**
     * False when no loop is tracked for the van, or when the sound handler no longer reports it as
     * playing.
     */
    public static boolean isEnginePlaying(VanEntity van) {
        EngineLoop loop = LOOPS.get(van.method_5667());
        return loop != null && class_310.method_1551().method_1483().method_4877(loop);
    }

    @Environment(EnvType.CLIENT)
    public static final class EngineLoop extends class_1101 {
        private final VanEntity van;
        /**
         * Consecutive ticks with the engine off; any running tick resets it to 0.
         */
        private int silentTicks;

        /**
         * Counted by the pruning step in init, not by the sound itself.
         */
        private int ticks;

        public void finish() {
            method_24876();
        }

        public EngineLoop(VanEntity van) {
            super(ModSounds.VAN_ENGINE, class_3419.field_15254, class_1113.method_43221());
            this.van = van;
            field_5446 = true;
            field_5451 = 0;
            field_18936 = false;
            field_5440 = class_1113.class_1114.field_5476;
            // Starts quiet at 0.08 and at pitch 0.9, one block above the van's position, so the
            // first ticks ease toward the speed-based targets.
            field_5442 = 0.08F;
            field_5441 = 0.9F;
            field_5439 = van.method_23317();
            field_5450 = van.method_23318() + 1.0;
            field_5449 = van.method_23321();
        }

        @Override
        public boolean method_4785() {
            return true;
        }

        @Override
        public void method_16896() {
            // Stops when the van is removed or dead, or when it belongs to a different world
            // object than VanAudio.world.
            if (van.method_31481() || !van.method_5805() || van.method_37908() != world) {
                method_24876();
                return;
            }
            class_746 listener = class_310.method_1551().field_1724;
            // Stops beyond 64 blocks (4096 squared). That is wider than the 48-block start radius,
            // so a van near the edge does not start and stop on alternate ticks.
            if (listener == null || van.method_5858(listener) > 64.0 * 64.0) {
                method_24876();
                return;
            }

            field_5439 = van.method_23317();
            field_5450 = van.method_23318() + 1.0;
            field_5449 = van.method_23321();
            if (!van.engineRunning()) {
                // fade out, then stop after a short silence
                field_5442 *= 0.65F;
                if (++silentTicks > 10) method_24876();
                return;
            }
            silentTicks = 0;
            // Velocity length times 3, clamped to 0..1: a length of 0.2 gives 0.6, and anything at
            // 1/3 or above gives 1.
            float speed = class_3532.method_15363((float) van.method_18798().method_37267() * 3.0F, 0.0F, 1.0F);

            // Each tick moves pitch and volume 12% of the way toward their targets. Pitch targets
            // run 0.85..1.40 and volume 0.18..0.40; at speed 0.6 the targets are 1.18 and 0.312.
            field_5441 = class_3532.method_16439(0.12F, field_5441, 0.85F + speed * 0.55F);
            field_5442 = class_3532.method_16439(0.12F, field_5442, 0.18F + speed * 0.22F);
        }
    }
}
