// Stand-in for Minecraft's RenderPhase (the real game is not available here).
package net.minecraft;

import java.util.function.Supplier;

public abstract class class_4668 {
    protected static final class_4668 field_21364 = new Named("translucent_transparency");
    protected static final class_4668 field_21345 = new Named("no_cull");
    protected static final class_4668 field_21349 = new Named("depth_test");
    protected static final class_4668 field_21385 = new Named("enable_lightmap");
    private final String name;

    /**
     * The begin and end actions are dropped, unlike Minecraft, which runs them to set up and reset
     * render state.
     */
    public class_4668(String name, Runnable begin, Runnable end) { this.name = name; }

    public String name() { return name; }

    private static final class Named extends class_4668 {
        Named(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class class_5942 extends class_4668 {
        public class_5942(Supplier<class_5944> program) { super("shader", () -> {}, () -> {}); }
    }

    public static class class_4683 extends class_4668 {
        public class_4683(class_2960 texture, boolean blur, boolean mipmap) { super("texture " + texture, () -> {}, () -> {}); }
    }
}
