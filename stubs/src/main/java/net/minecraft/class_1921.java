// Stand-in for Minecraft's RenderLayer: a named layer, as nothing is drawn here.
package net.minecraft;

public class class_1921 extends class_4668 {
    public class_1921(String name, class_293 format, class_293.class_5596 mode, int bufferSize, boolean crumbling, boolean translucent, Runnable begin, Runnable end) {
        super(name, begin, end);
    }

    private static class_1921 of(String name) { return new class_1921(name, class_290.field_1580, class_293.class_5596.field_27382, 256, false, false, () -> {}, () -> {}); }

    /**
     * Only the name is kept; Minecraft's layer also keeps format, mode, buffer size and
     * parameters.
     */
    public static class_1921 method_24049(String name, class_293 format, class_293.class_5596 mode, int bufferSize, boolean crumbling, boolean translucent, class_4688 parameters) {
        return of(name);
    }

    /**
     * The texture is ignored and each call makes a new layer.
     */
    public static class_1921 method_23578(class_2960 texture) { return of("entity_solid"); }
    public static class_1921 method_23580(class_2960 texture) { return of("entity_translucent"); }
    public static class_1921 method_23594() { return of("lines"); }
    public static class_1921 method_49047() { return of("debug_filled_box"); }

    public static final class class_4688 {
        public static class_4689 method_23598() { return new class_4689(); }

        public static final class class_4689 {
            public class_4689 method_34578(class_4668 shader) { return this; }
            public class_4689 method_34577(class_4668 texture) { return this; }
            public class_4689 method_23615(class_4668 transparency) { return this; }
            public class_4689 method_23603(class_4668 cull) { return this; }
            public class_4689 method_23616(class_4668 depth) { return this; }
            public class_4689 method_23611(class_4668 lightmap) { return this; }
            public class_4688 method_23617(boolean outline) { return new class_4688(); }
        }
    }
}
