// Stand-in for Minecraft's Entity: position, rotation, velocity, riding, tracked data and NBT.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class class_1297 {
    private final class_1299<?> type;
    private final class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private int id;
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    private class_238 box;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    private boolean removed, invulnerable, silent, sneaking;
    public double field_6014, field_5969;
    public float field_5982;
    public int field_6012;
    protected final class_2945 field_6011;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        field_6011 = builder.method_56914();
        box = method_33332();
    }

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public net.minecraft.server.MinecraftServer method_5682() { return world.method_8503(); }
    public class_7225.class_7874 method_56673() { return class_7225.class_7874.ALL; }
    public int method_5628() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID method_5667() { return uuid; }
    public void method_5826(UUID uuid) { this.uuid = uuid; }
    public class_2561 method_5477() { return class_2561.method_43471(type.getTranslationKey()); }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return class_2338.method_49638(method_19538()); }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public void method_5636(float bodyYaw) {}
    public void method_5847(float headYaw) {}
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }

    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; box = method_33332(); }

    /** Moves and turns the entity at once, as a teleport: no movement since the last tick is left over. */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
        method_5814(x, y, z);
        // Only the previous x, z and yaw are refreshed here; the game's reset also stores the
        // previous y and pitch.
        method_22862();
    }

    /** Remembers where the entity was before this tick. */
    public void method_22862() { field_6014 = x; field_5969 = z; field_5982 = yaw; }

    public class_238 method_5829() { return box; }
    public void method_5857(class_238 box) { this.box = box; }
    protected class_238 method_33332() { double w = type.width() / 2; return new class_238(x - w, y, z - w, x + w, y + type.height(), z + w); }
    public double method_5751() { return type.height() * 0.85; }
    public class_243 method_33571() { return new class_243(x, y + method_5751(), z); }

    public class_243 method_5720() {
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        return new class_243(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    /**
     * tickDelta and includeFluids are ignored here. The game interpolates the eye position and
     * facing by tickDelta, and it checks fluids only when asked.
     */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        return world.raycast(method_33571(), method_33571().method_1019(method_5720().method_1021(maxDistance)));
    }

    public class_2350 method_5735() { return class_2350.method_10150(yaw); }
    public double method_5707(class_243 p) { return method_19538().method_1025(p); }
    public double method_5649(double x, double y, double z) { return method_5707(new class_243(x, y, z)); }
    public double method_5858(class_1297 other) { return method_5707(other.method_19538()); }

    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }

    public void method_31472() {
        if (removed) return;
        removed = true;
        method_5848();
        for (class_1297 p : List.copyOf(passengers)) p.method_5848();
        world.removeEntity(this);
    }

    public boolean method_5873(class_1297 entity, boolean force) {
        if (entity == this || entity == vehicle) return false;
        // Unlike the game, nothing here stops this entity from mounting a vehicle that already
        // rides it, directly or further up the chain.
        if (!force && !entity.method_5818(this)) return false;
        method_5848();
        vehicle = entity;
        entity.passengers.add(this);
        return true;
    }

    public boolean method_5804(class_1297 entity) { return method_5873(entity, false); }

    public void method_5848() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    public class_1297 method_5854() { return vehicle; }
    public boolean method_5765() { return vehicle != null; }
    public List<class_1297> method_5685() { return List.copyOf(passengers); }
    public boolean method_5782() { return !passengers.isEmpty(); }
    protected boolean method_5818(class_1297 passenger) { return passengers.isEmpty(); }
    protected class_243 method_52533(class_1297 passenger, class_4048 dimensions, float scale) { return new class_243(0, type.height(), 0); }

    /** Puts the passenger on its seat. */
    public void method_5865(class_1297 passenger) {
        class_243 seat = method_19538().method_1019(method_52533(passenger, new class_4048(passenger.type.width(), passenger.type.height()), 1.0F));
        passenger.method_5814(seat.field_1352, seat.field_1351, seat.field_1350);
    }

    public boolean method_5794(class_1297 other) { return root() == other.root(); }
    private class_1297 root() { return vehicle == null ? this : vehicle.root(); }

    public void method_5697(class_1297 other) {}
    public boolean method_30949(class_1297 other) { return other.method_30948() && !method_5794(other); }
    public boolean method_30948() { return false; }
    public boolean method_5810() { return false; }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }
    public void method_5803(boolean silent) { this.silent = silent; }
    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }

    public void method_5773() {}
    protected void method_5693(class_2945.class_9222 builder) {}
    protected void method_5712(class_2338 pos, class_2680 state) {}
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        if (!silent) world.method_43128(null, x, y, z, sound, class_3419.field_15254, volume, pitch);
    }

    public class_1542 method_5775(class_1799 stack) {
        if (stack.method_7960() || world.field_9236) return null;
        class_1542 drop = new class_1542(world, x, y, z, stack);
        world.method_8649(drop);
        return drop;
    }

    public void method_5652(class_2487 nbt) {}
    public void method_5749(class_2487 nbt) {}

    public class_2487 method_5647(class_2487 nbt) {
        nbt.method_10582("id", class_7923.field_41177.method_10221(type).toString());
        nbt.method_25927("UUID", uuid);
        class_2499 pos = new class_2499();
        // Position, rotation and velocity go into one Pos list of eight compounds, each holding
        // its number as text. The game writes Pos, Motion and Rotation as separate lists of plain
        // numbers.
        for (double d : new double[] {x, y, z, yaw, pitch, velocity.field_1352, velocity.field_1351, velocity.field_1350}) {
            class_2487 e = new class_2487();
            e.method_10582("v", Double.toString(d));
            pos.add(e);
        }
        nbt.method_10566("Pos", pos);
        nbt.method_10556("Invulnerable", invulnerable);
        nbt.method_10556("Silent", silent);
        if (vehicle != null) nbt.method_25927("Vehicle", vehicle.uuid);
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        uuid = nbt.method_25926("UUID");
        class_2499 pos = nbt.method_10554("Pos", 10);
        double[] d = new double[8];
        for (int i = 0; i < 8; i++) d[i] = Double.parseDouble(pos.method_10602(i).method_10558("v"));
        method_5808(d[0], d[1], d[2], (float) d[3], (float) d[4]);
        method_18800(d[5], d[6], d[7]);
        invulnerable = nbt.method_10577("Invulnerable");
        silent = nbt.method_10577("Silent");
        method_5749(nbt);
    }

    public String describe() {
        return String.format(java.util.Locale.ROOT, "#%d %s %.2f %.2f %.2f yaw %.0f%s", id, class_7923.field_41177.method_10221(type), x, y, z, yaw,
                passengers.isEmpty() ? "" : " rider #" + passengers.getFirst().id);
    }
}
