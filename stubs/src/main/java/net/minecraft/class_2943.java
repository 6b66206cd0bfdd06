// Stand-in for Minecraft's TrackedDataHandlerRegistry; each constant stands for a value type.
package net.minecraft;

public final class class_2943<T> {
    public static final class_2943<Boolean> field_13323 = new class_2943<>();
    public static final class_2943<Integer> field_13327 = new class_2943<>();
}
