// Stand-in for Minecraft's BlockPos (the real game is not available here).
package net.minecraft;

public class class_2338 {
    private final int x, y, z;

    public class_2338(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }

    /** Packs the position into 26 bits of x, 26 of z and 12 of y. */
    public long method_10063() { return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (long) y & 0xFFF; }
    public static class_2338 method_10092(long packed) { return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38)); }
    public static class_2338 method_49638(class_243 pos) { return new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351), (int) Math.floor(pos.field_1350)); }

    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }
    public class_2338 method_10074() { return method_10087(1); }
    public class_2338 method_10087(int n) { return method_10069(0, -n, 0); }
    public class_2338 method_10093(class_2350 dir) { return method_10079(dir, 1); }
    public class_2338 method_10079(class_2350 dir, int n) { return method_10069(dir.method_10148() * n, dir.method_10164() * n, dir.method_10165() * n); }

    @Override public boolean equals(Object o) { return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    /**
     * Prints as x y z, where Minecraft's BlockPos prints in the form BlockPos{x=1, y=2, z=3}.
     */
    @Override public String toString() { return x + " " + y + " " + z; }

    /**
     * This class adds no setters and cannot be changed, unlike Minecraft's BlockPos.Mutable, which
     * is moved in place.
     */
    public static class class_2339 extends class_2338 {
        public class_2339(int x, int y, int z) { super(x, y, z); }
    }
}
