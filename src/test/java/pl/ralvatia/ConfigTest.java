/*
 * Checks that ModConfig loads, clamps and saves paczkomat.json in a temp folder named by
 * fabric.configDir, migrates the older ralvatia.json, and parses colour strings with fallbacks.
 * load() writes a named file, calls ModConfig.load and parses the resulting paczkomat.json, so
 * assertions cover both memory and the saved file. startUp launches a separate JVM running
 * host.Console on the same classpath and feeds it commands through stdin.
 */
package pl.ralvatia;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir Path dir;
    String oldDir;

    @BeforeEach
    void useDir() {
        oldDir = System.setProperty("fabric.configDir", dir.toString());
    }

    @AfterEach
    void restore() {
        // setProperty rejects a null value, so an unset property is cleared instead; INSTANCE is
        // then reset so loaded values do not reach other tests.
        if (oldDir == null) System.clearProperty("fabric.configDir"); else System.setProperty("fabric.configDir", oldDir);
        ModConfig.INSTANCE = new ModConfig();
    }

    JsonObject load(String file, String json) throws IOException {
        Files.writeString(dir.resolve(file), json);
        ModConfig.load();
        return JsonParser.parseString(Files.readString(dir.resolve("paczkomat.json"))).getAsJsonObject();
    }

    @Test
    void startUp() throws Exception {
        Files.writeString(dir.resolve("ralvatia.json"), "{\"tokensPerEmerald\":500,\"lockerName\":\"Kiosk\"}");
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dfabric.configDir=" + dir,
                "-cp", System.getProperty("java.class.path"), "host.Console").redirectErrorStream(true).start();
        // Closing stdin ends the command input; readAllBytes below waits for the process to close
        // its output.
        try (var in = p.getOutputStream()) {
            in.write("join A op\n/paczkomat config\ngive ralvatia:guide\nlook 0.5 70 3\nuse\n".getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(out.contains("INFO ralvatia - Paczkomat / Parcel Locker gotowy."), out);
        assertTrue(out.contains("A> chat: Name: Kiosk, colour: #FFD522, accent: #252C34"), out);
        assertTrue(out.contains("A> chat: Welcome to the parcel locker network!"), out);
        JsonObject saved = JsonParser.parseString(Files.readString(dir.resolve("paczkomat.json"))).getAsJsonObject();
        // The legacy file's tokensPerEmerald 500 is saved clamped to 64, while lockerName Kiosk
        // carries over.
        assertEquals(64, saved.get("tokensPerEmerald").getAsInt());
        assertEquals("Kiosk", saved.get("lockerName").getAsString());
        // The registry lookups run after a Game is built in this JVM.
        new Game();
        assertNotNull(class_7923.field_41175.method_10223(Ralvatia.id("shop_counter")));
        assertNotNull(class_7923.field_41177.method_10223(Ralvatia.id("delivery_van")));
        assertNotNull(class_7923.field_41187.method_10223(Ralvatia.id("machine")));
        assertNotNull(class_7923.field_41172.method_10223(Ralvatia.id("van_horn")));
        assertNotNull(class_7923.field_44687.method_10223(Ralvatia.id("ralvatia")));
    }

    @Test
    void clamping() throws IOException {
        JsonObject saved = load("paczkomat.json", """
                {"deliverySeconds":-5,"smallParcelGold":-1,"mediumParcelGold":65,"largeParcelGold":99,"maxParcelsPerPlayer":0,
                "tokensPerEmerald":0,"courierSpeedMultiplier":NaN,"courierTurnDegrees":9,"smallParcelUnits":100,"mediumParcelUnits":50,
                "nonStackableItemUnits":0,"vanCargoCapacity":100,"parcelExpiryHours":9999,"lockerName":null,"lockerColor":"",
                "stationStyle":" "}""");
        ModConfig c = ModConfig.INSTANCE;
        // Negatives rise to 0, zero counts rise to 1, and 65, 99 and 100 fall to 64; medium units
        // 50 are raised to the small 100, and expiry 9999 is capped at 8760.
        assertEquals(List.of(0, 0, 64, 64, 1, 1, 100, 100, 1, 64, 8760), List.of(c.deliverySeconds, c.smallParcelGold,
                c.mediumParcelGold, c.largeParcelGold, c.maxParcelsPerPlayer, c.tokensPerEmerald, c.smallParcelUnits, c.mediumParcelUnits,
                c.nonStackableItemUnits, c.vanCargoCapacity, c.parcelExpiryHours));
        // NaN speed returns to 1.0, turn 9 is capped at 5.0, and null, empty or blank strings
        // return to their defaults.
        assertEquals(1.0, c.courierSpeedMultiplier);
        assertEquals(5.0, c.courierTurnDegrees);
        assertEquals("PACZKOMAT", c.lockerName);
        assertEquals("#FFD522", c.lockerColor);
        assertEquals("modern", c.stationStyle);
        assertEquals(100, saved.get("mediumParcelUnits").getAsInt());
        assertEquals(1.0, saved.get("courierSpeedMultiplier").getAsDouble());
        load("paczkomat.json", "{\"smallParcelUnits\":1000,\"mediumParcelUnits\":600,\"courierSpeedMultiplier\":0.1,\"courierTurnDegrees\":\"NaN\"}");
        c = ModConfig.INSTANCE;
        // Units above 576 are capped there, so 1000 and 600 both become 576; speed 0.1 rises to
        // the 0.25 minimum, and a string NaN turn gives 2.5.
        assertEquals(576, c.smallParcelUnits);
        assertEquals(576, c.mediumParcelUnits);
        assertEquals(0.25, c.courierSpeedMultiplier);
        assertEquals(2.5, c.courierTurnDegrees);
    }

    @Test
    void oldFileAndEmptyFile() throws IOException {
        // When only ralvatia.json exists its values are read and saved as paczkomat.json; the next
        // load reads paczkomat.json.
        assertEquals(5, load("ralvatia.json", "{\"deliverySeconds\":5}").get("deliverySeconds").getAsInt());
        assertEquals(7, load("paczkomat.json", "{\"deliverySeconds\":7}").get("deliverySeconds").getAsInt());
        ModConfig.INSTANCE = new ModConfig();
        // An empty file loads as defaults: 30 delivery seconds, 8 tokens per emerald and name
        // PACZKOMAT.
        JsonObject saved = load("paczkomat.json", "");
        assertEquals(30, ModConfig.INSTANCE.deliverySeconds);
        assertEquals(8, saved.get("tokensPerEmerald").getAsInt());
        assertEquals("PACZKOMAT", saved.get("lockerName").getAsString());
    }

    static int color(String hex) {
        ModConfig c = new ModConfig();
        c.lockerColor = hex;
        return c.getLockerColorInt();
    }

    @Test
    void colours() {
        // Six hex digits, with or without #, get opaque alpha FF; eight digits keep their own
        // alpha; anything else yields the opaque default FFD522.
        assertEquals(0xFF123456, color("#123456"));
        assertEquals(0xFFABCDEF, color("abcdef"));
        assertEquals(0x80FFD522, color("#80FFD522"));
        for (String bad : new String[] {null, " ", "#12345", "#GGGGGG"}) assertEquals(0xFFFFD522, color(bad));
        ModConfig c = new ModConfig();
        c.lockerAccentColor = "nope";
        assertEquals(0xFF252C34, c.getLockerAccentColorInt());
        // Highlight adds 0x1E per channel capped at FF and shadow subtracts 0x28 floored at 0,
        // both opaque: FFD522 gives FFF340 and D7AD00.
        assertEquals(0xFFFFF340, c.getLockerHighlightColorInt());
        assertEquals(0xFFD7AD00, c.getLockerShadowColorInt());
        c.lockerColor = "#00102030";
        // From 00102030 the alpha 00 becomes FF: highlight 2E3E4E, and shadow 000008 once 0x10 and
        // 0x20 floor at 0.
        assertEquals(0xFF2E3E4E, c.getLockerHighlightColorInt());
        assertEquals(0xFF000008, c.getLockerShadowColorInt());
    }
}
