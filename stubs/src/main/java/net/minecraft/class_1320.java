// Stand-in for Minecraft's EntityAttribute (the real game is not available here).
package net.minecraft;

public record class_1320(String id, double fallback) {}
