// Stand-in for Minecraft's NoteBlockInstrument (the real game is not available here).
package net.minecraft;

public enum class_2766 { field_18284 }
