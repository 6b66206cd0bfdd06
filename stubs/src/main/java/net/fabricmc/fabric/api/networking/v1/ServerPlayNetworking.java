// Stand-in for Fabric API's ServerPlayNetworking: client payloads arrive straight from the client in the same JVM.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload, class_3222 player) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        // The handler runs at once inside the send here, whereas Fabric queues play receivers onto
        // the server thread.
        if (handler != null) handler.receive(payload, new Context() {
            @Override public MinecraftServer server() { return player.method_5682(); }
            @Override public class_3222 player() { return player; }
        });
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Lacks Fabric's response sender.
     */
    public interface Context {
        MinecraftServer server();
        class_3222 player();
    }
}
