// Stand-in for Minecraft's VertexFormat (the real game is not available here).
package net.minecraft;

public final class class_293 {
    public enum class_5596 { field_27382 }
}
