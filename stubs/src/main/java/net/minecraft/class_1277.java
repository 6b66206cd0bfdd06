// Stand-in for Minecraft's SimpleInventory (the real game is not available here).
package net.minecraft;

import java.util.Arrays;

public class class_1277 implements class_1263 {
    private final class_1799[] stacks;

    public class_1277(int size) { stacks = new class_1799[size]; Arrays.fill(stacks, class_1799.field_8037); }

    @Override public int method_5439() { return stacks.length; }
    @Override public class_1799 method_5438(int slot) { return stacks[slot]; }
    @Override public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }
    @Override public class_1799 method_5441(int slot) { class_1799 s = stacks[slot]; stacks[slot] = class_1799.field_8037; return s; }
    @Override public void method_5448() { Arrays.fill(stacks, class_1799.field_8037); }

    public class_2499 method_7660(class_7225.class_7874 lookup) {
        class_2499 list = new class_2499();
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i].method_7960()) continue;
            class_2487 entry = (class_2487) stacks[i].method_57358(lookup);
            // Each entry keeps its Slot number here. The game's version writes no slot, and its
            // reader clears the inventory and then refills it in list order.
            entry.method_10569("Slot", i);
            list.add(entry);
        }
        return list;
    }

    public void method_7659(class_2499 list, class_7225.class_7874 lookup) {
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            int slot = entry.method_10550("Slot");
            if (slot >= 0 && slot < stacks.length) stacks[slot] = class_1799.method_57360(lookup, entry).orElse(class_1799.field_8037);
        }
    }
}
