// Stand-in for Minecraft's Block (the real game is not available here).
package net.minecraft;

import com.mojang.serialization.MapCodec;


public class class_2248 extends class_4970 implements class_1935 {
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;
    class_1792 item;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        field_10647 = builder.build();
        defaultState = field_10647.method_11664();
    }

    @Override protected MapCodec<? extends class_2248> method_53969() { return method_54094(class_2248::new); }
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {}
    protected final void method_9590(class_2680 state) { defaultState = state; }
    public final class_2680 method_9564() { return defaultState; }
    public class_2680 method_9605(class_1750 context) { return method_9564(); }
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {}
    /**
     * Only returns the state here; Minecraft also plays break particles and emits a game event.
     */
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) { return state; }
    @Override public class_1792 method_8389() { return item; }

    public String getTranslationKey() { class_2960 id = class_7923.field_41175.method_10221(this); return "block." + id.method_12836() + "." + id.method_12832(); }

    /** A shape in sixteenths of a block. */
    public static class_265 method_9541(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new class_265(new class_238(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16));
    }

    /** Drops the stack as an item entity at the centre of the block. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        // Minecraft adds a small random offset, obeys the tile-drops rule and sets a pickup delay;
        // this stub does none of these.
        if (world.field_9236 || stack.method_7960()) return;
        class_1542 drop = new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack);
        world.method_8649(drop);
    }

    @Override public String toString() { return String.valueOf(class_7923.field_41175.method_10221(this)); }

}
