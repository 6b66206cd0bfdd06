// Stand-in for Minecraft's ServerWorld: ticks scheduled block ticks, block entities and entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.server.MinecraftServer;

/**
 * Block ticks, block entity ticks and entity ticks are all this world's tick does, far less than
 * the game's server world tick.
 */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStates = new class_26();
    private final class_3215 chunkManager = new class_3215();
    private final List<ScheduledTick> scheduled = new ArrayList<>();
    private long time;
    private int nextEntityId = 1;

    private record ScheduledTick(class_2338 pos, class_2248 block, long at) {}

    public class_3218(MinecraftServer server, class_5321<class_1937> key) { super(key, false); this.server = server; }

    @Override public MinecraftServer method_8503() { return server; }
    @Override public long method_8510() { return time; }
    public class_26 method_17983() { return persistentStates; }
    public class_3215 method_14178() { return chunkManager; }

    /**
     * Each call adds an entry, even when that block already has a tick pending at the position,
     * while the game keeps at most one pending tick per position and block.
     */
    @Override public void method_39279(class_2338 pos, class_2248 block, int delay) { scheduled.add(new ScheduledTick(pos, block, time + delay)); }

    @Override
    public void addBlockEntity(class_2586 be) {
        super.addBlockEntity(be);
        toClient(client -> client.receive(class_2622.method_38585(be)));
    }

    @Override
    public void method_8544(class_2338 pos) {
        super.method_8544(pos);
        toClient(client -> client.forget(pos));
    }

    /** Sends the block entity's update packet to the client world. */
    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        if (method_8321(pos) != null && method_8321(pos).method_38235() instanceof class_2622 packet) toClient(client -> client.receive(packet));
    }

    private void toClient(java.util.function.Consumer<class_638> action) {
        class_638 client = class_310.method_1551().field_1687;
        if (client != null && client.mirrors(this)) action.accept(client);
    }

    @Override
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        MinecraftServer.print(String.format(java.util.Locale.ROOT, "sound %s @ %.1f %.1f %.1f", sound.method_14833(), x, y, z));
    }

    /**
     * Shows nothing and returns the requested count, while the game's method sends the particles
     * to nearby players and returns how many received them.
     */
    public int method_14199(class_2398 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return count; }

    @Override
    public boolean method_8649(class_1297 entity) {
        if (!super.method_8649(entity)) return false;
        entity.setId(nextEntityId++);
        MinecraftServer.print("spawned " + entity.describe());
        return true;
    }

    @Override
    public void removeEntity(class_1297 entity) {
        super.removeEntity(entity);
        MinecraftServer.print("removed " + entity.describe());
    }

    /** Writes each block entity and entity to NBT, unloads it and loads it back from that NBT. */
    public void reload() {
        for (class_2586 old : List.copyOf(blockEntities.values())) {
            class_2487 nbt = old.method_38244(class_7225.class_7874.ALL).method_10707();
            method_8544(old.method_11016());
            class_2586 loaded = old.method_11017().method_11032(old.method_11016(), method_8320(old.method_11016()));
            addBlockEntity(loaded);
            loaded.method_58690(nbt, class_7225.class_7874.ALL);
            method_8413(loaded.method_11016(), loaded.method_11010(), loaded.method_11010(), 3);
        }
        List<class_2487> saved = new ArrayList<>();
        for (class_1297 e : List.copyOf(entities)) {
            if (e instanceof class_1657) { e.method_5848(); continue; }
            saved.add(e.method_5647(new class_2487()).method_10707());
            entities.remove(e);
        }
        for (class_2487 nbt : saved) {
            class_1297 e = class_7923.field_41177.method_10223(class_2960.method_60654(nbt.method_10558("id"))).method_5883(this);
            e.method_5651(nbt);
            entities.add(e);
            e.setId(nextEntityId++);
        }
        for (class_2487 nbt : saved)
            if (nbt.method_25928("Vehicle") && method_14190(nbt.method_25926("Vehicle")) != null) method_14190(nbt.method_25926("UUID")).method_5873(method_14190(nbt.method_25926("Vehicle")), true);
    }

    public void tick() {
        time++;
        List<ScheduledTick> due = scheduled.stream().filter(t -> t.at <= time).sorted(Comparator.comparingLong(ScheduledTick::at)).toList();
        scheduled.removeAll(due);
        for (ScheduledTick t : due) if (method_8320(t.pos).method_27852(t.block)) method_8320(t.pos).scheduledTick(this, t.pos, field_9229);
        tickBlockEntities(this);
        for (class_1297 e : List.copyOf(entities)) if (!e.method_31481() && !e.method_5765()) tickEntity(e);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void tickBlockEntities(class_1937 world) {
        for (class_2586 be : List.copyOf(world.blockEntities.values())) {
            class_2680 state = world.method_8320(be.method_11016());
            if (be.method_11015() || !(state.method_26204() instanceof class_2343 provider)) continue;
            class_5558 ticker = provider.method_31645(world, state, (class_2591) be.method_11017());
            if (ticker != null) ticker.tick(world, be.method_11016(), state, be);
        }
    }

    static void tickEntity(class_1297 entity) {
        entity.method_22862();
        entity.field_6012++;
        entity.method_5773();
        for (class_1297 passenger : entity.method_5685()) {
            // Such a passenger is only skipped here, while the game's world makes it stop riding.
            if (passenger.method_31481() || passenger.method_5854() != entity) continue;
            tickEntity(passenger);
            if (passenger.method_5854() == entity) entity.method_5865(passenger);
        }
    }
}
