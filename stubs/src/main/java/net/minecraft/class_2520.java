// Stand-in for Minecraft's NbtElement (the real game is not available here).
package net.minecraft;

public interface class_2520 {
    /** A deep copy. */
    class_2520 method_10707();
}
