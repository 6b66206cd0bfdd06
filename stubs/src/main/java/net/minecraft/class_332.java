// Stand-in for Minecraft's DrawContext: records the texts, items and tooltips drawn instead of drawing them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> texts = new ArrayList<>();
    public final List<class_1799> items = new ArrayList<>();
    public int fills;

    public void method_25294(int x1, int y1, int x2, int y2, int color) { fills++; }
    /**
     * Only the plain string is kept, so the styles and colours the game would draw are lost.
     */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) { return method_51433(renderer, text.getString(), x, y, color, shadow); }
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) { texts.add(text); return renderer.method_1727(text); }
    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) { texts.add(text); }
    public void method_51427(class_1799 stack, int x, int y) { items.add(stack); }

    public void method_51446(class_327 renderer, class_1799 stack, int x, int y) {
        texts.add("tooltip: " + String.join(" | ", stack.method_7950(class_1792.class_9635.field_51353, null, class_1836.field_41070).stream().map(class_2561::getString).toList()));
    }
}
