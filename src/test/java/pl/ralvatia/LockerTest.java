/*
 * Exercises locker stations through the Game console: placement, the terminal keypad, reservations
 * and deposits, sending from the terminal grid, delivery through the mail queue with couriers off,
 * collecting, expiry, join notices, code uniqueness and PIN lockout. The static helpers build
 * games, find compartments by mode, type digits and drive Alice's send. Many assertions read the
 * order of translation keys sent to a player, so each action's position in a run call decides
 * which message it must produce. ModConfig.INSTANCE is changed mid-test for one action and set
 * back right after, since Game only resets it in its constructor.
 */
package pl.ralvatia;

import static org.junit.jupiter.api.Assertions.*;
import static pl.ralvatia.logistics.LockerStationEntity.*;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

import org.junit.jupiter.api.Test;

import pl.ralvatia.logistics.LockerStationEntity;
import pl.ralvatia.logistics.Logistics;
import pl.ralvatia.logistics.Routes;

class LockerTest {
    /**
     * Joins Bob, then Alice as operator, gives one emerald, then runs any extra actions.
     */
    static Game game(String... then) {
        Game g = new Game("join Bob", "join Alice op", "give minecraft:emerald");
        g.run(then);
        return g;
    }

    /**
     * Turns couriers off, so sends go into the mail queue and arrive about 600 ticks later, and
     * adds two gold ingots to pay for them.
     */
    static Game virtual(String... then) {
        Game g = game("/paczkomat config couriers false", "give minecraft:gold_ingot 2");
        g.run(then);
        return g;
    }

    /**
     * Scans compartments from index 0 upward and returns the first whose mode matches, or -1 when
     * none does.
     */
    static int slot(LockerStationEntity s, int mode) {
        for (int i = 0; i < SLOTS; i++) if (s.compartment(i).mode == mode) return i;
        return -1;
    }

    /**
     * Maps each decimal digit to a keypad button: 1 to 9 become buttons 0 to 8 and 0 becomes 10,
     * so 305 presses 2, 10, 4.
     */
    static void keyIn(Game g, int n) {
        for (char c : String.valueOf(n).toCharArray()) g.run("press " + (c == '0' ? 10 : c - '1'));
    }

    /** Alice puts hotbar slot 0 into the terminal grid and sends it. */
    static String send(Game g, LockerStationEntity s, String to, int code) {
        g.useCompartment("Alice", s, -1);
        // Shift-clicks hotbar slot 0 into the grid, types the recipient into field 0 and the
        // station code into field 1, then presses send, button 15.
        return g.run("shift 36", "type 0 " + to, "type 1 " + code, "press 15");
    }

    /** Alice packs an emerald for Bob and holds the parcel. */
    static void parcel(Game g) { g.run("as Alice", "select 0", "swap", "/paczkomat pack Bob", "swap"); }

    /**
     * Takes the arguments of the newest message with that key; orElseThrow fails the test if the
     * player never got it.
     */
    static Object[] args(Game g, String who, String key) {
        return g.player(who).messages.stream().filter(m -> m.text().key().equals(key)).reduce((x, y) -> y).orElseThrow().text().args();
    }

    /**
     * Assumes the player has at least n messages, since subList throws otherwise.
     */
    static List<String> last(Game g, String who, int n) {
        List<String> k = g.keys(who);
        return k.subList(k.size() - n, k.size());
    }

    static UUID id(Game g, String who) { return g.player(who).method_5667(); }
    static MailState mail(Game g) { return MailState.get(g.server()); }
    static boolean is(Game g, int x, int y, int z, Object block) { return g.world().method_8320(new class_2338(x, y, z)).method_26204() == block; }
    /**
     * Forces every compartment into one mode, which lets a test make a station look full without
     * real parcels.
     */
    static void fill(LockerStationEntity s, int mode) { for (int i = 0; i < SLOTS; i++) s.compartment(i).mode = mode; }

