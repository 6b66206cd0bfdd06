// Stand-in for Minecraft's VertexFormats (the real game is not available here).
package net.minecraft;

public final class class_290 {
    public static final class_293 field_1580 = new class_293();
}
