// Stand-in for Minecraft's World: block states of a flat world (stone below y 64), block entities and entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1924 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
    public final boolean field_9236;
    public final class_5819 field_9229 = new class_5819(20241);
    private final class_5321<class_1937> key;
    protected final Map<class_2338, class_2680> states = new HashMap<>();
    protected final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();

    protected class_1937(class_5321<class_1937> key, boolean client) { this.key = key; field_9236 = client; }

    public abstract MinecraftServer method_8503();
    public abstract long method_8510();
    public class_5321<class_1937> method_27983() { return key; }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = states.get(pos);
        return state != null ? state : (pos.method_10264() < 64 ? class_2246.field_10340 : class_2246.field_10124).method_9564();
    }

    @Override public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /** Sets the state, lets the old block react, and creates the new block's block entity. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        if (old.equals(state)) return false;
        states.put(pos, state);
        old.onStateReplaced(this, pos, state);
        class_2586 existing = blockEntities.get(pos);
        if (existing != null) existing.method_31664(state);
        else if (state.method_26204() instanceof class_2343 provider) addBlockEntity(provider.method_10123(pos, state));
        // Only bit 2 is read, and its listener hook is empty here; Minecraft also notifies
        // neighbours on bit 1.
        if ((flags & 2) != 0) method_8413(pos, old, state, flags);
        return true;
    }

    /**
     * Always air, ignoring move; Minecraft leaves the fluid's block, such as water, in place.
     */
    public boolean method_8650(class_2338 pos, boolean move) { return method_8652(pos, class_2246.field_10124.method_9564(), 3); }
    /**
     * Unlike Minecraft, any replaceable block is refused, not only air, nothing drops whatever
     * drop says, and no break effects show.
     */
    public boolean method_22352(class_2338 pos, boolean drop) { return !method_8320(pos).method_45474() && method_8650(pos, false); }

    public void addBlockEntity(class_2586 be) {
        be.method_31662(this);
        blockEntities.put(be.method_11016(), be);
    }

    public void method_8544(class_2338 pos) {
        class_2586 be = blockEntities.remove(pos);
        if (be != null) be.method_11012();
    }

    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}
    /**
     * Nothing is scheduled here, so the block is never ticked.
     */
    public void method_39279(class_2338 pos, class_2248 block, int delay) {}
    /** Every chunk counts as loaded, so there is nothing to load. */
    public void method_22350(class_2338 pos) {}
    public boolean method_22340(class_2338 pos) { return true; }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {}

    public boolean method_8649(class_1297 entity) {
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    public void removeEntity(class_1297 entity) { entities.remove(entity); }
    public List<class_1297> entities() { return List.copyOf(entities); }
    public class_1297 entityById(int id) { return entities.stream().filter(e -> e.method_5628() == id).findFirst().orElse(null); }
    public class_1297 method_14190(UUID uuid) { return entities.stream().filter(e -> e.method_5667().equals(uuid)).findFirst().orElse(null); }

    /** Whether the box is clear of every block with a collision shape. */
    public boolean method_8587(class_1297 entity, class_238 box) {
        // Only block outlines count; Minecraft tests collision shapes, other entities and the
        // world border, and does not skip replaceable blocks.
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++)
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++)
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_2680 state = method_8320(pos);
                    if (!state.method_45474() && state.outline(this, pos).box.offset(x, y, z).intersects(box)) return false;
                }
        return true;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        return entities.stream().filter(type::isInstance).map(type::cast).filter(e -> e.method_5829().intersects(box) && predicate.test(e)).toList();
    }

    /** The first block outline the segment crosses, or a miss at its end. */
    public class_3965 raycast(class_243 from, class_243 to) {
        // Unlike Minecraft's context-based raycast, this tests outlines of every non-replaceable
        // block in the segment's bounding box and keeps the smallest entry fraction.
        class_3965 best = class_3965.miss(to);
        double bestT = Double.MAX_VALUE;
        for (int x = (int) Math.floor(Math.min(from.field_1352, to.field_1352)); x <= Math.floor(Math.max(from.field_1352, to.field_1352)); x++)
            for (int y = (int) Math.floor(Math.min(from.field_1351, to.field_1351)); y <= Math.floor(Math.max(from.field_1351, to.field_1351)); y++)
                for (int z = (int) Math.floor(Math.min(from.field_1350, to.field_1350)); z <= Math.floor(Math.max(from.field_1350, to.field_1350)); z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_2680 state = method_8320(pos);
                    if (state.method_45474()) continue;
                    class_238 box = state.outline(this, pos).box.offset(x, y, z);
                    double[] d = {to.field_1352 - from.field_1352, to.field_1351 - from.field_1351, to.field_1350 - from.field_1350};
                    double[] o = {from.field_1352, from.field_1351, from.field_1350}, lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
                    double enter = 0, exit = 1;
                    int axis = -1;
                    for (int a = 0; a < 3; a++) {
                        if (d[a] == 0) { if (o[a] < lo[a] || o[a] > hi[a]) { enter = 2; break; } continue; }
                        double t1 = (lo[a] - o[a]) / d[a], t2 = (hi[a] - o[a]) / d[a];
                        if (Math.min(t1, t2) > enter) { enter = Math.min(t1, t2); axis = a; }
                        exit = Math.min(exit, Math.max(t1, t2));
                    }
                    if (axis < 0 || enter > exit || enter >= bestT) continue;
                    bestT = enter;
                    class_2350 side = switch (axis) {
                        case 0 -> d[0] > 0 ? class_2350.field_11039 : class_2350.field_11034;
                        case 1 -> d[1] > 0 ? class_2350.field_11033 : class_2350.field_11036;
                        default -> d[2] > 0 ? class_2350.field_11043 : class_2350.field_11035;
                    };
                    best = new class_3965(new class_243(o[0] + d[0] * enter, o[1] + d[1] * enter, o[2] + d[2] * enter), side, pos, false);
                }
        return best;
    }
}
