/*
 * Draws the courier entity as a figure of coloured boxes from Mesh on a white texture. The entity
 * render path turns the figure to its interpolated body yaw and animates the legs and arms from
 * speed. That path draws nothing while the courier rides a van; the public renderSeated draws the
 * seated pose in a caller's frame instead. Both go through drawModel, which picks leg shapes and
 * arm pose by the seated flag and adds a parcel when the main hand holds an item.
 */
package pl.ralvatia.client.logistics;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import pl.ralvatia.logistics.CourierEntity;
import pl.ralvatia.logistics.VanEntity;

@Environment(EnvType.CLIENT)
public final class CourierRenderer extends class_897<CourierEntity> {
    public CourierRenderer(class_5617.class_5618 context) {
        super(context);
        // Shadow radius of 0.4 blocks.
        field_4673 = 0.4F;
    }

    @Override
    public class_2960 method_3931(CourierEntity entity) {
        return Mesh.WHITE;
    }

    @Override
    public void method_3936(CourierEntity entity, float yaw, float delta, class_4587 matrices, class_4597 providers, int light) {
        // Returns before super as well, so neither the model nor anything super draws appears for
        // a courier in a van.
        if (entity.method_5854() instanceof VanEntity) {
            return;
        }
        // Body yaw is blended between the last and current tick by the partial tick. Subtracting
        // it from 180 turns the model's front, at negative z, to face that way.
        float body = class_3532.method_17821(delta, entity.field_6220, entity.field_6283);
        matrices.method_22903();
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180F - body));
        drawModel(entity, delta, matrices, providers, light, false);
        matrices.method_22909();
        super.method_3936(entity, yaw, delta, matrices, providers, light);
    }

    public static void renderSeated(CourierEntity entity, float delta, class_4587 matrices, class_4597 providers, int light) {
        matrices.method_22903();
        matrices.method_22904(-0.60, 0.32, -1.60);
        drawModel(entity, delta, matrices, providers, light, true);
        matrices.method_22909();
    }

    private static void drawModel(CourierEntity entity, float delta, class_4587 matrices, class_4597 providers, int light, boolean seated) {
        class_4588 consumer = Mesh.buffer(providers);
        boolean carry = !entity.method_6047().method_7960();
        // The swing is a sine of age plus partial tick at 0.65 radians per tick, scaled by
        // horizontal speed times 8 capped at 1. At speed 0.05 the swing is 0.4 of full, and from
        // 0.125 it is full; seated it is 0.
        float walk = seated ? 0F : (float) Math.sin((entity.field_6012 + delta) * 0.65D) * Math.min(1F, (float) entity.method_18798().method_37267() * 8F);
        int blue = 0xFF202A38;
        for (int side : new int[]{-1, 1}) {
            if (seated) {
                Mesh.box(matrices, consumer, side * 0.13 - 0.115, 0.68, -0.55, side * 0.13 + 0.115, 0.80, 0.10, blue, light);
                Mesh.box(matrices, consumer, side * 0.13 - 0.100, 0.55, -0.58, side * 0.13 + 0.100, 0.72, -0.37, blue, light);
                Mesh.box(matrices, consumer, side * 0.13 - 0.120, 0.48, -0.70, side * 0.13 + 0.120, 0.59, -0.36, Mesh.DARK, light);
            } else {
                // Each standing leg pivots at hip height 0.78 and x ±0.13, and rotates about x by
                // walk times side, so the two legs move opposite each other.
                matrices.method_22903();
                matrices.method_22904(side * 0.13, 0.78, 0.0);
                matrices.method_22907(class_7833.field_40714.rotation(walk * side * 0.70F));
                Mesh.box(matrices, consumer, -0.115, -0.72, -0.11, 0.115, 0.0, 0.11, blue, light);
                Mesh.box(matrices, consumer, -0.120, -0.78, -0.20, 0.120, -0.67, 0.12, Mesh.DARK, light);
                matrices.method_22909();
            }
        }
        Mesh.box(matrices, consumer, -0.26, 0.78, -0.14, 0.26, 1.40, 0.14, Mesh.YELLOW, light);
        // Front details sit slightly ahead of the torso face at z -0.14 so they show over it.
        Mesh.box(matrices, consumer, -0.05, 0.79, -0.15, 0.05, 1.38, -0.14, 0xFFEDF0D8, light);
        Mesh.box(matrices, consumer, -0.26, 1.08, -0.155, 0.26, 1.14, -0.14, 0xFFB7C8C2, light);
        Mesh.box(matrices, consumer, 0.10, 1.25, -0.16, 0.20, 1.32, -0.15, Mesh.DARK, light);
        for (int side : new int[]{-1, 1}) {
            matrices.method_22903();
            matrices.method_22904(side * 0.34, 1.34, 0.0);
            // When carrying or seated, both arms are held at 1.05 radians, about 60 degrees,
            // toward the front. Otherwise each arm swings against the leg on its side.
            matrices.method_22907(class_7833.field_40714.rotation(carry || seated ? 1.05F : -walk * side * 0.60F));
            Mesh.box(matrices, consumer, -0.09, -0.35, -0.10, 0.09, 0.0, 0.10, Mesh.YELLOW, light);
            Mesh.box(matrices, consumer, -0.09, -0.59, -0.10, 0.09, -0.35, 0.10, Mesh.SKIN, light);
            matrices.method_22909();
        }
        Mesh.box(matrices, consumer, -0.22, 1.42, -0.22, 0.22, 1.84, 0.22, Mesh.SKIN, light);
        Mesh.box(matrices, consumer, -0.225, 1.74, -0.215, 0.225, 1.83, 0.225, 0xFF38291F, light);
        Mesh.box(matrices, consumer, -0.23, 1.78, -0.23, 0.23, 1.91, 0.23, Mesh.YELLOW, light);
        Mesh.box(matrices, consumer, -0.23, 1.78, -0.37, 0.23, 1.83, -0.22, Mesh.DARK, light);
        Mesh.box(matrices, consumer, -0.155, 1.63, -0.234, -0.045, 1.69, -0.22, 0xFFF4EBDF, light);
        Mesh.box(matrices, consumer, 0.045, 1.63, -0.234, 0.155, 1.69, -0.22, 0xFFF4EBDF, light);
        Mesh.box(matrices, consumer, -0.110, 1.63, -0.238, -0.060, 1.685, -0.234, 0xFF323D44, light);
        Mesh.box(matrices, consumer, 0.060, 1.63, -0.238, 0.110, 1.685, -0.234, 0xFF323D44, light);
        Mesh.box(matrices, consumer, -0.130, 1.70, -0.236, -0.040, 1.72, -0.22, 0xFF6B4731, light);
        Mesh.box(matrices, consumer, 0.040, 1.70, -0.236, 0.130, 1.72, -0.22, 0xFF6B4731, light);
        Mesh.box(matrices, consumer, -0.055, 1.55, -0.250, 0.055, 1.62, -0.22, 0xFFB88464, light);
        if (carry) {
            // The parcel is held in front of the chest between the raised hands, with a slightly
            // larger tape band.
            Mesh.box(matrices, consumer, -0.27, 0.95, -0.66, 0.27, 1.35, -0.22, Mesh.BOX, light);
            Mesh.box(matrices, consumer, -0.045, 0.95, -0.67, 0.045, 1.36, -0.21, 0xFFEBD3A3, light);
        }
    }
}
