// Stand-in for Minecraft's server: one overworld, the players, the command dispatcher and the tick loop.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1299;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_3917;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7225;

public class MinecraftServer {
    private static PrintStream out = System.out;
    private final class_3218 overworld;
    private final class_3324 players = new class_3324();
    private final class_3312 userCache = new class_3312();
    private final Map<String, class_3222> left = new HashMap<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private int ticks;

    static {
        // The vanilla registrations, as the game's bootstrap makes them before any mod starts.
        List.of(class_2246.field_10124, class_1802.field_8687, class_1299.field_6052, class_3917.field_17326);
    }

    /** Starts the mods (once per run), builds the world, registers the commands and connects the client. */
    public MinecraftServer() {
        FabricLoader.getInstance().startMods();
        overworld = new class_3218(this, class_1937.field_25179);
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners())
            callback.register(dispatcher, new net.minecraft.class_7157() {}, class_2170.class_5364.field_25419);
        class_310.method_1551().connect(this);
    }

    public static void print(String line) { out.println(line); }
    public static void setOutput(PrintStream stream) { out = stream; }
    public static PrintStream stdout() { return new PrintStream(System.out, true, StandardCharsets.UTF_8); }

    public class_3218 method_30002() { return overworld; }
    /**
     * Only the overworld exists, so other dimension keys give null, whereas Minecraft also loads
     * the nether and the end.
     */
    public class_3218 method_3847(class_5321<class_1937> key) { return key.equals(overworld.method_27983()) ? overworld : null; }
    public Iterable<class_3218> method_3738() { return List.of(overworld); }
    public int method_3780() { return ticks; }
    public class_3324 method_3760() { return players; }
    public class_3312 method_3793() { return userCache; }
    /**
     * The task runs at once on the calling thread, whereas Minecraft's server queues it for its
     * own thread.
     */
    public void execute(Runnable task) { task.run(); }

    /** A player joins at 0 64 0, or one who left comes back as they were; an operator has permission level 4. */
    public class_3222 join(String name, boolean op) {
        class_3222 player = players.method_14566(name);
        if (player == null) {
            player = left.remove(name.toLowerCase(Locale.ROOT));
            if (player == null) {
                player = new class_3222(this, overworld, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
                // New players start at a fixed point rather than at the world spawn as in
                // Minecraft.
                player.method_5808(0.5, 64, 0.5, 0, 0);
                userCache.method_14508(player.method_7334());
            }
            players.add(player);
            overworld.method_8649(player);
            print(name + " joined the game");
            for (ServerPlayConnectionEvents.Join listener : ServerPlayConnectionEvents.JOIN.listeners()) listener.onPlayReady(new class_3244(player), null, this);
        }
        if (op) player.permissionLevel = 4;
        return player;
    }

    /** A player leaves: off the player list and out of the world, still in the user cache. */
    public void leave(String name) {
        class_3222 player = players.method_14566(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        player.method_7346();
        player.method_5848();
        players.remove(player);
        overworld.removeEntity(player);
        // The player object is kept in memory for a later join, whereas Minecraft saves it to disk
        // and makes a new one on rejoin.
        left.put(name.toLowerCase(Locale.ROOT), player);
        print(player.method_7334().getName() + " left the game");
    }

    public int execute(class_3222 player, String command) {
        class_2168 source = new class_2168(this, player, player.permissionLevel);
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }

    public void tick() {
        // No start-of-tick event fires here, unlike Fabric on Minecraft, and the client ticks
        // within the same call.
        ticks++;
        overworld.tick();
        for (ServerTickEvents.EndTick listener : ServerTickEvents.END_SERVER_TICK.listeners()) listener.onEndTick(this);
        class_310.method_1551().tick();
    }

    /** Saves every persistent state, block entity and entity to NBT and loads them back, as a restart does. */
    public void restart() {
        for (class_3222 player : players.method_14571()) player.method_7346();
        overworld.method_17983().reload(class_7225.class_7874.ALL);
        overworld.reload();
        print("server restarted");
    }
}
