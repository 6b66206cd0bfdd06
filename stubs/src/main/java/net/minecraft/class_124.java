// Stand-in for Minecraft's Formatting (the real game is not available here).
package net.minecraft;

public enum class_124 { field_1080, field_1075, field_1054, field_1061 }
