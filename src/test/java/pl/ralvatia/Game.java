package pl.ralvatia;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import host.Console;
import net.minecraft.class_1792;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import pl.ralvatia.logistics.LockerStationEntity;

/** A fresh stand-in game with the mod loaded and default settings, driven by console actions. */
final class Game {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final Console console;

    Game(String... actions) {
        console = new Console(new PrintStream(out, true, StandardCharsets.UTF_8));
        ModConfig.INSTANCE = new ModConfig();
        run(actions);
    }

    /** Runs the actions and returns what they printed. */
    String run(String... actions) {
        int start = out.size();
        for (String action : actions) console.run(action);
        return new String(out.toByteArray(), start, out.size() - start, StandardCharsets.UTF_8);
    }

    MinecraftServer server() { return console.server; }
    class_3218 world() { return console.server.method_30002(); }
    class_3222 player(String name) { return console.server.method_3760().method_14566(name); }
    int count(String name, class_1792 item) { return InventoryOps.count(player(name), item); }

    /** Translation keys of the messages the player was sent, oldest first. */
    List<String> keys(String name) { return player(name).messages.stream().map(m -> m.text().key()).toList(); }

    LockerStationEntity station(int x, int y, int z) { return (LockerStationEntity) world().method_8321(new class_2338(x, y, z)); }

    /** Places a station with its anchor at x 64 z through the place command, as the player. */
    LockerStationEntity place(String name, int x, int z, String facing) {
        run("as " + name, "tp " + (x + 0.5) + " 64 " + (z + 0.5), "/paczkomat place " + facing);
        return station(x, 64, z);
    }

    /** The player steps in front of a station and right-clicks compartment slot, or the terminal for -1. */
    String useCompartment(String name, LockerStationEntity station, int slot) {
        class_2350 facing = station.facing(), right = facing.method_10170();
        int column = slot < 0 ? 0 : LockerStationEntity.column(slot);
        double height = slot < 0 ? 1.5 : (LockerStationEntity.EDGES[slot % 8] + LockerStationEntity.EDGES[slot % 8 + 1]) / 2;
        class_243 face = class_243.method_24955(station.method_11016()).method_1031(right.method_10148() * column + facing.method_10148() * 0.5, height,
                right.method_10165() * column + facing.method_10165() * 0.5);
        class_243 stand = face.method_1031(facing.method_10148() * 1.5, -height, facing.method_10165() * 1.5);
        return run("as " + name, String.format(Locale.ROOT, "tp %.2f %d %.2f", stand.field_1352, station.method_11016().method_10264(), stand.field_1350),
                String.format(Locale.ROOT, "look %.3f %.3f %.3f", face.field_1352, face.field_1351, face.field_1350), "use");
    }
}
