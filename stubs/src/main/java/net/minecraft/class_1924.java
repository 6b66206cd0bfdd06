// Stand-in for Minecraft's EntityView, the world as an entity sees it (the real game is not available here).
package net.minecraft;

public interface class_1924 extends class_1922 {
}
