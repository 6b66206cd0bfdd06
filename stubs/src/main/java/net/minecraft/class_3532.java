// Stand-in for Minecraft's MathHelper (the real game is not available here).
package net.minecraft;

public final class class_3532 {
    public static double method_15349(double y, double x) { return Math.atan2(y, x); }
    public static double method_15350(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int method_15357(double v) { return (int) Math.floor(v); }
    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); }
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }

    /** The angle brought into -180..180 degrees. */
    public static float method_15393(float degrees) {
        float a = degrees % 360.0F;
        if (a >= 180.0F) a -= 360.0F;
        if (a < -180.0F) a += 360.0F;
        return a;
    }

    /** Interpolates between two angles along the shorter way round. */
    public static float method_17821(float delta, float start, float end) { return start + delta * method_15393(end - start); }
}
