// Stand-in for Minecraft's PlayerInventory: 36 main slots (0-8 the hotbar), 4 armour slots and the off hand.
package net.minecraft;

public class class_1661 extends class_1277 {
    public static final int OFF_HAND = 40;
    public final class_1657 field_7546;
    public int field_7545;

    public class_1661(class_1657 player) { super(41); field_7546 = player; }

    /** First empty main slot, or -1. */
    public int method_7376() {
        for (int i = 0; i < 36; i++) if (method_5438(i).method_7960()) return i;
        return -1;
    }

    /**
     * Tops up matching stacks (hands first), then fills empty main slots. The stack shrinks by what
     * went in; true when all of it did.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int[] order = new int[37];
        order[0] = field_7545;
        order[1] = OFF_HAND;
        for (int i = 0, n = 2; i < 36; i++) if (i != field_7545) order[n++] = i;
        for (int i : order) {
            class_1799 existing = method_5438(i);
            if (!class_1799.method_31577(existing, stack)) continue;
            int moved = Math.min(stack.method_7947(), existing.method_7914() - existing.method_7947());
            if (moved <= 0) continue;
            existing.method_7933(moved);
            stack.method_7934(moved);
            if (stack.method_7960()) return true;
        }
        for (int i = 0; i < 36; i++) {
            if (!method_5438(i).method_7960()) continue;
            int moved = Math.min(stack.method_7947(), stack.method_7914());
            method_5447(i, stack.method_46651(moved));
            stack.method_7934(moved);
            if (stack.method_7960()) return true;
        }
        return false;
    }
}
