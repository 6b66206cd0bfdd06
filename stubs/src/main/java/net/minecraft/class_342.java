// Stand-in for Minecraft's TextFieldWidget (the real game is not available here).
package net.minecraft;

import java.util.function.Predicate;

public class class_342 {
    private String text = "";
    private int maxLength = 32;
    private Predicate<String> predicate = s -> true;
    private class_2561 placeholder;
    private boolean focused;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {}

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) text = text.substring(0, maxLength);
    }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }
    public void method_1890(Predicate<String> predicate) { this.predicate = predicate; }
    public String method_1882() { return text; }
    public boolean method_25370() { return focused; }
    public void method_25365(boolean focused) { this.focused = focused; }

    public void method_1852(String text) {
        if (predicate.test(text)) this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** Types at the end: what passes the length limit goes in if the filter accepts the result. */
    public void method_1867(String typed) {
        // Text is only ever appended, while the game's field inserts at the cursor, replaces any
        // selection and drops characters not allowed in chat.
        String result = text + typed.substring(0, Math.min(typed.length(), Math.max(0, maxLength - text.length())));
        if (predicate.test(result)) text = result;
    }

    public boolean method_25404(int key, int scanCode, int modifiers) {
        if (key != 259 || text.isEmpty()) return false;
        method_1852(text.substring(0, text.length() - 1));
        return true;
    }

    void render(class_332 context) { context.texts.add(text.isEmpty() && placeholder != null ? "[" + placeholder.getString() + "]" : "[" + text + "]"); }
}
