// Stand-in for Minecraft's ServerPlayerEntity: keeps and prints the messages the player is sent.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public record Message(class_2561 text, boolean overlay, boolean error) {}

    private final MinecraftServer server;
    public final List<Message> messages = new ArrayList<>();
    public int permissionLevel;
    private int nextSyncId;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) { super(world, profile); this.server = server; }

    @Override public MinecraftServer method_5682() { return server; }
    public class_3218 method_51469() { return (class_3218) method_37908(); }

    @Override public void method_7353(class_2561 message, boolean overlay) { receive(new Message(message, overlay, false)); }
    public void sendError(class_2561 message) { receive(new Message(message, false, true)); }

    private void receive(Message message) {
        messages.add(message);
        MinecraftServer.print(method_7334().getName() + "> " + (message.error ? "error" : message.overlay ? "bar" : "chat") + ": " + message.text.getString());
    }

    @Override
    public OptionalInt method_17355(class_747 factory) {
        if (field_7512 != null) method_7346();
        nextSyncId = nextSyncId % 100 + 1;
        field_7512 = factory.createMenu(nextSyncId, method_31548(), this);
        MinecraftServer.print(method_7334().getName() + "> screen opened: " + factory.method_5476().getString());
        class_310.method_1551().openScreen(this, factory.method_5476());
        // The id is returned even when the factory gave no handler, where the game returns an
        // empty result.
        return OptionalInt.of(nextSyncId);
    }

    @Override
    public void method_7346() {
        if (field_7512 == null) return;
        field_7512.method_7595(this);
        super.method_7346();
        MinecraftServer.print(method_7334().getName() + "> screen closed");
        class_310.method_1551().closeScreen(this);
    }

    /** A screen whose handler may no longer be used closes. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (field_7512 != null && !field_7512.method_7597(this)) method_7346();
    }
}
