// Stand-in for Minecraft's ContainerComponent (the real game is not available here).
package net.minecraft;

import java.util.List;
import java.util.stream.Stream;

public final class class_9288 {
    public static final class_9288 field_49334 = new class_9288(List.of());
    private final List<class_1799> stacks;

    private class_9288(List<class_1799> stacks) { this.stacks = stacks; }

    public static class_9288 method_57493(List<class_1799> stacks) { return new class_9288(stacks.stream().map(class_1799::method_7972).toList()); }

    /** Copies of the non-empty stacks. */
    public Stream<class_1799> method_59712() { return stacks.stream().filter(s -> !s.method_7960()).map(class_1799::method_7972); }

    static class_2487 write(class_9288 container) {
        // Only non-empty stacks are written, without slot numbers, so a read packs them from the
        // first slot; Minecraft stores each stack's slot index.
        class_2499 list = new class_2499();
        container.method_59712().forEach(s -> list.add(s.method_57358(class_7225.class_7874.ALL)));
        class_2487 nbt = new class_2487();
        nbt.method_10566("items", list);
        return nbt;
    }

    static class_9288 read(class_2487 nbt) {
        return new class_9288(nbt.method_10554("items", 10).stream().map(e -> class_1799.method_57360(class_7225.class_7874.ALL, e).orElse(class_1799.field_8037)).toList());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof class_9288 c) || c.stacks.size() != stacks.size()) return false;
        for (int i = 0; i < stacks.size(); i++)
            if (!class_1799.method_31577(stacks.get(i), c.stacks.get(i)) || stacks.get(i).method_7947() != c.stacks.get(i).method_7947()) return false;
        return true;
    }

    @Override public int hashCode() { return stacks.size(); }
}
