/*
 * Tests the delivery van and courier through the Game harness. It covers who may ride or open the
 * van, cargo, driving and its sounds, dropping cargo when the van is killed, client-side drawing,
 * the looping engine sound and the canAccess rules. find picks entities from the server world,
 * while client and draw render the client copy of an entity into a recording buffer. The drawing
 * tests compare that buffer's colors and total(). times counts sound lines in the command output.
 */
package pl.ralvatia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1113;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import org.junit.jupiter.api.Test;

import pl.ralvatia.client.logistics.CourierRenderer;
import pl.ralvatia.client.logistics.VanAudio;
import pl.ralvatia.client.logistics.VanRenderer;
import pl.ralvatia.logistics.CourierEntity;
import pl.ralvatia.logistics.Logistics;
import pl.ralvatia.logistics.VanEntity;

class VanTest {
    /** Alice (#1) places her van (#2) at 0.5 64 2.5 with the key; Bob (#3) is online. */
    static Game keyed(String... more) {
        Game g = new Game("join Alice op", "give ralvatia:van_key", "look 0.5 63 4", "use", "join Bob", "as Alice");
        g.run(more);
        return g;
    }

    static <T extends class_1297> T find(Game g, Class<T> type) {
        // Returns the first entity of the type; with none, orElseThrow ends the test with
        // NoSuchElementException.
        return g.world().entities().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    @SuppressWarnings("unchecked")
    static <T extends class_1297> T client(T e) { return (T) class_310.method_1551().field_1687.copyOf(e); }

    static class_4597.class_4598 draw(class_1297 e) {
        var rec = new class_4597.class_4598();
        // Anything that is not a VanEntity is cast to CourierEntity, so other entity types fail
        // here with ClassCastException.
        if (client(e) instanceof VanEntity v) new VanRenderer(new class_5617.class_5618()).method_3936(v, v.method_36454(), 1, new class_4587(), rec, 0xF000F0);
        else new CourierRenderer(new class_5617.class_5618()).method_3936((CourierEntity) client(e), 0, 1, new class_4587(), rec, 0xF000F0);
        return rec;
    }

    /**
     * The -1 limit keeps trailing empty pieces, so a match at the very end still counts: splitting
     * a X b X on X gives three pieces, which means two matches.
     */
    static int times(String out, String what) { return out.split(what, -1).length - 1; }

    @Test
    void van() {
        // Bob's plain and sneaking interactions with the van (#2) are both refused with van_busy,
        // and he is left not riding and with field_7512 null.
        Game g = keyed("as Bob", "interact 2", "interact 2 sneak");
        VanEntity v = find(g, VanEntity.class);
        assertEquals(g.player("Alice").method_5667(), v.owner);
        assertEquals(0, g.count("Alice", Logistics.VAN_ITEM));
        assertEquals(List.of("logistics.van_busy", "logistics.van_busy"), g.keys("Bob"));
        assertNull(g.player("Bob").method_5854());
        assertNull(g.player("Bob").field_7512);

        String out = g.run("as Alice", "interact 2 sneak", "give minecraft:emerald 5", "shift 54", "close");
        assertTrue(out.contains("sound ralvatia:locker_open") && out.contains("Alice> screen opened: Van Cargo"));
        assertTrue(v.rearOpen());
        assertEquals(5, v.cargo.method_5438(0).method_7947());

        // Interacting mounts Alice, which closes the rear; after the two drives the van must be
        // past z 9 with its yaw below -20.
        out = g.run("interact 2", "drive 1 0 20", "drive 1 1 10");
        assertSame(v, g.player("Alice").method_5854());
        assertFalse(v.rearOpen());
        assertTrue(v.method_23321() > 9 && v.method_36454() < -20, v.method_19538() + " yaw " + v.method_36454());
        assertTrue(out.contains("sound ralvatia:van_start"));

        // Of three horn presses only two sound: the second comes too soon after the first, while
        // the third follows a 40-tick wait.
        out = g.run("key horn", "key horn", "tick 40", "key horn");
        assertEquals(2, times(out, "sound ralvatia:van_horn"));
        assertTrue(out.contains("sound ralvatia:van_brake"));
        assertTrue(g.run("tp 0.5 64 0.5", "tick 10").contains("sound ralvatia:van_stop"));

        g.run("kill 2");
        // Killing the van drops its cargo, the 5 emeralds, as one item stack.
        assertTrue(g.world().entities().stream().anyMatch(e -> e instanceof class_1542 i && i.method_6983().method_7947() == 5));
        assertTrue(v.method_31481());
    }

    @Test
    void vanDrawing() {
        Game g = keyed("tick 1");
        VanEntity v = find(g, VanEntity.class);
        var plain = draw(v);
        assertTrue(plain.colors.contains(0xFFFFD522));
        // The colour string gains full alpha when drawn: #3366CC shows up as 0xFF3366CC, replacing
        // the default 0xFFFFD522.
        ModConfig.INSTANCE.lockerColor = "#3366CC";
        assertTrue(draw(v).colors.contains(0xFF3366CC));
        assertFalse(draw(v).colors.contains(0xFFFFD522));

        g.run("interact 2 sneak", "give minecraft:emerald 5", "shift 54", "close", "tick 5");
        assertTrue(client(v).rearAngle > 0.5F);
        // With the rear open the van draws 120 more than the closed van recorded as plain.
        assertEquals(plain.total() + 120, draw(v).total());

        g.run("interact 2", "drive 1 0 5");
        assertTrue(client(v).wheelTravel > client(v).prevWheelTravel);
    }

    @Test
    void courierDrawing() {
        Game g = new Game("join Alice op");
        var from = g.place("Alice", 0, 10, "north");
        ClientTest.send(g, from, g.place("Alice", 40, 10, "north").stationCode);
        g.run("tick 20");
        CourierEntity courier = find(g, CourierEntity.class);
        assertTrue(draw(find(g, VanEntity.class)).colors.contains(0xFFE1AD7E));
        // At tick 20 the courier draws nothing. It is drawn after 30 more ticks, and after 90 more
        // it adds 48, including colour 0xFFB78955.
        assertEquals(0, draw(courier).total());
        g.run("tick 30");
        var walking = draw(courier);
        assertFalse(walking.colors.contains(0xFFB78955));
        g.run("tick 90");
        assertTrue(draw(courier).colors.contains(0xFFB78955));
        assertEquals(walking.total() + 48, draw(courier).total());
    }

    @Test
    void vanAudio() throws Exception {
        Game g = keyed();
        VanEntity v = find(g, VanEntity.class);
        String out = g.run("key horn", "interact 2", "tick 1");
        assertFalse(out.contains("van_horn"));
        assertTrue(out.contains("client sound ralvatia:van_engine started (looping)"));
        var field = VanAudio.class.getDeclaredField("LOOPS");
        field.setAccessible(true);
        Map<?, ?> loops = (Map<?, ?>) field.get(null);
        // A loop the sound system drops before ticking it is replaced once 40 ticks have passed.
        class_310.method_1551().method_1483().method_4870((class_1113) loops.get(v.method_5667()));
        assertTrue(g.run("tick 45", "drive 1 0 20").contains("client sound ralvatia:van_engine started (looping)"));
        assertTrue(VanAudio.isEnginePlaying(v));
        // LOOPS is read again because the replacement loop is a new entry for this van.
        class_1113 loop = (class_1113) loops.get(v.method_5667());
        // At full throttle the loop plays above pitch 1.2 and volume 0.3; idling drops it below
        // pitch 0.95 and volume 0.25.
        float pitch = loop.pitch(), volume = loop.volume();
        assertTrue(pitch > 1.2F && volume > 0.3F, pitch + " " + volume);

        g.run("drive 0 0 20");
        float idle = loop.volume();
        assertTrue(loop.pitch() < 0.95F && idle < 0.25F, loop.pitch() + " " + idle);
        // After the tp the loop fades: 12 ticks later it is below half the idle volume but still
        // playing, and 12 ticks after that it stops.
        g.run("tp 0.5 64 0.5", "tick 12");
        assertTrue(loop.volume() < idle / 2 && VanAudio.isEnginePlaying(v));
        assertTrue(g.run("tick 12").contains("client sound ralvatia:van_engine stopped"));
        assertFalse(VanAudio.isEnginePlaying(v));
    }

    @Test
    void canAccess() {
        Game g = keyed();
        VanEntity v = find(g, VanEntity.class);
        class_3222 alice = g.player("Alice"), bob = g.player("Bob");
        assertTrue(v.canAccess(alice));
        assertFalse(v.canAccess(bob));
        bob.setCreative(true);
        assertTrue(v.canAccess(bob));
        bob.setCreative(false);
        v.owner = null;
        assertTrue(v.canAccess(bob));
        v.serviceVan = true;
        // A service van is refused to Alice even with no owner set.
        assertFalse(v.canAccess(alice));
        v.serviceVan = false;
        v.owner = bob.method_5667();
        // With Bob as owner, Alice's interaction no longer mounts her.
        g.run("interact 2");
        assertNull(alice.method_5854());
    }
}
