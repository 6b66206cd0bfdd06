// Stand-in for Minecraft's BlockRenderType (the real game is not available here).
package net.minecraft;

public enum class_2464 { field_11458, field_11455 }
