// Stand-in for Minecraft's WorldRenderer box helpers: each box sends its vertices to the consumer.
package net.minecraft;

public final class class_761 {
    private static void vertices(class_4587 matrices, class_4588 consumer, int count, float r, float g, float b, float a) {
        int color = (int) (a * 255) << 24 | (int) (r * 255) << 16 | (int) (g * 255) << 8 | (int) (b * 255);
        for (int i = 0; i < count; i++) consumer.method_56824(matrices.method_23760(), 0, 0, 0).method_39415(color);
    }

    /** A filled box: six quads. */
    public static void method_3258(class_4587 matrices, class_4588 consumer, double x1, double y1, double z1, double x2, double y2, double z2, float r, float g, float b, float a) {
        vertices(matrices, consumer, 24, r, g, b, a);
    }

    /** A box outline: twelve lines. */
    public static void method_22980(class_4587 matrices, class_4588 consumer, double x1, double y1, double z1, double x2, double y2, double z2, float r, float g, float b, float a) {
        vertices(matrices, consumer, 24, r, g, b, a);
    }
}
