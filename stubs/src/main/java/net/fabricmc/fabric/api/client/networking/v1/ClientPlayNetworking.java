// Stand-in for Fabric API's ClientPlayNetworking: a payload goes straight to the server's receiver, as the mirrored player.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    public static void send(class_8710 payload) {
        if (class_310.method_1551().field_1724 != null) ServerPlayNetworking.receive(payload, class_310.method_1551().field_1724.server);
    }
}
