// Stand-in for Minecraft's AbstractBlock (the real game is not available here).
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;
import java.util.function.ToIntFunction;

public abstract class class_4970 {
    final class_2251 settings;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    protected abstract MapCodec<? extends class_2248> method_53969();

    /**
     * The factory is never called and the codec holds nothing, unlike Minecraft, which builds a
     * codec that creates the block from its settings.
     */
    protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) { return new MapCodec<>(); }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) { return class_1269.field_5811; }

    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_9062.field_47731;
    }

    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {}

    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return class_265.FULL; }

    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    /** Called after the block at pos changed; a block entity goes when its block does. */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (this instanceof class_2343 && !state.method_27852(newState.method_26204())) world.method_8544(pos);
    }

    public static class class_2251 {
        boolean opaque = true, replaceable;
        float hardness, resistance;
        class_2498 sounds = class_2498.field_11544;
        ToIntFunction<class_2680> luminance = state -> 0;

        public static class_2251 method_9637() { return new class_2251(); }

        public static class_2251 method_9630(class_4970 block) {
            class_2251 s = new class_2251(), o = block.settings;
            s.opaque = o.opaque; s.replaceable = o.replaceable; s.hardness = o.hardness; s.resistance = o.resistance; s.sounds = o.sounds; s.luminance = o.luminance;
            return s;
        }

        public class_2251 method_9632(float strength) { return method_9629(strength, strength); }
        public class_2251 method_9629(float hardness, float resistance) { this.hardness = hardness; this.resistance = resistance; return this; }
        public class_2251 method_9626(class_2498 sounds) { this.sounds = sounds; return this; }
        public class_2251 method_22488() { opaque = false; return this; }
        public class_2251 method_9631(ToIntFunction<class_2680> luminance) { this.luminance = luminance; return this; }
        /**
         * The instrument is ignored here, unlike Minecraft, which stores it for note blocks.
         */
        public class_2251 method_51368(class_2766 instrument) { return this; }
        public class_2251 replaceable() { replaceable = true; opaque = false; return this; }
    }
}
