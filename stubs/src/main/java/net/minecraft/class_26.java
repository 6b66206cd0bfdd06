// Stand-in for Minecraft's PersistentStateManager (the real game is not available here).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_26 {
    private final Map<String, class_18> states = new LinkedHashMap<>();
    private final Map<String, class_18.class_8645<?>> types = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        types.put(id, type);
        return (T) states.computeIfAbsent(id, k -> type.constructor().get());
    }

    /** Writes every state to NBT and reads it back through its type, as a save and a new start do. */
    public void reload(class_7225.class_7874 lookup) {
        states.replaceAll((id, state) -> types.get(id).deserializer().apply(state.method_75(new class_2487(), lookup).method_10707(), lookup));
    }
}
