/*
 * Scripts a client-side Game session and checks what players see: machine and terminal screen
 * texts, buttons and sounds, the locker renderer's recorded colours, the placement guide's labels
 * and bar messages, and the destination field's input filter. send() posts one emerald parcel
 * through LockerTest.send, screen() casts the open screen, and draw() renders the client world's
 * copy of a station into a fresh recording buffer. Tests change delivery, couriers, colours and
 * name by setting ModConfig.INSTANCE fields directly.
 */
package pl.ralvatia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_465;
import net.minecraft.class_5614;
import org.junit.jupiter.api.Test;

import pl.ralvatia.client.logistics.LockerRenderer;
import pl.ralvatia.logistics.CourierEntity;
import pl.ralvatia.logistics.LockerStationEntity;

class ClientTest {
    /** Alice sends one emerald to Alice at the station with that code through the terminal of from. */
    static void send(Game g, LockerStationEntity from, int code) {
        g.run("as Alice", "give minecraft:emerald 1", "give minecraft:gold_ingot 5");
        LockerTest.send(g, from, "Alice", code);
        g.run("close");
    }

    /**
     * A screen of any other type fails this cast, so it is only called after an action has opened
     * a handled screen.
     */
    static class_465<?> screen() { return (class_465<?>) class_310.method_1551().field_1755; }

    static class_4597.class_4598 draw(LockerStationEntity s) {
        var rec = new class_4597.class_4598();
        // Looks up the client world's block entity at s's position, so the drawing reflects the
        // client-side copy rather than the server object s.
        var copy = (LockerStationEntity) class_310.method_1551().field_1687.method_8321(s.method_11016());
        // Draws with a fixed light value and a fresh matrix stack; tests compare the recorder's
        // colors and total.
        new LockerRenderer(new class_5614.class_5615(class_310.method_1551().field_1772)).method_3569(copy, 1, new class_4587(), rec, 0xF000F0, 0);
        return rec;
    }

    @Test
    void machineScreen() {
        Game g = new Game("join Alice op", "give ralvatia:shop_counter", "give ralvatia:return_machine", "give ralvatia:parcel_locker",
                "give ralvatia:token 4", "look 0.5 63 3", "use", "look 0.5 64.5 3", "use");
        String out = g.run("screen");
        // Four tokens afford prices up to 4, so the 5-token entry is disabled while the 4-token
        // ones stay enabled.
        assertTrue(out.contains("texts: Buy: 4 tokens | Buy: 3 tokens | Buy: 4 tokens | Buy: 5 tokens | Exchange 1 emerald for 8 tokens | Shop Counter | Tokens: 4 |"), out);
        assertTrue(out.contains("items: [1 x ralvatia:oranzada, 1 x ralvatia:apple_drink, 1 x ralvatia:malt_drink, 1 x ralvatia:zapiekanka]"));
        assertTrue(out.contains("button 2: Buy: 4 tokens\n") && out.contains("button 3: Buy: 5 tokens (disabled)") && out.contains("button 5: Return one (hidden)"));
        class_332 hover = new class_332(), away = new class_332();
        // The two mouse positions differ by 10 pixels horizontally; only the first lands on the
        // item whose tooltip is Zapiekanka.
        screen().method_25394(hover, 250, 97, 0);
        screen().method_25394(away, 240, 97, 0);
        assertTrue(hover.texts.stream().anyMatch(t -> t.startsWith("tooltip: Zapiekanka")), hover.texts.toString());
        assertFalse(away.texts.stream().anyMatch(t -> t.startsWith("tooltip")));

        out = g.run("close", "select 1", "look 2.5 63 3", "use", "look 2.5 64.5 3", "use", "screen");
        // On the Return Machine the return buttons show and the buy buttons are hidden, the
        // reverse of the shop counter.
        assertTrue(out.contains("Return Machine") && out.contains("button 5: Return one\n") && out.contains("button 6: Return all\n") && out.contains("button 0: Buy: 4 tokens (hidden)"), out);

        // Packs the three emeralds into a parcel for Alice and posts it with one gold ingot,
        // leaving one parcel on the way.
        out = g.run("close", "select 2", "look -1.5 63 3", "use", "select 0", "give minecraft:emerald 3", "swap", "/paczkomat pack Alice", "swap",
                "give minecraft:gold_ingot 1", "look -1.5 64.5 3", "use", "use", "screen");
        assertTrue(out.contains("Parcel Machine | Tokens: 4 | Inventory | Ready: 0, on the way: 1 | Postage: 1 gold, delivery in 30 s"), out);
        assertTrue(out.contains("button 7: Collect parcels (disabled)") && out.contains("button 4: Exchange 1 emerald for 8 tokens (hidden)"));
        // 600 ticks at 20 per second are the 30 s delivery time shown, after which the parcel is
        // ready and collecting is enabled.
        out = g.run("tick 600", "screen");
        assertTrue(out.contains("Ready: 1, on the way: 0") && out.contains("button 7: Collect parcels\n"), out);
    }

