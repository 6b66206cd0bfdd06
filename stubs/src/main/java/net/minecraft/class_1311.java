// Stand-in for Minecraft's SpawnGroup (the real game is not available here).
package net.minecraft;

public enum class_1311 { field_17715, field_6294 }