    /** A station sent to itself for Bob, delivered virtually: the incoming slot. */
    static int delivered(Game g, LockerStationEntity a) {
        send(g, a, "Bob", a.stationCode);
        g.run("close", "tick 620");
        return slot(a, INCOMING);
    }

    @Test
    void placeWithItem() {
        // Three placements are attempted, the last after toggling parking and breaking a block;
        // none leaves a station at (0, 64, 2) or (0, 64, 8), and the station item stays in Alice's
        // inventory.
        Game g = new Game("join Alice op", "give ralvatia:shop_counter", "look 1.5 64 3.5", "use", "/paczkomat give", "look 0.5 64 2.5", "use",
                "/paczkomat config parking true", "tp 0.5 64 5.5", "look 0.5 64 8.5", "use", "/paczkomat config parking false",
                "look -0.5 64 8.5", "break", "look 0.5 64 8.5", "use");
        assertFalse(is(g, 0, 64, 2, Logistics.STATION) || is(g, 0, 64, 8, Logistics.STATION));
        assertEquals(1, g.count("Alice", Logistics.STATION_ITEM));
        g.run("tp 0.5 64 15.5", "look 0.5 64 18.5", "use", "tick 1");
        LockerStationEntity s = g.station(0, 64, 18);
        assertEquals(0, g.count("Alice", Logistics.STATION_ITEM));
        assertEquals(class_2350.field_11043, s.facing());
        // Station codes are always six decimal digits.
        assertTrue(s.stationCode >= 100000 && s.stationCode <= 999999);
        assertEquals(s.address(), mail(g).stationAddress(s.stationCode));
        // Part blocks at (-4, 64, 18), (4, 66, 20) and (0, 65, 18) show a footprint spanning 9
        // blocks across, 3 high and 3 deep from the anchor at (0, 64, 18).
        assertTrue(is(g, -4, 64, 18, Logistics.PART) && is(g, 4, 66, 20, Logistics.PART) && is(g, 0, 65, 18, Logistics.PART));
        // The blocks under the station and out to (8, 63, 6) read as field_10056, while (9, 63,
        // 17) stays field_10340.
        assertTrue(is(g, 0, 63, 17, class_2246.field_10056) && is(g, 8, 63, 6, class_2246.field_10056) && is(g, 9, 63, 17, class_2246.field_10340));
    }

    @Test
    void terminalKeypad() {
        Game g = game();
        LockerStationEntity a = g.place("Alice", 0, 0, "north");
        assertTrue(g.useCompartment("Alice", a, -1).contains("screen opened: Locker Terminal"));
        // Seven digits are typed, but the display holds only six, so the 7 is dropped.
        keyIn(g, 1234567);
        assertTrue(g.run("screen").contains("| 123456 |"));
        // Button 11 removes the last digit and button 10 types 0, turning 123456 into 123450;
        // button 9 then blanks the field.
        assertTrue(g.run("press 11", "press 10", "screen").contains("| 123450 |"));
        assertTrue(g.run("press 9", "screen").contains("| ______ |"));
    }

