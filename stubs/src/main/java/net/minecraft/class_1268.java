// Stand-in for Minecraft's Hand (the real game is not available here).
package net.minecraft;

public enum class_1268 { field_5808, field_5810 }
