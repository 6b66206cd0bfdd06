// Stand-in for Minecraft's DebugRenderer text in the world: recorded when drawn into a recorder.
package net.minecraft;

public final class class_863 {
    public static void method_23107(class_4587 matrices, class_4597 providers, String text, double x, double y, double z, int color, float size, boolean center, float offset, boolean visibleThroughObjects) {
        if (providers instanceof class_4597.class_4598 recorder) recorder.text(text);
    }
}
