// Stand-in for Minecraft's DefaultAttributeContainer (the real game is not available here).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_5132 {
    private static final Map<class_1299<?>, class_5132> DEFAULTS = new HashMap<>();
    private final Map<class_1320, Double> values;

    private class_5132(Map<class_1320, Double> values) { this.values = values; }

    public static void register(class_1299<?> type, class_5133 builder) { DEFAULTS.put(type, new class_5132(Map.copyOf(builder.values))); }

    static double valueFor(class_1299<?> type, class_1320 attribute) {
        class_5132 container = DEFAULTS.get(type);
        // An absent attribute gives its fallback here, whereas Minecraft's container throws for
        // one it lacks.
        return container == null ? attribute.fallback() : container.values.getOrDefault(attribute, attribute.fallback());
    }

    public static class class_5133 {
        private final Map<class_1320, Double> values = new HashMap<>();

        public class_5133 method_26868(class_1320 attribute, double value) { values.put(attribute, value); return this; }
    }
}
