// Stand-in for Minecraft's Packet (the real game is not available here).
package net.minecraft;

public interface class_2596 {
}
