// Stand-in for Minecraft's Item (the real game is not available here).
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
    private final int maxCount;
    private final class_4174 food;

    public class_1792(class_1793 settings) { maxCount = settings.maxCount; food = settings.food; }

    @Override public class_1792 method_8389() { return this; }
    public int getMaxCount() { return maxCount; }
    public String getTranslationKey() { class_2960 id = class_7923.field_41178.method_10221(this); return "item." + id.method_12836() + "." + id.method_12832(); }

    /** Use in the air: food starts being eaten, anything else passes. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Unlike Minecraft, eating is not refused when the user cannot eat, and no hand is set as
        // active.
        return food != null ? class_1271.method_22428(stack) : class_1271.method_22430(stack);
    }

    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }

    /** Finishes eating: one item is used up, except by a creative player. */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // Unlike Minecraft, no hunger or effects are applied; only the count drops.
        if (food != null && !(user instanceof class_1657 player && player.method_7337())) stack.method_7934(1);
        return stack;
    }

    public class_1839 method_7853(class_1799 stack) { return food != null ? class_1839.field_8950 : class_1839.field_8952; }
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {}

    public static class class_1793 {
        int maxCount = 64;
        class_4174 food;

        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
        public class_1793 method_19265(class_4174 food) { this.food = food; return this; }
    }

    public interface class_9635 {
        class_9635 field_51353 = new class_9635() {};
    }
}
