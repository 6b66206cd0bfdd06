/*
 * Checks that a restart in the Game harness keeps mod state. The first test sets up waiting mail,
 * an incoming compartment, van cargo and a visual courier carrying mail, then reads each one again
 * after the restart and compares it. The second restarts while a courier walks to a locker and
 * expects exactly one delivery.
 */
package pl.ralvatia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import pl.ralvatia.logistics.CourierEntity;
import pl.ralvatia.logistics.LockerStationEntity;
import pl.ralvatia.logistics.Routes;
import pl.ralvatia.logistics.VanEntity;

class PersistenceTest {
    @Test
    void restartKeepsMailStationsCompartmentsVansAndCouriers() {
        // keyed leaves Alice's van in place, and the extra steps put into cargo slot 0 the 5
        // emeralds that the van check further down expects.
        Game g = VanTest.keyed("interact 2 sneak", "give minecraft:emerald 5", "shift 54", "close");
        var alice = g.player("Alice").method_5667();
        // ModConfig.INSTANCE is changed between sends, so each send runs under the values set just
        // before it.
        ModConfig.INSTANCE.visualCouriers = false;
        ModConfig.INSTANCE.deliverySeconds = 0;
        var s = g.place("Alice", 20, 10, "north");
        int code = s.stationCode;
        ClientTest.send(g, s, code);
        g.run("tick 20");
        ModConfig.INSTANCE.deliverySeconds = 30;
        ClientTest.send(g, s, code);
        // Slot and pin are captured before the restart so the reloaded compartment can be compared
        // with them field by field.
        int slot = s.ownIncoming(alice), pin = s.compartment(slot).pin;
        ModConfig.INSTANCE.visualCouriers = true;
        ClientTest.send(g, s, g.place("Alice", 60, 10, "north").stationCode);
        g.run("tick 140");
        var courier = VanTest.find(g, CourierEntity.class);
        // Only the first space-separated token of debugState, such as phase=N, is kept; the check
        // after the restart compares just this token.
        String phase = courier.debugState().split(" ")[0];
        assertNotNull(MailState.get(g.server()).carriedBy(courier.method_5667()));

        // After the restart, mail, the station and the courier are looked up again rather than
        // reused.
        g.run("restart", "tick 1");
        var mail = MailState.get(g.server());
        assertEquals(2, mail.waitingCount(alice));
        var station = g.station(20, 64, 10);
        assertEquals(code, station.stationCode);
        assertSame(station, Routes.find(g.server(), code));
        assertTrue(mail.courierPositions().containsKey(courier.method_5667()));
        var c = station.compartment(slot);
        assertEquals(LockerStationEntity.INCOMING, c.mode);
        assertEquals(alice, c.owner);
        assertEquals(pin, c.pin);
        assertEquals(alice, ParcelItem.recipient(c.parcel));

        var own = VanTest.find(g, VanEntity.class);
        assertEquals(alice, own.owner);
        assertEquals(5, own.cargo.method_5438(0).method_7947());
        var loaded = (CourierEntity) g.world().method_14190(courier.method_5667());
        assertTrue(loaded.debugState().startsWith(phase + " "), phase + " / " + loaded.debugState());
        assertNotNull(mail.carriedBy(loaded.method_5667()));
        assertTrue(loaded.van().serviceVan);
    }

    @Test
    void courierRestartedOnItsWayToACompartmentStillDelivers() {
        Game g = CourierTest.game();
        LockerStationEntity b = g.place("Alice", 30, 0, "north"), a = g.place("Alice", 0, 0, "north");
        LockerTest.send(g, a, "Bob", b.stationCode);
        var courier = (CourierEntity) g.world().method_14190(a.courier);
        // Ticks one at a time, at most 300 times, until debugState begins with the walk-to-locker
        // phase; if that never happens the test goes on anyway.
        for (int i = 0; i < 300 && !courier.debugState().startsWith("phase=" + CourierEntity.PHASE_WALK_TO_LOCKER + " "); i++) g.run("tick 1");
        String out = g.run("close", "restart", "tick 900");
        assertFalse(out.contains("Exception"), out);
        // Exactly one incoming compartment for Bob at station b means the parcel was delivered
        // once, neither lost nor doubled by the restart.
        assertEquals(1, g.station(30, 64, 0).count(LockerStationEntity.INCOMING, g.player("Bob").method_5667()));
    }
}
