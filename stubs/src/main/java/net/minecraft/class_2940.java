// Stand-in for Minecraft's TrackedData (the real game is not available here).
package net.minecraft;

public record class_2940<T>(int id, class_2943<T> handler) {}