    @Test
    void terminalScreen() {
        Game g = new Game("join Alice op");
        // With no visible couriers and zero delivery seconds, a submitted parcel counts as here by
        // the 20-tick wait further down.
        ModConfig.INSTANCE.visualCouriers = false;
        ModConfig.INSTANCE.deliverySeconds = 0;
        var s = g.place("Alice", 0, 10, "north");
        g.useCompartment("Alice", s, -1);
        // The long name typed into field 0 is kept only to its first 16 characters,
        // Alice_with_a_lon.
        String out = g.run("press 0", "press 1", "press 11", "press 2", "press 9", "press 0", "press 2",
                "type 0 Alice", "type 1 12345", "press 15", "type 0 Alice_with_a_long_name", "give minecraft:emerald 20", "shift 36", "screen");
        assertTrue(out.contains("client sound ralvatia:terminal_error started"));
        assertTrue(out.contains("| Station " + s.stationCode + " | Courier: none | PIN | 13 | Items to send: | Size: M | Postage: 2 gold | Your parcels here: 0"), out);
        assertTrue(out.contains("field 0: \"Alice_with_a_lon\""));

        out = g.run("give minecraft:gold_ingot 3", "type 0 Alice", "type 1 " + s.stationCode, "press 15", "tick 20", "screen");
        assertFalse(out.contains("client sound"));
        assertTrue(g.keys("Alice").contains("logistics.submitted"));
        assertEquals(1, g.count("Alice", class_1802.field_8695));
        assertTrue(out.contains("Size: S | Postage: 1 gold | Your parcels here: 1"), out);
        CourierEntity.dispatch(s, null);
        assertTrue(g.run("tick 1", "screen").contains("Courier: on the way"));
    }

    @Test
    void lockerDrawing() {
        Game g = new Game("join Alice op");
        var s = g.place("Alice", 0, 10, "north");
        String out = g.run("tick 1", "render");
        assertTrue(out.contains("texts [A1, A2, A3") && out.contains("H8, TERMINAL #" + s.stationCode + ", " + s.stationCode + "]"), out);
        out = g.run("/paczkomat style 1to1", "render");
        assertTrue(out.contains("render LockerRenderer") && !out.contains("TERMINAL #") && draw(s).colors.contains(0xFFF7BA16));
        g.run("/paczkomat style modern");
        var plain = draw(s);
        assertTrue(plain.colors.containsAll(List.of(0xFFFFD522, 0xFF252C34)));
        ModConfig.INSTANCE.lockerColor = "#3366CC";
        ModConfig.INSTANCE.lockerAccentColor = "#112233";
        var painted = draw(s);
        // Configured main and accent colours replace the defaults 0xFFFFD522 and 0xFF252C34 seen
        // in the modern drawing.
        assertTrue(painted.colors.containsAll(List.of(0xFF3366CC, 0xFF112233)) && !painted.colors.contains(0xFFFFD522));
        ModConfig.INSTANCE.lockerName = "Locker Parcel";
        assertEquals(plain.total(), draw(s).total());
        ModConfig.INSTANCE.lockerName = "Kiosk";
        assertNotEquals(plain.total(), draw(s).total());

        send(g, s, s.stationCode);
        g.useCompartment("Alice", s, -1);
        g.run("press 12", "tick 6");
        int open = 0;
        while (s.compartment(open).mode != LockerStationEntity.RESERVED) open++;
        var copy = (LockerStationEntity) class_310.method_1551().field_1687.method_8321(s.method_11016());
        // After six ticks the client copy's door is past 0.6 and still growing, so the opening
        // animation is in progress.
        assertTrue(copy.doorAngles[open] > 0.6F && copy.doorAngles[open] > copy.prevDoorAngles[open]);
        assertTrue(draw(s).colors.containsAll(List.of(0xFFB78955, 0xFF35E078)));
    }

    @Test
    void placementGuide() throws Exception {
        Game g = new Game("join Alice op", "/paczkomat config parking true", "give ralvatia:paving", "look 2.5 63 -1.5", "use",
                "give ralvatia:locker_station", "look 0.5 63 4");
        // Each guide render follows a 310 ms wall-clock wait, not a number of game ticks.
        Thread.sleep(310);
        String out = g.run("render", "use");
        // The paving placed earlier makes the guide report BLOCKED, and use then places nothing.
        assertTrue(out.contains("texts [BLOCKED, VAN PARKING]") && !out.contains("placed"), out);

        g.run("look 2.5 64.05 -1.5", "break", "look 0.5 63 4");
        Thread.sleep(310);
        out = g.run("render");
        assertTrue(out.contains("render world render event:") && out.contains("texts [READY TO PLACE, VAN PARKING]"), out);
        assertTrue(out.contains("Alice> bar: Space is clear, you can place the locker"));

        g.run("select 1", "give ralvatia:shop_counter", "look 2.5 63 3.5", "use", "select 0", "look 0.5 63 4");
        Thread.sleep(310);
        out = g.run("render");
        // The shop counter inside the footprint is the one block in the way.
        assertTrue(out.contains("texts [BLOCKED, REMOVE, VAN PARKING]") && out.contains("Alice> bar: 1 blocks in the way"), out);

        g.run("look 2.5 64.5 3.5", "break", "look -1.5 63.9 3.5", "break", "look 0.5 63 4");
        Thread.sleep(310);
        out = g.run("render");
        // Breaking the counter and a block under the footprint leaves one position without ground.
        assertTrue(out.contains("texts [BLOCKED, NEEDS GROUND, VAN PARKING]") && out.contains("Alice> bar: 1 blocks need ground below"), out);
        assertFalse(g.run("render").contains("bar:"));
        // Selecting slot 1 moves off the held locker station, and the guide stops drawing.
        assertFalse(g.run("select 1", "render").contains("render world"));
    }

    @Test
    void destinationFieldFilter() {
        Game g = new Game("join Alice op");
        g.useCompartment("Alice", g.place("Alice", 0, 10, "north"), -1);
        class_342 destination = screen().fields().get(1);
        // A code containing a letter is refused entirely, so the field stays empty; an all-digit
        // code is kept.
        g.run("type 1 12a4");
        assertEquals("", destination.method_1882());
        g.run("type 1 654321");
        assertEquals("654321", destination.method_1882());
    }
}
