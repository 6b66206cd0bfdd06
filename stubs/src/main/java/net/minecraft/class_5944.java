// Stand-in for Minecraft's ShaderProgram (the real game is not available here).
package net.minecraft;

public final class class_5944 {
}
