// Stand-in for Minecraft's DataTracker (the real game is not available here).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2945 {
    private static int nextId;
    private final Map<class_2940<?>, Object> values;

    private class_2945(Map<class_2940<?>, Object> values) { this.values = values; }

    /**
     * One counter numbers the ids for all classes, where Minecraft numbers them per entity class.
     */
    public static <T> class_2940<T> method_12791(Class<?> owner, class_2943<T> handler) { return new class_2940<>(nextId++, handler); }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) {
        if (!values.containsKey(data)) throw new IllegalArgumentException("Unknown tracked data " + data);
        return (T) values.get(data);
    }

    public <T> void method_12778(class_2940<T> data, T value) { method_12789(data); values.put(data, value); }
    public void copyFrom(class_2945 other) { values.putAll(other.values); }

    public static final class class_9222 {
        private final Map<class_2940<?>, Object> values = new HashMap<>();

        public class_9222(Object entity) {}

        public <T> class_9222 method_56912(class_2940<T> data, T value) { values.put(data, value); return this; }
        public class_2945 method_56914() { return new class_2945(values); }
    }
}
