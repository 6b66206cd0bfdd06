// Stand-in for Minecraft's BlockState (the real game is not available here).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) { this.block = block; this.values = values; }

    public class_2248 method_26204() { return block; }
    public boolean method_27852(class_2248 block) { return this.block == block; }
    public boolean method_45474() { return block.settings.replaceable; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property.method_11899() + " of " + this);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property) || !property.values().contains(value)) throw new IllegalArgumentException("Cannot set property " + property.method_11899() + " to " + value + " on " + this);
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        // Each call builds a new object, so == cannot compare states here as it can in Minecraft,
        // where each combination is one shared instance.
        return new class_2680(block, changed);
    }

    public class_265 outline(class_1922 world, class_2338 pos) { return block.method_9530(this, world, pos, null); }
    /** Solid: a full cube of an opaque block. */
    public boolean method_26212(class_1922 world, class_2338 pos) { return block.settings.opaque && method_26206(world, pos, class_2350.field_11036); }
    /**
     * The side is ignored and the whole outline must be a full cube, where Minecraft tests only
     * the shape's face on that side.
     */
    public boolean method_26206(class_1922 world, class_2338 pos, class_2350 side) { return !method_45474() && outline(world, pos).isFull(); }

    public class_1269 onUse(class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) { return block.method_55766(this, world, pos, player, hit); }
    public class_9062 onUseWithItem(class_1799 stack, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) { return block.method_55765(stack, this, world, pos, player, hand, hit); }
    public void scheduledTick(class_3218 world, class_2338 pos, class_5819 random) { block.method_9588(this, world, pos, random); }
    public void onStateReplaced(class_1937 world, class_2338 pos, class_2680 newState) { block.method_9536(this, world, pos, newState, false); }

    @Override public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.entrySet().stream().map(e -> e.getKey().method_11899() + "=" + e.getValue()).collect(Collectors.joining(",", "[", "]")));
    }
}
