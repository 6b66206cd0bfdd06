// Stand-in for Minecraft's Vec3d (the real game is not available here).
package net.minecraft;

public class class_243 {
    public final double field_1352, field_1351, field_1350;

    public class_243(double x, double y, double z) { field_1352 = x; field_1351 = y; field_1350 = z; }

    public static class_243 method_24953(class_2338 p) { return new class_243(p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5); }
    public static class_243 method_24955(class_2338 p) { return new class_243(p.method_10263() + 0.5, p.method_10264(), p.method_10260() + 0.5); }

    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
    public class_243 method_1019(class_243 v) { return method_1031(v.field_1352, v.field_1351, v.field_1350); }
    public class_243 method_1020(class_243 v) { return method_1031(-v.field_1352, -v.field_1351, -v.field_1350); }
    public class_243 method_1021(double f) { return new class_243(field_1352 * f, field_1351 * f, field_1350 * f); }

    /** Turns the vector about the y axis by the angle in radians. */
    public class_243 method_1024(float angle) {
        // Uses the exact Math.cos and Math.sin, where Minecraft's rotateY uses MathHelper's sine
        // table, so results can differ in the last digits.
        double c = Math.cos(angle), s = Math.sin(angle);
        return new class_243(field_1352 * c + field_1350 * s, field_1351, field_1350 * c - field_1352 * s);
    }

    public double method_37267() { return Math.sqrt(field_1352 * field_1352 + field_1350 * field_1350); }
    public double method_1025(class_243 v) { double x = v.field_1352 - field_1352, y = v.field_1351 - field_1351, z = v.field_1350 - field_1350; return x * x + y * y + z * z; }

    @Override public boolean equals(Object o) { return o instanceof class_243 v && v.field_1352 == field_1352 && v.field_1351 == field_1351 && v.field_1350 == field_1350; }
    @Override public int hashCode() { return Double.hashCode(field_1352) * 961 + Double.hashCode(field_1351) * 31 + Double.hashCode(field_1350); }
    /**
     * Prints two decimals separated by spaces, where Minecraft's Vec3d prints full doubles as (x,
     * y, z).
     */
    @Override public String toString() { return String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", field_1352, field_1351, field_1350); }
}
