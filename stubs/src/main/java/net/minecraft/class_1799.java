// Stand-in for Minecraft's ItemStack (the real game is not available here).
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) { this(item, 1); }
    public class_1799(class_1935 item, int count) { this.item = item == null ? null : item.method_8389(); this.count = count; }

    /**
     * Here an absent item marks emptiness, where Minecraft uses the air item.
     */
    public boolean method_7960() { return this == field_8037 || item == null || count <= 0; }
    public class_1792 method_7909() { return method_7960() ? null : item; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public void method_7939(int count) { if (this != field_8037) this.count = count; }
    public void method_7934(int n) { method_7939(count - n); }
    public void method_7933(int n) { method_7939(count + n); }
    public int method_7914() { return method_7960() ? 64 : item.getMaxCount(); }
    public boolean method_31574(class_1792 item) { return !method_7960() && this.item == item; }

    public class_1799 method_7972() { return method_46651(count); }

    public class_1799 method_46651(int count) {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** Same item and the same components; the counts may differ. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) return a.method_7960() && b.method_7960();
        return a.item == b.item && a.components.equals(b.components);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) { return (T) components.put(type, value); }

    @SuppressWarnings("unchecked")
    public <T> T method_57825(class_9331<? extends T> type, T fallback) { return components.containsKey(type) ? (T) components.get(type) : fallback; }

    public class_2561 getName() { return method_7960() ? class_2561.method_43470("Air") : class_2561.method_43471(item.getTranslationKey()); }

    /** The name line, then what the item adds. */
    public List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        // Minecraft also adds rarity colour, component lines and advanced details, which this stub
        // leaves out.
        List<class_2561> lines = new ArrayList<>(List.of(getName()));
        if (!method_7960()) item.method_7851(this, context, lines, type);
        return lines;
    }

    public class_2520 method_57358(class_7225.class_7874 lookup) {
        if (method_7960()) throw new IllegalStateException("Cannot encode empty ItemStack");
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", class_7923.field_41178.method_10221(item).toString());
        nbt.method_10569("count", count);
        class_2487 saved = new class_2487();
        components.forEach((type, value) -> saved.method_10566(type.id(), write(type, value)));
        nbt.method_10566("components", saved);
        return nbt;
    }

    public static Optional<class_1799> method_57360(class_7225.class_7874 lookup, class_2520 element) {
        if (!(element instanceof class_2487 nbt)) return Optional.empty();
        class_2960 id = class_2960.method_12829(nbt.method_10558("id"));
        class_1792 item = id == null ? null : class_7923.field_41178.method_10223(id);
        if (item == null) return Optional.empty();
        class_1799 stack = new class_1799(item, nbt.method_10550("count"));
        class_2487 saved = nbt.method_10562("components");
        for (class_9331<?> type : class_9331.ALL) if (saved.method_10545(type.id())) stack.read(type, saved);
        return Optional.of(stack);
    }

    @SuppressWarnings("unchecked")
    private static <T> class_2487 write(class_9331<T> type, Object value) { return type.write((T) value); }

    private <T> void read(class_9331<T> type, class_2487 saved) {
        components.put(type, type.read(saved.method_10562(type.id())));
    }

    @Override public String toString() { return method_7960() ? "empty" : count + " x " + Objects.requireNonNull(class_7923.field_41178.method_10221(item)); }
}
