// Stand-in for Minecraft's EquipmentSlot (the real game is not available here).
package net.minecraft;

public enum class_1304 { field_6173, field_6171 }
