// Stand-in for Minecraft's StateManager (the real game is not available here).
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_2689<O, S> {
    private final O owner;
    private final List<class_2769<?>> properties;

    private class_2689(O owner, List<class_2769<?>> properties) { this.owner = owner; this.properties = properties; }

    /** Each property at its first value. */
    @SuppressWarnings("unchecked")
    public S method_11664() {
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> p : properties) values.put(p, p.values().getFirst());
        return (S) new class_2680((class_2248) owner, values);
    }

    public static final class class_2690<O, S> {
        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(O owner) { this.owner = owner; }

        /**
         * Repeated properties are added without a check, where Minecraft's builder throws for a
         * duplicate property name.
         */
        public class_2690<O, S> method_11667(class_2769<?>... added) { properties.addAll(List.of(added)); return this; }
        public class_2689<O, S> build() { return new class_2689<>(owner, List.copyOf(properties)); }
    }
}
