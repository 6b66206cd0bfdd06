// Stand-in for Minecraft's ClientWorld: block states as the server has them, copies of block entities and entities.
package net.minecraft;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
    private final class_3218 server;
    private final Map<class_1297, class_1297> copies = new LinkedHashMap<>();

    public class_638(class_3218 server) { super(server.method_27983(), true); this.server = server; }

    public boolean mirrors(class_3218 world) { return world == server; }
    @Override public MinecraftServer method_8503() { return null; }
    @Override public long method_8510() { return server.method_8510(); }
    @Override public class_2680 method_8320(class_2338 pos) { return server.method_8320(pos); }
    /**
     * Changes made on this side are dropped and false is returned, whereas Minecraft's client
     * world applies them locally.
     */
    @Override public boolean method_8652(class_2338 pos, class_2680 state, int flags) { return false; }
    public List<class_2586> blockEntities() { return List.copyOf(blockEntities.values()); }
    public class_1297 copyOf(class_1297 entity) { return entity == null ? null : copies.get(entity); }

    /** Daylight from 1 at noon down to 0 at night. */
    public float method_23783(float tickDelta) {
        return (float) Math.clamp(Math.cos((method_8510() % 24000 - 6000) / 24000.0 * 2 * Math.PI) * 2 + 0.5, 0, 1);
    }

    /** Applies a block entity update: the copy is created through its type if needed, then reads the data. */
    public void receive(class_2622 packet) {
        class_2586 be = method_8321(packet.pos());
        if (be == null || be.method_11017() != packet.type()) {
            be = packet.type().method_11032(packet.pos(), method_8320(packet.pos()));
            addBlockEntity(be);
        }
        be.method_31664(method_8320(packet.pos()));
        be.method_58690(packet.nbt(), class_7225.class_7874.ALL);
    }

    public void forget(class_2338 pos) { method_8544(pos); }

    /**
     * Entities arrive by copying the server's list each tick rather than by spawn packets: players
     * are skipped, copies whose original is gone or removed are discarded, and position, rotation,
     * velocity, age, tracked data and held items are copied over.
     */
    public void tick() {
        Set<class_1297> live = new HashSet<>(server.entities());
        copies.entrySet().removeIf(e -> {
            if (live.contains(e.getKey()) && !e.getKey().method_31481()) return false;
            e.getValue().method_31472();
            return true;
        });
        for (class_1297 original : server.entities()) {
            if (original instanceof class_1657) continue;
            class_1297 copy = copies.computeIfAbsent(original, o -> {
                class_1297 c = o.method_5864().method_5883(this);
                c.method_5826(o.method_5667());
                c.setId(o.method_5628());
                method_8649(c);
                return c;
            });
            copy.method_22862();
            copy.method_5814(original.method_23317(), original.method_23318(), original.method_23321());
            copy.method_36456(original.method_36454());
            copy.method_36457(original.method_36455());
            copy.method_18799(original.method_18798());
            copy.field_6012 = original.field_6012;
            copy.field_6011.copyFrom(original.field_6011);
            if (original instanceof class_1309 living && copy instanceof class_1309 c) {
                c.method_5636(living.field_6283);
                c.method_5673(class_1304.field_6173, living.method_6047().method_7972());
                c.method_5673(class_1304.field_6171, living.method_6079().method_7972());
            }
        }
        for (var e : copies.entrySet()) {
            class_1297 vehicle = copyOf(e.getKey().method_5854());
            if (vehicle == null) e.getValue().method_5848();
            else if (e.getValue().method_5854() != vehicle) e.getValue().method_5873(vehicle, true);
        }
        class_3218.tickBlockEntities(this);
        for (class_1297 copy : List.copyOf(copies.values())) copy.method_5773();
    }
}
