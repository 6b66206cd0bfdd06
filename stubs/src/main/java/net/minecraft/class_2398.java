// Stand-in for Minecraft's ParticleTypes (the real game is not available here).
package net.minecraft;

public final class class_2398 {
    public static final class_2398 field_11214 = new class_2398();
}
