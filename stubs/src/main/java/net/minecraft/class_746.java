// Stand-in for Minecraft's ClientPlayerEntity, mirroring the active server player each tick.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_746 extends class_1657 {
    public final class_3222 server;

    public class_746(class_638 world, class_3222 server) { super(world, server.method_7334()); this.server = server; sync(); }

    public void sync() {
        method_22862();
        method_5814(server.method_23317(), server.method_23318(), server.method_23321());
        method_36456(server.method_36454());
        method_36457(server.method_36455());
        method_5660(server.method_5715());
        for (int i = 0; i < method_31548().method_5439(); i++) method_31548().method_5447(i, server.method_31548().method_5438(i).method_7972());
        method_31548().field_7545 = server.method_31548().field_7545;
        class_1297 vehicle = ((class_638) method_37908()).copyOf(server.method_5854());
        if (vehicle == null) method_5848();
        else if (method_5854() != vehicle) method_5873(vehicle, true);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        // The message is printed instead of going to the chat screen or action bar as in
        // Minecraft.
        MinecraftServer.print(method_7334().getName() + "> " + (overlay ? "bar" : "chat") + ": " + message.getString());
    }
}
