// Stand-in for Minecraft's NbtCompound (the real game is not available here).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private <T> T get(String key, Class<T> type, T fallback) { return type.isInstance(values.get(key)) ? type.cast(values.get(key)) : fallback; }

    public boolean method_10545(String key) { return values.containsKey(key); }
    public void method_10566(String key, class_2520 value) { values.put(key, value); }
    public void method_10569(String key, int value) { values.put(key, value); }
    public void method_10544(String key, long value) { values.put(key, value); }
    public void method_10582(String key, String value) { values.put(key, value); }
    public void method_10556(String key, boolean value) { values.put(key, value); }
    /**
     * This stub stores a copy, and method_10565 hands back a copy, where Minecraft's NbtCompound
     * keeps the caller's array and returns that same array.
     */
    public void method_10564(String key, long[] value) { values.put(key, value.clone()); }
    public void method_25927(String key, UUID value) { values.put(key, value); }
    public int method_10550(String key) { return get(key, Integer.class, 0); }
    public long method_10537(String key) { return get(key, Long.class, 0L); }
    public String method_10558(String key) { return get(key, String.class, ""); }
    public boolean method_10577(String key) { return get(key, Boolean.class, false); }
    public long[] method_10565(String key) { return get(key, long[].class, new long[0]).clone(); }
    /**
     * This is true only for a stored UUID object, where Minecraft's NbtCompound stores a UUID as
     * an int array of four and tests for that.
     */
    public boolean method_25928(String key) { return values.get(key) instanceof UUID; }
    public UUID method_25926(String key) { return get(key, UUID.class, null); }
    public class_2487 method_10562(String key) { return get(key, class_2487.class, new class_2487()); }

    /** The list under the key; the type (10 for compounds) is not checked. */
    public class_2499 method_10554(String key, int type) { return get(key, class_2499.class, new class_2499()); }

    @Override
    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        values.forEach((k, v) -> copy.values.put(k, v instanceof class_2520 e ? e.method_10707() : v instanceof long[] a ? a.clone() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof class_2487 other) || !other.values.keySet().equals(values.keySet())) return false;
        for (String key : values.keySet()) if (!Objects.deepEquals(values.get(key), other.values.get(key))) return false;
        return true;
    }

    @Override public int hashCode() { return values.keySet().hashCode(); }
    @Override public String toString() { return values.toString(); }
}
