// Stand-in for Minecraft's EntityType (the real game is not available here).
package net.minecraft;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1542> field_6052 = class_2378.method_10230(class_7923.field_41177, class_2960.method_60654("item"),
            class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25F, 0.25F).method_5905("item"));
    /**
     * Creating a player from this type throws here, where the game gives null.
     */
    public static final class_1299<class_1657> field_6097 = class_2378.method_10230(class_7923.field_41177, class_2960.method_60654("player"),
            class_1300.<class_1657>method_5903((type, world) -> { throw new UnsupportedOperationException("players join, they are not spawned"); }, class_1311.field_17715).method_17687(0.6F, 1.8F).method_5905("player"));
    private final class_4049<T> factory;
    private final float width, height;

    private class_1299(class_4049<T> factory, float width, float height) { this.factory = factory; this.width = width; this.height = height; }

    public T method_5883(class_1937 world) { return factory.create(this, world); }
    public float width() { return width; }
    public float height() { return height; }
    public String getTranslationKey() { class_2960 id = class_7923.field_41177.method_10221(this); return "entity." + id.method_12836() + "." + id.method_12832(); }

    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static final class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private float width = 0.6F, height = 1.8F;

        private class_1300(class_4049<T> factory) { this.factory = factory; }

        /**
         * The spawn group and the tracking range are ignored here.
         */
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) { return new class_1300<>(factory); }
        public class_1300<T> method_17687(float width, float height) { this.width = width; this.height = height; return this; }
        public class_1300<T> method_27299(int range) { return this; }
        public class_1299<T> method_5905(String id) { return new class_1299<>(factory, width, height); }
    }
}
