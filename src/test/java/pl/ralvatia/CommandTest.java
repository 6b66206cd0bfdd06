/*
 * Runs /paczkomat commands and their aliases through a Game harness and checks the message keys
 * players receive, with fabric.configDir pointed at a fresh temp folder for each test. keys()
 * keeps only the last dotted segment of each key, so logistics.submitted reads as submitted. The
 * tests cover help, list and give output, placement failures and removal, config changes written
 * to paczkomat.json, which commands a non-op may run, and rejection of out-of-range values.
 */
package pl.ralvatia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.ralvatia.logistics.Logistics;

class CommandTest {
    @TempDir Path dir;
    String old;

    /**
     * setProperty returns the previous value, which restore() puts back afterwards.
     */
    @BeforeEach void ownConfigDir() { old = System.setProperty("fabric.configDir", dir.toString()); }

    @AfterEach void restore() { System.setProperty("fabric.configDir", old); }

    Game game(String... actions) {
        Game g = new Game();
        // Removing paczkomat.json after the Game is built means later file checks see only what
        // the actions wrote.
        dir.resolve("paczkomat.json").toFile().delete();
        g.run(actions);
        return g;
    }

    static List<String> keys(Game g) { return g.keys("Alice").stream().map(k -> k.replaceFirst(".*\\.", "")).toList(); }

    @Test
    void helpListGive() {
        Game g = new Game("join Bob", "join Alice op", "/paczkomat", "/parcellocker", "/locker", "/parcel", "/paczkomat help",
                "/parcel pomoc", "/ralvatia help", "/ralvatia pomoc", "/paczkomat list", "/paczkomat place north", "/locker lista",
                "/ralvatia paczkomat list", "/paczkomat give", "/parcel daj Bob");
        List<String> k = keys(g);
        assertEquals(7, Collections.frequency(k, "help_header"));
        assertEquals(7, Collections.frequency(k, "help_footer"));
        // Only keys from index 77 on are compared in order; the earlier ones are covered by the
        // help header and footer counts.
        assertEquals(List.of("commands", "list_empty", "place_success", "list_header", "list_entry", "list_footer", "list_header",
                "list_entry", "list_footer", "give_success", "give_success"), k.subList(77, k.size()));
        // Message 79 lines up with place_success in the key list, and its first argument is the
        // placed station's code.
        assertEquals(g.station(0, 64, 0).stationCode, g.player("Alice").messages.get(79).text().args()[0]);
        assertEquals(1, g.count("Alice", Logistics.STATION_ITEM));
        assertEquals(1, g.count("Bob", Logistics.STATION_ITEM));
    }

    @Test
    void placeAndRemove() {
        // Places at the origin, then retries overlapping it, high in the air and next to paving,
        // giving space_obstacles_detail, space_ground and, with parking required, parking_space
        // before the last attempt succeeds.
        Game g = new Game("join Alice op", "/paczkomat place north", "tp 3.5 64 0.5", "/paczkomat place north", "tp 30.5 70 0.5",
                "/paczkomat place north", "tp 20.5 64 0.5", "give ralvatia:paving", "look 22.5 63.5 -1.5", "use");
        ModConfig.INSTANCE.requireParkingToPlace = true;
        g.run("/paczkomat place north");
        ModConfig.INSTANCE.requireParkingToPlace = false;
        g.run("tp 20.5 64 0.5 0 0", "/paczkomat postaw");
        assertEquals(class_2350.field_11043, g.station(0, 64, 0).facing());
        assertEquals(class_2350.field_11043, g.station(20, 64, 0).facing());
        assertEquals(2, MailState.get(g.server()).allStations().size());
        // Looking at a part removes its whole station through the anchor; a block that is no
        // locker gives remove_not_locker, and facing straight up gives remove_look_at.
        g.run("tp 0.5 64 -2.5 0 0", "look 2.5 65 0.5", "/paczkomat remove", "tp 20.5 64 -2.5 0 0", "look 20.5 64.5 0.5",
                "/paczkomat usun", "look 20.5 63.5 -4.5", "/paczkomat remove", "tp 20.5 64 -2.5 0 -90", "/paczkomat usun", "/paczkomat list");
        assertEquals(List.of("place_success", "space_obstacles_detail", "space_ground", "parking_space", "place_success",
                "remove_success", "remove_success", "remove_not_locker", "remove_look_at", "list_empty"), keys(g));
        assertFalse(g.world().method_8320(new class_2338(2, 65, 0)).method_27852(Logistics.PART));
        assertNull(g.station(20, 64, 0));
    }

