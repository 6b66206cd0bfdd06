/*
 * Drives courier delivery between locker stations through the Game console and checks the entities
 * and shared MailState it leaves behind. Each test places stations as Alice, sends from the
 * terminal with LockerTest.send, then advances ticks while checking the courier, its van, the
 * station's courier field and MailState's courier positions. The cases cover a full trip, a second
 * parcel while a courier is present, refused dispatch, a courier that disappears, and removing
 * stations with couriers off.
 */
package pl.ralvatia;

import static org.junit.jupiter.api.Assertions.*;
import static pl.ralvatia.logistics.LockerStationEntity.*;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

import pl.ralvatia.logistics.CourierEntity;
import pl.ralvatia.logistics.LockerStationEntity;
import pl.ralvatia.logistics.Routes;
import pl.ralvatia.logistics.VanEntity;

class CourierTest {
    /**
     * Alice, joined last as operator, gets 2 emeralds and 5 gold; the later count of 4 gold shows
     * one ingot paid for a send.
     */
    static Game game() { return new Game("join Bob", "join Alice op", "give minecraft:emerald 2", "give minecraft:gold_ingot 5"); }

    /**
     * Comparing against 1 means the van is within one block of the point parkingFor gives for that
     * station.
     */
    static boolean near(VanEntity v, LockerStationEntity s) { return v.method_19538().method_1025(CourierEntity.parkingFor(s)) < 1; }

    @Test
    void courierCarriesParcel() {
        Game g = game();
        LockerStationEntity b = g.place("Alice", 30, 0, "north"), a = g.place("Alice", 0, 0, "north");
        LockerTest.send(g, a, "Bob", b.stationCode);
        assertTrue(g.keys("Alice").contains("logistics.dispatched"));
        assertEquals(b.address(), a.compartment(LockerTest.slot(a, OUTGOING)).destination);
        assertEquals(4, g.count("Alice", class_1802.field_8695));
        UUID id = a.courier;
        CourierEntity c = (CourierEntity) g.world().method_14190(id);
        VanEntity v = c.van();
        // After 50 ticks Alice right-clicks the courier, which answers with courier_status while
        // the van is still parked at a.
        g.run("close", "tick 50", "interact " + c.method_5628());
        assertEquals(0, g.count("Alice", class_1802.field_8687));
        assertEquals("logistics.courier_status", g.keys("Alice").getLast());
        assertTrue(near(v, a));
        // The ticket is looked up by the courier's chunk and keyed by its UUID.
        assertTrue(g.world().method_14178().hasTicket(new class_1923(c.method_24515()), id));
        // By 300 ticks a's outgoing compartment is empty and the van is at b; 300 more and b holds
        // one parcel owned by Bob, who got the station SMS.
        g.run("tick 300");
        assertEquals(0, a.count(OUTGOING, null));
        assertTrue(near(v, b));
        g.run("tick 300");
        assertEquals(1, b.count(INCOMING, g.player("Bob").method_5667()));
        assertTrue(g.keys("Bob").contains("chat.ralvatia.sms_station"));
        // After delivery both courier and van fail method_5805, b has no courier, and MailState
        // drops the position record.
        assertFalse(c.method_5805() || v.method_5805());
        assertNull(b.courier);
        assertFalse(MailState.get(g.server()).courierPositions().containsKey(id));
    }

    @Test
    void courierPresentTakesBothParcels() {
        Game g = game();
        LockerStationEntity b = g.place("Alice", 30, 0, "north"), a = g.place("Alice", 0, 0, "north");
        LockerTest.send(g, a, "Bob", b.stationCode);
        // A second send while the courier is still present reports courier_present, and both
        // parcels reach b.
        g.run("give minecraft:emerald", "shift 36", "press 15", "close");
        assertEquals("logistics.courier_present", g.keys("Alice").getLast());
        g.run("tick 2000");
        assertEquals(2, b.count(INCOMING, null));
    }

    @Test
    void dispatchRefusalsAndLostCourier() {
        Game g = game();
        LockerStationEntity b = g.place("Alice", 30, 0, "north"), a = g.place("Alice", 0, 0, "north");
        // Breaking the block at about (6, 64, -8), in front of a, makes the send fail with
        // parking_blocked and leaves a without a courier.
        g.run("tp 6.5 64 -5.5", "look 6.5 64 -7.5", "break");
        LockerTest.send(g, a, "Bob", b.stationCode);
        assertEquals("logistics.parking_blocked", g.keys("Alice").getLast());
        assertNull(a.courier);
        g.run("close", "give minecraft:emerald");
        LockerTest.send(g, b, "Bob", a.stationCode);
        UUID id = b.courier;
        ((class_1309) g.world().method_14190(id)).method_5768();
        g.run("tick 200");
        assertTrue(MailState.get(g.server()).courierPositions().containsKey(id));
        g.run("tick 40");
        assertFalse(MailState.get(g.server()).courierPositions().containsKey(id));
        assertNotEquals(id, b.courier);
        assertTrue(g.world().method_14190(b.courier) instanceof CourierEntity);
    }

    @Test
    void removeStation() {
        Game g = new Game("join Bob", "join Alice op", "/paczkomat config couriers false", "give minecraft:emerald", "give minecraft:gold_ingot 5");
        LockerStationEntity a = g.place("Alice", 0, 0, "north"), b = g.place("Alice", 30, 0, "north"), c = g.place("Alice", 60, 0, "north");
        // With couriers off, the first send to a is delivered by tick 620; press 12 then reserves
        // a compartment that the packed parcel fills.
        LockerTest.send(g, a, "Bob", a.stationCode);
        g.run("close", "tick 620", "give minecraft:emerald");
        LockerTest.send(g, a, "Bob", a.stationCode);
        g.run("press 12", "give minecraft:emerald");
        LockerTest.parcel(g);
        g.useCompartment("Alice", a, LockerTest.slot(a, RESERVED));
        assertEquals(1, a.count(OUTGOING, null));
        assertEquals(1, a.count(INCOMING, null));
        g.run("tp 0.5 64 -2.5", "look -1.5 64.5 0", "break", "tp 30.5 64 -2.5", "look 30.5 64.3 0", "break", "tp 60.5 64 -2.5", "look 60.5 65 0",
                "/paczkomat remove");
        List<class_1799> drops = g.world().entities().stream().filter(e -> e instanceof class_1542).map(e -> ((class_1542) e).method_6983()).toList();
        // The two parcels held at a drop as items, with exactly one gold ingot among the drops.
        assertEquals(2, drops.stream().filter(d -> d.method_31574(ModItems.PARCEL)).count());
        assertEquals(1, drops.stream().filter(d -> d.method_31574(class_1802.field_8695)).mapToInt(class_1799::method_7947).sum());
        // Each station's footprint is 9 by 3 by 3, so this box covers the stations anchored at x
        // 0, 30 and 60.
        for (int x = -4; x <= 64; x++)
            for (int y = 64; y <= 66; y++)
                for (int z = 0; z <= 2; z++) assertTrue(g.world().method_8320(new class_2338(x, y, z)).method_45474());
        MailState mail = MailState.get(g.server());
        for (LockerStationEntity s : List.of(a, b, c)) assertNull(Routes.find(g.server(), s.stationCode));
        assertTrue(mail.allStations().isEmpty());
        // The parcel still queued toward a becomes Bob's firstReady once its station is gone.
        g.run("tick 600");
        assertNotNull(mail.firstReady(g.player("Bob").method_5667()));
    }
}
