// Stand-in for Minecraft's InputUtil (the real game is not available here).
package net.minecraft;

public final class class_3675 {
    public enum class_307 { field_1668, field_1671, field_1672 }
}
