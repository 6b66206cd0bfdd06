package pl.ralvatia.logistics;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_3218;
import net.minecraft.class_4208;
import net.minecraft.server.MinecraftServer;

import pl.ralvatia.MailState;

/**
 * Per-world index of live stations by code. Weak keys let an unloaded world be released.
 */
public final class Routes {
    private static final Map<class_3218, Map<Integer, LockerStationEntity>> STATIONS = new WeakHashMap<>();

    public static void register(LockerStationEntity station) {
        if (!(station.method_10997() instanceof class_3218 world)) return;
        Map<Integer, LockerStationEntity> entries = STATIONS.computeIfAbsent(world, w -> new HashMap<>());
        // Station codes are registered globally, across all dimensions.
        MailState mail = MailState.get(world.method_8503());
        station.stationCode = mail.registerStation(station.stationCode, station.address());
        // If another live station in this world already holds the code, pick a new random one.
        LockerStationEntity old = entries.get(station.stationCode);
        if (old != null && old != station && !old.method_11015()) {
            // A new code is drawn from 100000-999999, so it always has six digits, matching the
            // six-digit entry on the terminal. The old code's global record is dropped and the new
            // one recorded in its place.
            mail.forgetStation(station.address());
            station.stationCode = mail.registerStation(100000 + world.field_9229.method_43048(900000), station.address());
            station.method_5431();
        }
        entries.put(station.stationCode, station);
    }

    public static void remove(LockerStationEntity station) {
        // Removes the entry only while it still maps to this station, so a newer station holding
        // the same code is kept.
        if (station.method_10997() instanceof class_3218 world && STATIONS.containsKey(world))
            STATIONS.get(world).remove(station.stationCode, station);
    }

    public static LockerStationEntity find(MinecraftServer server, int code) {
        // Check the global registry first; the station may be in another dimension.
        class_4208 address = MailState.get(server).stationAddress(code);
        if (address != null) {
            class_3218 world = server.method_3847(address.comp_2207());
            if (world != null) {
                world.method_22350(address.comp_2208());
                if (world.method_8321(address.comp_2208()) instanceof LockerStationEntity station
                    && !station.method_11015()) return station;
            }
            // The world is missing or the block is gone — erase the stale record.
            MailState.get(server).forgetStation(address);
        }
        // Fallback search of the in-memory index. It returns only a station that still exists and
        // passes its world's check for that position.
        for (class_3218 world : server.method_3738()) {
            LockerStationEntity station = STATIONS.getOrDefault(world, Map.of()).get(code);
            if (station != null && !station.method_11015() && world.method_22340(station.method_11016())) return station;
        }
        return null;
    }

}
