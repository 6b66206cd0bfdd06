// Stand-in for Minecraft's GenericContainerScreenHandler, the 9x3 chest screen.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final class_1263 inventory;

    /**
     * Rows are fixed at three here; Minecraft also checks the inventory's size and calls its open
     * hook.
     */
    private class_1707(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(class_3917.field_17326, syncId);
        this.inventory = inventory;
        for (int i = 0; i < 27; i++) method_7621(new class_1735(inventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        for (int i = 0; i < 36; i++) method_7621(new class_1735(playerInventory, i < 27 ? i + 9 : i - 27, 8 + i % 9 * 18, i < 27 ? 84 + i / 9 * 18 : 142));
    }

    public static class_1707 method_19245(int syncId, class_1661 playerInventory, class_1263 inventory) { return new class_1707(syncId, playerInventory, inventory); }

    @Override public boolean method_7597(class_1657 player) { return inventory.method_5443(player); }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        class_1799 stack = slot.method_7677(), copy = stack.method_7972();
        if (stack.method_7960() || !(index < 27 ? method_7616(stack, 27, 63, true) : method_7616(stack, 0, 27, false))) return class_1799.field_8037;
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
        return copy;
    }
}