    @Test
    void config() throws Exception {
        Game g = game("join Alice op");
        String prev = "";
        for (String c : List.of("style 1to1", "styl modern", "config style classic", "config styl modern", "config name Moj Paczkomat",
                "config color ff8800", "config accent #00aa33", "config parking true", "config couriers false", "config visual true",
                "config capacity 64", "config expiry 0")) {
            g.run("/paczkomat " + c);
            String now = Files.readString(dir.resolve("paczkomat.json"));
            // Each subcommand and alias in the list must rewrite the saved file with different
            // content.
            assertNotEquals(prev, now, c);
            prev = now;
        }
        // A fresh instance loaded from disk shows the values survived through the file, not only
        // in memory.
        ModConfig.INSTANCE = new ModConfig();
        ModConfig.load();
        String s = g.run("/paczkomat config");
        for (String line : List.of("Name: Moj Paczkomat, colour: #ff8800, accent: #00aa33", "Station style: modern",
                "Parking check on placement: enabled", "Delivery mode: physical couriers", "Van capacity: 64", "Parcel expiry: 0 hours"))
            assertTrue(s.contains(line), s);
    }

    @Test
    void nonOpSeesUngatedOnly() {
        Game g = game("join Alice", "give minecraft:emerald 1", "swap");
        String[] gated = {"give", "daj", "place", "postaw north", "remove", "usun", "style 1to1", "styl 1to1", "config style 1to1",
                "config styl 1to1", "config name X", "config color 000000", "config accent 000000", "config parking true",
                "config couriers false", "config visual false", "config capacity 5", "config expiry 5"};
        // Eighteen gated subcommands under two roots plus the /ralvatia give produce the 37 error
        // messages asserted below.
        for (String c : gated) g.run("/paczkomat " + c, "/locker " + c);
        g.run("/ralvatia paczkomat give");
        class_3222 a = g.player("Alice");
        assertEquals(37, a.messages.size());
        assertTrue(a.messages.stream().allMatch(class_3222.Message::error));
        assertEquals(0, g.count("Alice", Logistics.STATION_ITEM));
        assertTrue(MailState.get(g.server()).allStations().isEmpty());
        assertFalse(Files.exists(dir.resolve("paczkomat.json")));
        g.run("/paczkomat help", "/paczkomat list", "/paczkomat config", "/paczkomat pack Alice");
        // help_header at 37 and list_empty at 48 put eleven help messages first; config_status at
        // 49 and packed at 55 leave five more config lines between.
        assertEquals(List.of("help_header", "list_empty", "config_status", "packed"),
                List.of(keys(g).get(37), keys(g).get(48), keys(g).get(49), keys(g).get(55)));
    }

    @Test
    void outOfRangeRefused() {
        // Capacity 0 and 65 and expiry -1 and 8761 each fall just outside the accepted ranges,
        // while config() accepts capacity 64 and expiry 0.
        Game g = game("join Alice op", "/paczkomat config capacity 0", "/paczkomat config capacity 65", "/paczkomat config expiry -1",
                "/paczkomat config expiry 8761");
        assertEquals(4, g.player("Alice").messages.stream().filter(class_3222.Message::error).count());
        // Refused values leave the earlier 16 and 48 in place, and nothing is saved.
        assertEquals(List.of(16, 48), List.of(ModConfig.INSTANCE.vanCargoCapacity, ModConfig.INSTANCE.parcelExpiryHours));
        assertFalse(Files.exists(dir.resolve("paczkomat.json")));
    }
}
