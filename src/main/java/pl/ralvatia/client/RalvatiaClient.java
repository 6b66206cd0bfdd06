/*
 * Sets up the client side when the mod starts. It starts van audio, binds the machine and locker
 * terminal handler types to their screens, and gives the locker station block entity and the van
 * and courier entities their renderers. It also runs the locker placement guide at the last stage
 * of world rendering.
 */
package pl.ralvatia.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_3929;
import net.minecraft.class_5616;

import pl.ralvatia.MachineScreenHandler;
import pl.ralvatia.client.logistics.CourierRenderer;
import pl.ralvatia.client.logistics.LockerPlacementGuideRenderer;
import pl.ralvatia.client.logistics.LockerRenderer;
import pl.ralvatia.client.logistics.LockerTerminalScreen;
import pl.ralvatia.client.logistics.VanAudio;
import pl.ralvatia.client.logistics.VanRenderer;
import pl.ralvatia.logistics.Logistics;

@Environment(EnvType.CLIENT)
public final class RalvatiaClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        VanAudio.init();
        // MachineScreen::new fits because its constructor takes the handler, player inventory and
        // title in that order.
        class_3929.method_17542(MachineScreenHandler.TYPE, MachineScreen::new);
        class_3929.method_17542(Logistics.TERMINAL, LockerTerminalScreen::new);
        class_5616.method_32144(Logistics.STATION_ENTITY, LockerRenderer::new);
        EntityRendererRegistry.register(Logistics.VAN, VanRenderer::new);
        EntityRendererRegistry.register(Logistics.COURIER, CourierRenderer::new);
        WorldRenderEvents.LAST.register(LockerPlacementGuideRenderer::render);
    }
}