    @Test
    void reserveAndDeposit() {
        Game g = game();
        LockerStationEntity b = g.place("Alice", 20, 0, "north"), a = g.place("Alice", 0, 0, "north");
        g.useCompartment("Alice", a, -1);
        // 123 names no station, so reserving with button 12 answers bad_station.
        keyIn(g, 123);
        g.run("press 12");
        assertTrue(g.keys("Alice").contains("logistics.bad_station"));
        g.run("press 9");
        keyIn(g, b.stationCode);
        g.run("press 12");
        int s = slot(a, RESERVED);
        assertArrayEquals(new Object[] {label(s), b.stationCode}, args(g, "Alice", "logistics.reserved"));
        assertEquals(b.address(), a.compartment(s).destination);
        g.useCompartment("Alice", a, s);
        parcel(g);
        g.useCompartment("Bob", a, s);
        ModConfig.INSTANCE.maxParcelsPerPlayer = 0;
        g.useCompartment("Alice", a, s);
        ModConfig.INSTANCE.maxParcelsPerPlayer = 54;
        g.useCompartment("Alice", a, s);
        g.run("give minecraft:gold_ingot 3");
        g.useCompartment("Alice", a, s);
        // Each of the five uses of s adds one key: empty hand gives insert_hint, packing gives
        // packed, a zero parcel cap gives mail_full, Alice has no gold yet and gets no_gold, and
        // after three ingots the deposit succeeds.
        assertEquals(List.of("logistics.insert_hint", "message.ralvatia.packed", "message.ralvatia.mail_full", "message.ralvatia.no_gold",
                "logistics.deposited"), last(g, "Alice", 5));
        assertEquals("logistics.locked", g.keys("Bob").getLast());
        assertEquals(OUTGOING, a.compartment(s).mode);
        // One ingot was paid for this one-emerald parcel, leaving Alice 2 of her 3 gold.
        assertEquals(1, a.compartment(s).paid);
        assertEquals(2, g.count("Alice", class_1802.field_8695));
        assertEquals(0, g.count("Alice", ModItems.PARCEL));
        assertEquals(id(g, "Bob"), ParcelItem.recipient(a.compartment(s).parcel));
    }

    @Test
    void sendFromGrid() {
        Game g = game("/paczkomat config couriers false", "give minecraft:emerald 19", "give minecraft:gold_ingot");
        LockerStationEntity b = g.place("Alice", 20, 0, "north"), a = g.place("Alice", 0, 0, "north");
        g.useCompartment("Alice", a, -1);
        // Searches upward from 100000 for a code no station uses, so the first send is sure to hit
        // bad_station.
        int bad = 100000;
        while (Routes.find(g.server(), bad) != null) bad++;
        // The eight expected keys come from eight presses of button 15: an unknown code, an empty
        // grid, an offline name, a full sending station, a full target, a zero cap, one gold, and
        // finally success after a second ingot.
        g.run("type 0 Bob", "type 1 " + bad, "press 15", "type 1 " + b.stationCode, "press 15", "shift 36",
                "type 0 Nobody", "press 15", "type 0 Bob");
        fill(a, INCOMING);
        g.run("press 15");
        fill(a, EMPTY);
        fill(b, INCOMING);
        g.run("press 15");
        fill(b, EMPTY);
        ModConfig.INSTANCE.maxParcelsPerPlayer = 0;
        g.run("press 15");
        ModConfig.INSTANCE.maxParcelsPerPlayer = 54;
        g.run("press 15", "give minecraft:gold_ingot", "press 15", "close");
        assertEquals(List.of("logistics.bad_station", "logistics.empty_input", "logistics.recipient_offline", "logistics.full", "logistics.target_full",
                "message.ralvatia.mail_full", "message.ralvatia.no_gold", "logistics.submitted"), last(g, "Alice", 8));
        MailState.Delivery d = mail(g).lastEnqueued();
        assertEquals(id(g, "Bob"), d.recipient());
        assertEquals(b.address(), d.destination());
        // The parcel holds all 20 emeralds, the given 1 plus 19.
        assertEquals(20, ParcelItem.contents(d.parcel()).getFirst().method_7947());
        assertEquals(0, g.count("Alice", class_1802.field_8695));
        assertEquals(0, g.count("Alice", class_1802.field_8687));
        // With couriers off, a grid send goes straight to the mail queue and occupies no outgoing
        // compartment at a.
        assertEquals(-1, slot(a, OUTGOING));
    }

    @Test
    void virtualDelivery() {
        Game g = virtual();
        LockerStationEntity a = g.place("Alice", 0, 0, "north");
        send(g, a, "Bob", a.stationCode);
        g.run("tick 580");
        assertEquals(-1, slot(a, INCOMING));
        g.run("tick 40");
        int s = slot(a, INCOMING);
        assertEquals(id(g, "Bob"), a.compartment(s).owner);
        // Once the parcel sits in a compartment it no longer counts in Bob's mail total.
        assertEquals(0, mail(g).totalCount(id(g, "Bob")));
        assertTrue(g.keys("Bob").contains("chat.ralvatia.sms_header"));
        assertArrayEquals(new Object[] {a.stationCode, label(s)}, args(g, "Bob", "chat.ralvatia.sms_station"));
        // The PIN is sent zero-padded to six digits, so a PIN of 42 appears as 000042.
        assertArrayEquals(new Object[] {String.format("%06d", a.compartment(s).pin)}, args(g, "Bob", "chat.ralvatia.sms_pin"));
    }

