// Stand-in for Minecraft's Screen: its widgets, and drawing them into a recording context.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    public class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789, field_22790;
    private final List<Object> children = new ArrayList<>();

    protected class_437(class_2561 title) { field_22785 = title; }

    public class_2561 method_25440() { return field_22785; }

    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {}
    protected <T> T method_37063(T child) { children.add(child); return child; }
    public List<class_4185> buttons() { return children.stream().filter(c -> c instanceof class_4185).map(c -> (class_4185) c).toList(); }
    public List<class_342> fields() { return children.stream().filter(c -> c instanceof class_342).map(c -> (class_342) c).toList(); }

    /**
     * Only buttons and text fields are drawn, as text, while the game's screen also renders its
     * background and every drawable.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (Object child : children) {
            if (child instanceof class_4185 b && b.field_22764) context.method_51439(field_22793, b.method_25369(), b.x, b.y, 0xFFFFFF, true);
            if (child instanceof class_342 f) f.render(context);
        }
    }

    /**
     * Always false here, while the game's screen closes on Escape and moves focus with Tab.
     */
    public boolean method_25404(int key, int scanCode, int modifiers) { return false; }
}
