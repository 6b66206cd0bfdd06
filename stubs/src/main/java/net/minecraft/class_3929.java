// Stand-in for Minecraft's HandledScreens: which screen shows which handler type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    /**
     * Registering a type again replaces the earlier provider here, while the game throws on such a
     * duplicate.
     */
    public static <M extends class_1703, U extends class_465<M>> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) { PROVIDERS.put(type, provider); }

    @SuppressWarnings("unchecked")
    static class_3930<class_1703, ?> provider(class_3917<?> type) { return (class_3930<class_1703, ?>) PROVIDERS.get(type); }

    public interface class_3930<T extends class_1703, U extends class_465<T>> {
        U create(T handler, class_1661 inventory, class_2561 title);
    }
}
