/*
 * Defines a food item that plays the drinking animation and stacks to 16. On the server it gives a
 * non-creative drinker the empty container after each finished drink.
 */
package pl.ralvatia;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_4174;

public final class DrinkItem extends HintItem {
    /**
     * The container item handed back after each drink, one at a time.
     */
    private final class_1792 empty;

    public DrinkItem(class_1792 empty, int nutrition, float saturation) {
        // Stacks cap at 16, and the food component carries the given nutrition and saturation.
        super(new class_1792.class_1793().method_7889(16)
                .method_19265(new class_4174.class_4175().method_19238(nutrition).method_19237(saturation).method_19240().method_19242()), "drink");
        this.empty = empty;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8946;
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // The result is whatever the parent call returns. When that stack is empty, the container
        // replaces it instead of being given separately.
        class_1799 result = super.method_7861(stack, world, user);
        if (!world.field_9236 && user instanceof class_1657 player && !player.method_7337()) {
            // Hand back the empty container, replacing the stack if it was used up
            if (result.method_7960()) return new class_1799(empty);
            InventoryOps.give(player, new class_1799(empty));
        }
        return result;
    }
}
