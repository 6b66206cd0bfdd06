// Stand-in for Minecraft's VoxelShape, here a single box in block coordinates.
package net.minecraft;

public final class class_265 {
    public static final class_265 FULL = new class_265(new class_238(0, 0, 0, 1, 1, 1));
    public final class_238 box;

    public class_265(class_238 box) { this.box = box; }

    public boolean isFull() {
        return box.minX <= 0 && box.minY <= 0 && box.minZ <= 0 && box.maxX >= 1 && box.maxY >= 1 && box.maxZ >= 1;
    }
}
