// Stand-in for Minecraft's ClientPlayerInteractionManager: a screen button click reaches the server handler.
package net.minecraft;

public final class class_636 {
    private final class_310 client;

    class_636(class_310 client) { this.client = client; }

    public void method_2900(int syncId, int buttonId) {
        class_3222 player = client.field_1724 == null ? null : client.field_1724.server;
        if (player == null || player.field_7512 == null || player.field_7512.field_7763 != syncId) return;
        player.field_7512.method_7604(player, buttonId);
        if (player.field_7512 != null) player.field_7512.method_7623();
    }
}
