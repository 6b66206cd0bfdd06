/*
 * Defines a render layer named ralvatia_enamel that draws with the Mesh.WHITE texture and a shader
 * registered under the mod's enamel id. register() hooks the shader registration callback, which
 * stores the loaded program in a static field; the layer's shader supplier reads that field when
 * it is used.
 */
package pl.ralvatia.client.logistics;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_4668;
import net.minecraft.class_5944;

import pl.ralvatia.Ralvatia;

@Environment(EnvType.CLIENT)
public final class PaintLayer extends class_1921 {

    private static class_5944 program;

    /**
     * The supplier reads program each time the layer is set up, so PAINT can be built before the
     * shader loads; program stays null until register()'s callback has run.
     */
    public static final class_1921 PAINT = method_24049("ralvatia_enamel", class_290.field_1580,
            class_293.class_5596.field_27382, 0x8000, true, false,
            class_1921.class_4688.method_23598()
                    .method_34578(new class_4668.class_5942(() -> PaintLayer.program))
                    .method_34577(new class_4668.class_4683(Mesh.WHITE, false, false))
                    .method_23615(PaintLayer.field_21364)
                    .method_23603(PaintLayer.field_21345)
                    .method_23616(PaintLayer.field_21349)
                    .method_23611(PaintLayer.field_21385)
                    .method_23617(true));

    private PaintLayer() {
        super("unused", class_290.field_1580, class_293.class_5596.field_27382, 256, false, false, () -> {}, () -> {});
    }

    public static void register() {
        CoreShaderRegistrationCallback.EVENT.register(context -> context.register(
                Ralvatia.id("enamel"), class_290.field_1580, shader -> program = shader));
    }
}
