// Stand-in for Minecraft's TextRenderer: a fixed 6-pixel advance, and text drawn into a recorder is recorded.
package net.minecraft;

import org.joml.Matrix4f;

public class class_327 {
    public int method_1727(String text) { return text.length() * 6; }

    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 providers, class_6415 layer, int background, int light) {
        if (providers instanceof class_4597.class_4598 recorder) recorder.text(text);
        return method_1727(text);
    }

    public enum class_6415 { field_33993, field_33994, field_33995 }
}
