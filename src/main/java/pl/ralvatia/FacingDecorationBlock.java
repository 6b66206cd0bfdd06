/*
 * A horizontally facing decorative block that turns toward whoever places it; only the shop sign
 * instance uses a thin board outline.
 */
package pl.ralvatia;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

public class FacingDecorationBlock extends class_2383 {
    public static final MapCodec<FacingDecorationBlock> CODEC = method_54094(FacingDecorationBlock::new);

    public FacingDecorationBlock(class_4970.class_2251 settings) {
        super(settings);
        // New instances default to north until placement picks a facing.
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Uses the opposite of the placer's horizontal look direction, so a player looking south
        // places a block facing north, toward them.
        return method_9564().method_11657(field_11177, context.method_8042().method_10153());
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        if (this != ModBlocks.SHOP_SIGN) return super.method_9530(state, world, pos, context);
        // Thin board shape aligned with the facing axis
        return state.method_11654(field_11177).method_10166() == class_2350.class_2351.field_11048
                ? class_2248.method_9541(6.0, 4.0, 0.0, 10.0, 13.0, 16.0)
                : class_2248.method_9541(0.0, 4.0, 6.0, 16.0, 13.0, 10.0);
    }
}
