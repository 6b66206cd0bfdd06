// Stand-in for Minecraft's ButtonWidget (the real game is not available here).
package net.minecraft;

public class class_4185 {
    private class_2561 message;
    private final class_4241 onPress;
    final int x, y;
    public boolean field_22763 = true, field_22764 = true;

    private class_4185(class_2561 message, class_4241 onPress, int x, int y) { this.message = message; this.onPress = onPress; this.x = x; this.y = y; }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }
    public class_2561 method_25369() { return message; }
    public void method_25355(class_2561 message) { this.message = message; }

    /** A click: only a visible, active button does anything. */
    public void method_25306() { if (field_22763 && field_22764) onPress.onPress(this); }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static final class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y;

        private class_7840(class_2561 message, class_4241 onPress) { this.message = message; this.onPress = onPress; }

        /**
         * Width and height are dropped here, while the game's builder keeps them as the button's
         * size.
         */
        public class_7840 method_46434(int x, int y, int width, int height) { this.x = x; this.y = y; return this; }
        public class_4185 method_46431() { return new class_4185(message, onPress, x, y); }
    }
}
