/*
 * Static helpers that count, remove and add items across a player's inventory; take relies on
 * count to fail before changing anything.
 */
package pl.ralvatia;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

public final class InventoryOps {
    private InventoryOps() {}

    public static int count(class_1657 player, class_1792 item) {
        int total = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(item)) total += stack.method_7947();
        }
        return total;
    }

    public static boolean take(class_1657 player, class_1792 item, int count) {
        // All or nothing: a shortfall or a negative count returns false with the inventory
        // untouched, and zero returns true without removing anything.
        if (count < 0 || count(player, item) < count) return false;
        int left = count;
        // Slots drain in index order, so with 5 in slot 0 and 10 in slot 3, taking 8 empties slot
        // 0 and leaves 7 in slot 3.
        for (int i = 0; i < player.method_31548().method_5439() && left > 0; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(item)) {
                int n = Math.min(left, stack.method_7947());
                stack.method_7934(n);
                left -= n;
            }
        }
        player.method_31548().method_5431();
        return true;
    }

    public static void give(class_1657 player, class_1799 stack) {
        // Whatever does not fit in the inventory is dropped at the player's feet
        if (!player.method_31548().method_7394(stack) && !stack.method_7960()) player.method_7328(stack, false);
    }
}
