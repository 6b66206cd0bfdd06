// Stand-in for Minecraft's ItemGroup (the real game is not available here).
package net.minecraft;

import java.util.function.Supplier;

public final class class_1761 {
    private final class_2561 name;
    private final Supplier<class_1799> icon;
    private final class_7914 collector;

    private class_1761(class_2561 name, Supplier<class_1799> icon, class_7914 collector) { this.name = name; this.icon = icon; this.collector = collector; }

    public static final class class_7913 {
        private class_2561 name = class_2561.method_43473();
        private Supplier<class_1799> icon = () -> class_1799.field_8037;
        private class_7914 collector = (context, entries) -> {};

        public class_7913 method_47321(class_2561 name) { this.name = name; return this; }
        public class_7913 method_47320(Supplier<class_1799> icon) { this.icon = icon; return this; }
        public class_7913 method_47317(class_7914 collector) { this.collector = collector; return this; }
        /**
         * Unlike Minecraft's, this group has no row, column or type, and nothing here calls its
         * collector to list entries.
         */
        public class_1761 method_47324() { return new class_1761(name, icon, collector); }
    }

    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }

    public interface class_7704 {
        void method_45421(class_1935 item);
    }

    public record class_8128() {}
}
