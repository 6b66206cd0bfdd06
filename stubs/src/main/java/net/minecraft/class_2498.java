// Stand-in for Minecraft's BlockSoundGroup (the real game is not available here).
package net.minecraft;

public enum class_2498 { field_11544, field_11547, field_11533 }
