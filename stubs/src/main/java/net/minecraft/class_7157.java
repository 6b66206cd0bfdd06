// Stand-in for Minecraft's CommandRegistryAccess (the real game is not available here).
package net.minecraft;

public interface class_7157 {
}
