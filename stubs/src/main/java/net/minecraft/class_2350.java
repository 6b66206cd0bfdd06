// Stand-in for Minecraft's Direction (the real game is not available here).
package net.minecraft;

public enum class_2350 {
    field_11033("down", 0, -1, 0, -1), field_11036("up", 0, 1, 0, -1), field_11043("north", 0, 0, -1, 2),
    field_11035("south", 0, 0, 1, 0), field_11039("west", -1, 0, 0, 1), field_11034("east", 1, 0, 0, 3);

    private final String name;
    private final int dx, dy, dz, horizontal;

    class_2350(String name, int dx, int dy, int dz, int horizontal) { this.name = name; this.dx = dx; this.dy = dy; this.dz = dz; this.horizontal = horizontal; }

    public int method_10148() { return dx; }
    public int method_10164() { return dy; }
    public int method_10165() { return dz; }
    public String method_15434() { return name; }
    public class_2351 method_10166() { return dx != 0 ? class_2351.field_11048 : dy != 0 ? class_2351.field_11052 : class_2351.field_11051; }

    public class_2350 method_10153() {
        for (class_2350 d : values()) if (d.dx == -dx && d.dy == -dy && d.dz == -dz) return d;
        throw new IllegalStateException();
    }

    /** Yaw of a horizontal direction: south 0, west 90, north 180, east 270. */
    public float method_10144() { return horizontal * 90.0F; }
    /**
     * Here up and down wrap to south, where Minecraft's rotateYClockwise throws for them.
     */
    public class_2350 method_10170() { return method_10139((horizontal + 1) & 3); }

    /**
     * This stub throws for an index outside 0 to 3, where Minecraft's fromHorizontal wraps it, so
     * 5 gives west.
     */
    public static class_2350 method_10139(int horizontal) {
        for (class_2350 d : values()) if (d.horizontal == horizontal) return d;
        throw new IllegalArgumentException();
    }

    /** The horizontal direction a yaw looks toward. */
    public static class_2350 method_10150(double yaw) { return method_10139((int) Math.floor(yaw / 90.0 + 0.5) & 3); }

    public static class_2350 method_10168(String name) {
        for (class_2350 d : values()) if (d.name.equals(name)) return d;
        return null;
    }

    @Override public String toString() { return name; }

    public enum class_2351 { field_11048, field_11052, field_11051 }
}
