// Stand-in for Minecraft's client, in the same JVM as the server: it mirrors the active player, shows screens and draws frames by recording.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.server.MinecraftServer;

public final class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_638 field_1687;
    public class_746 field_1724;
    public class_239 field_1765;
    public class_437 field_1755;
    public final class_636 field_1761 = new class_636(this);
    public final class_327 field_1772 = new class_327();
    private final class_1144 soundManager = new class_1144();
    private final Map<class_2591<?>, class_827<?>> blockEntityRenderers = new HashMap<>();
    private final Map<class_1299<?>, class_897<?>> entityRenderers = new HashMap<>();

    public static class_310 method_1551() { return INSTANCE; }
    public class_1144 method_1483() { return soundManager; }

    /** Joins the server's overworld with a fresh client world and fresh renderers. */
    public void connect(MinecraftServer server) {
        field_1687 = new class_638(server.method_30002());
        field_1724 = null;
        field_1755 = null;
        soundManager.stopAll();
        blockEntityRenderers.clear();
        class_5616.FACTORIES.forEach((type, factory) -> blockEntityRenderers.put(type, factory.create(new class_5614.class_5615(field_1772))));
        entityRenderers.clear();
        EntityRendererRegistry.FACTORIES.forEach((type, factory) -> entityRenderers.put(type, factory.create(new class_5617.class_5618())));
    }

    /** Mirrors this server player from now on, showing its open screen if it has one. */
    public void setPlayer(class_3222 player) {
        field_1755 = null;
        field_1724 = new class_746(field_1687, player);
        if (player.field_7512 != null) openScreen(player, class_2561.method_43470(""));
    }

    public boolean mirrors(class_3222 player) { return field_1724 != null && field_1724.server == player; }

    public void openScreen(class_3222 player, class_2561 title) {
        if (!mirrors(player)) return;
        class_1703 server = player.field_7512;
        class_1703 handler = server.method_17358().create(server.field_7763, field_1724.method_31548());
        class_3929.class_3930<class_1703, ?> provider = class_3929.provider(server.method_17358());
        class_465<?> screen = provider != null ? provider.create(handler, field_1724.method_31548(), title) : new class_465<>(handler, field_1724.method_31548(), title) {
            @Override protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {}
        };
        server.setListener(() -> server.syncTo(handler));
        server.syncTo(handler);
        field_1755 = screen;
        // The screen is laid out for a fixed 480 by 270 window, where the game passes the window's
        // current scaled size.
        screen.init(this, 480, 270);
    }

    /**
     * The screen is dropped without a call to its removed hook, which Minecraft's setScreen calls
     * on the screen it replaces.
     */
    public void closeScreen(class_3222 player) { if (mirrors(player)) field_1755 = null; }

    /** Mirrors the server player again and finds the block under the crosshair. */
    private void updatePlayer() {
        field_1724.sync();
        // Only blocks are hit here, with a fixed reach, where the game's crosshair target can also
        // be an entity.
        field_1765 = field_1724.method_5745(4.5, 0, false);
    }

    public void tick() {
        if (field_1687 == null) return;
        if (field_1724 != null) updatePlayer();
        field_1687.tick();
        if (field_1755 instanceof class_465<?> screen && field_1724 != null && field_1724.server.field_7512 != null) {
            field_1724.server.field_7512.syncTo(screen.field_2797);
            screen.tick();
        }
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(this);
        soundManager.tick();
    }

    /** Draws one frame: every block entity and entity renderer, then the world-render event; prints what each drew. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void render() {
        if (field_1724 == null) return;
        updatePlayer();
        class_243 camera = field_1724.method_33571();
        for (class_2586 be : field_1687.blockEntities()) {
            class_827 renderer = blockEntityRenderers.get(be.method_11017());
            if (renderer == null) continue;
            class_4597.class_4598 recorder = new class_4597.class_4598();
            class_4587 matrices = at(camera, class_243.method_24955(be.method_11016()).method_1031(-0.5, 0, -0.5));
            // Every block entity gets a tick delta of 1 and one fixed light value, where the game
            // passes the frame's partial tick and the light at that block.
            renderer.method_3569(be, 1.0F, matrices, recorder, 0xF000F0, class_4608.field_21444);
            recorder.print(renderer.getClass().getSimpleName() + " at " + be.method_11016());
        }
        for (class_1297 entity : field_1687.entities()) {
            class_897 renderer = entityRenderers.get(entity.method_5864());
            // No frustum or distance test skips entities here, unlike the game, which asks the
            // renderer's shouldRender first.
            if (renderer == null || entity.method_31481()) continue;
            class_4597.class_4598 recorder = new class_4597.class_4598();
            renderer.method_3936(entity, entity.method_36454(), 1.0F, at(camera, entity.method_19538()), recorder, 0xF000F0);
            recorder.print(renderer.getClass().getSimpleName() + " " + entity.describe());
        }
        class_4597.class_4598 recorder = new class_4597.class_4598();
        class_4587 matrices = new class_4587();
        WorldRenderContext context = new WorldRenderContext() {
            @Override public class_4184 camera() { return new class_4184(camera); }
            @Override public class_4587 matrixStack() { return matrices; }
            @Override public class_4597 consumers() { return recorder; }
        };
        for (WorldRenderEvents.Last listener : WorldRenderEvents.LAST.listeners()) listener.onLast(context);
        recorder.print("world render event");
    }

    private static class_4587 at(class_243 camera, class_243 pos) {
        class_4587 matrices = new class_4587();
        matrices.method_22904(pos.field_1352 - camera.field_1352, pos.field_1351 - camera.field_1351, pos.field_1350 - camera.field_1350);
        return matrices;
    }
}
