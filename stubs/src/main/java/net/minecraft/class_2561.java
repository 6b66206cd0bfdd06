// Stand-in for Minecraft's Text (the real game is not available here).
package net.minecraft;

import com.mojang.brigadier.Message;

import java.util.Arrays;

public class class_2561 implements Message {
    private final String key;
    private final Object[] args;
    private final boolean literal;

    private class_2561(String key, Object[] args, boolean literal) { this.key = key; this.args = args; this.literal = literal; }

    public static class_2561 method_43471(String key) { return new class_2561(key, new Object[0], false); }
    public static class_2561 method_43469(String key, Object... args) { return new class_2561(key, args, false); }
    public static class_2561 method_43470(String text) { return new class_2561(text, new Object[0], true); }
    public static class_2561 method_43473() { return method_43470(""); }

    /** The console prints plain text, so the formatting is not kept. */
    public class_2561 method_27692(class_124 formatting) { return this; }

    /** The translation key, or the text itself for a literal. */
    public String key() { return key; }
    public Object[] args() { return args; }

    @Override
    public String getString() {
        if (literal) return key;
        return class_1074.method_4662(key, Arrays.stream(args).map(a -> a instanceof class_2561 t ? t.getString() : a).toArray());
    }

    @Override public String toString() { return getString(); }
}
