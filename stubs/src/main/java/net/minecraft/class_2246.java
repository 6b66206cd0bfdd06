// Stand-in for Minecraft's Blocks (the real game is not available here).
package net.minecraft;

public final class class_2246 {
    /**
     * Only replaceable here; Minecraft's air also has no collision or drops.
     */
    public static final class_2248 field_10124 = register("air", class_4970.class_2251.method_9637().replaceable());
    public static final class_2248 field_10340 = register("stone", class_4970.class_2251.method_9637().method_9629(1.5F, 6.0F));
    public static final class_2248 field_10056 = register("stone_bricks", class_4970.class_2251.method_9637().method_9629(1.5F, 6.0F));

    private static class_2248 register(String name, class_4970.class_2251 settings) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", name), new class_2248(settings));
    }
}
