// Stand-in for Minecraft's DataComponentTypes (the real game is not available here).
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data", class_9279::method_57461, class_9279::method_57456);
    public static final class_9331<class_9288> field_49622 = new class_9331<>("minecraft:container", class_9288::write, class_9288::read);
}