    @Test
    void virtualPickup() {
        Game g = virtual();
        LockerStationEntity b = g.place("Alice", 20, 0, "north"), a = g.place("Alice", 0, 0, "north");
        g.useCompartment("Alice", a, -1);
        keyIn(g, b.stationCode);
        g.run("press 12");
        parcel(g);
        int s = slot(a, RESERVED);
        g.useCompartment("Alice", a, s);
        // Within 25 ticks the deposited parcel leaves its compartment and is queued toward b.
        g.run("tick 25");
        assertEquals(EMPTY, a.compartment(s).mode);
        assertEquals(b.address(), mail(g).lastEnqueued().destination());
        g.run("tick 620");
        assertEquals(id(g, "Bob"), b.compartment(slot(b, INCOMING)).owner);
    }

    @Test
    void collect() {
        Game g = virtual();
        LockerStationEntity a = g.place("Alice", 0, 0, "north");
        send(g, a, "Bob", a.stationCode);
        // A second emerald is sent the same way, so two parcels arrive for Bob by tick 620.
        g.run("give minecraft:emerald", "shift 36", "press 15", "close", "tick 620");
        int s = slot(a, INCOMING);
        g.useCompartment("Bob", a, -1);
        // Button 14 opens the first incoming compartment for Bob without a PIN.
        g.run("press 14");
        assertArrayEquals(new Object[] {label(s)}, args(g, "Bob", "logistics.opened"));
        assertTrue(g.useCompartment("Bob", a, s).contains("Parcel collected"));
        int t = slot(a, INCOMING);
        g.useCompartment("Bob", a, -1);
        // The second parcel is opened by typing its PIN and pressing button 13.
        keyIn(g, a.compartment(t).pin);
        g.run("press 13");
        assertArrayEquals(new Object[] {label(t)}, args(g, "Bob", "logistics.opened"));
        g.useCompartment("Bob", a, t);
        assertEquals(2, g.count("Bob", ModItems.PARCEL));
        assertEquals(-1, slot(a, INCOMING));
    }

    @Test
    void upkeep() {
        Game g = virtual("/paczkomat config expiry 1");
        LockerStationEntity a = g.place("Alice", 0, 0, "north");
        ModConfig.INSTANCE.maxParcelsPerPlayer = 1;
        // Alice's own queue gets a parcel ready at tick 0, with an explicit cap of 1.
        mail(g).enqueue(id(g, "Alice"), new class_1799(class_1802.field_8687), 0, 1);
        int s = delivered(g, a);
        g.useCompartment("Alice", a, -1);
        g.run("press 12");
        int r = slot(a, RESERVED);
        // The reservation survives 880 ticks and closes by 900, with a close sound, an EMPTY mode
        // and openUntil reset to 0.
        g.run("tick 880");
        assertEquals(RESERVED, a.compartment(r).mode);
        assertTrue(g.run("tick 20").contains("sound ralvatia:locker_close"));
        assertEquals(EMPTY, a.compartment(r).mode);
        assertEquals(0, a.compartment(r).openUntil);
        g.run("tick 70000");
        assertEquals(INCOMING, a.compartment(s).mode);
        g.run("tick 1200");
        // The incoming parcel still waits after 70000 more ticks but is gone after 1200 more:
        // Alice is told it was returned and Bob that it expired.
        assertEquals(EMPTY, a.compartment(s).mode);
        assertEquals("chat.ralvatia.parcel_returned", g.keys("Alice").getLast());
        assertEquals("chat.ralvatia.parcel_expired", g.keys("Bob").getLast());
        assertEquals(id(g, "Alice"), mail(g).firstReady(id(g, "Alice")).recipient());
        // The returned parcel is queued for Alice next to the first one, making 2 despite
        // maxParcelsPerPlayer being 1.
        assertEquals(2, mail(g).totalCount(id(g, "Alice")));
    }

