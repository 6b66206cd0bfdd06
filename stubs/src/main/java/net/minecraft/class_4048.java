// Stand-in for Minecraft's EntityDimensions (the real game is not available here).
package net.minecraft;

public record class_4048(float width, float height) {}
