// Stand-in for Minecraft's SoundCategory (the real game is not available here).
package net.minecraft;

public enum class_3419 { field_15245, field_15254, field_15248 }