    @Test
    void joinNotice() {
        Game g = virtual("leave Bob");
        LockerStationEntity a = g.place("Alice", 0, 0, "north");
        delivered(g, a);
        // Bob was offline at delivery, so the PIN message reaches him when he joins.
        assertTrue(g.run("join Bob").contains("Bob> chat: PIN: "));
        g.run("leave Bob", "tick 23900", "join Bob");
        // Rejoining 23900 ticks later repeats nothing, while rejoining after 24100 ticks sends the
        // PIN a second time.
        assertEquals(1, g.keys("Bob").stream().filter("chat.ralvatia.sms_pin"::equals).count());
        g.run("leave Bob", "tick 200", "join Bob");
        assertEquals(2, g.keys("Bob").stream().filter("chat.ralvatia.sms_pin"::equals).count());
    }

    @Test
    void codesNeverCollide() {
        Game g = new Game("join Alice op", "give ralvatia:locker_station", "tp 0.5 64 -20.5", "look 0.5 64 -17.5", "use");
        // b comes from the item placed at (0, 64, -18), a from the place command.
        LockerStationEntity a = g.place("Alice", 0, 0, "north"), b = g.station(0, 64, -18);
        // After a's code is forced onto b, one tick is enough for b to take a different code.
        b.stationCode = a.stationCode;
        g.run("tick 1");
        assertNotEquals(a.stationCode, b.stationCode);
        assertSame(a, Routes.find(g.server(), a.stationCode));
        assertSame(b, Routes.find(g.server(), b.stationCode));
        // Without a's global record, b's new code is the one recorded and a's code finds a.
        mail(g).forgetStation(a.address());
        b.stationCode = a.stationCode;
        Routes.register(b);
        assertSame(a, Routes.find(g.server(), a.stationCode));
        assertEquals(b.address(), mail(g).stationAddress(b.stationCode));
    }

    @Test
    void pinLockout() {
        Game g = virtual();
        LockerStationEntity a = g.place("Alice", 0, 0, "north");
        int s = delivered(g, a), pin = a.compartment(s).pin;
        g.useCompartment("Bob", a, -1);
        // Picks a wrong PIN that cannot equal the real one.
        keyIn(g, pin == 111111 ? 222222 : 111111);
        g.run("press 13", "press 13", "press 13", "close");
        g.useCompartment("Bob", a, -1);
        keyIn(g, pin);
        // After three wrong tries, even the right PIN is refused at once and again after 190
        // ticks, without further bad_pin messages, and closing the screen does not lift this.
        g.run("press 13", "tick 190", "press 13");
        assertEquals(3, g.keys("Bob").stream().filter("logistics.bad_pin"::equals).count());
        assertFalse(g.keys("Bob").contains("logistics.opened"));
        // At 200 ticks after the lockout began, the right PIN opens the compartment.
        g.run("tick 10", "press 13");
        assertArrayEquals(new Object[] {label(s)}, args(g, "Bob", "logistics.opened"));
    }

    @Test
    void reservationReused() {
        Game g = game();
        LockerStationEntity b = g.place("Alice", 20, 0, "north"), a = g.place("Alice", 0, 0, "north");
        g.useCompartment("Alice", a, -1);
        // Button 12 with nothing typed still reserves a compartment.
        g.run("press 12", "tick 100");
        int s = slot(a, RESERVED);
        g.useCompartment("Alice", a, -1);
        keyIn(g, b.stationCode);
        g.run("press 12", "tick 850");
        // 950 ticks after the first press the same slot is still the only reserved one and now
        // targets b, so the second press reused it rather than taking a new one.
        assertEquals(s, slot(a, RESERVED));
        assertEquals(1, a.count(RESERVED, null));
        assertEquals(b.address(), a.compartment(s).destination);
    }
}
