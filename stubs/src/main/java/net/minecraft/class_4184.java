// Stand-in for Minecraft's Camera (the real game is not available here).
package net.minecraft;

public record class_4184(class_243 method_19326) {}
