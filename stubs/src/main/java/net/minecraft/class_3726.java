// Stand-in for Minecraft's ShapeContext (the real game is not available here).
package net.minecraft;

public interface class_3726 {
}
