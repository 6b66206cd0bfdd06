/*
 * Tests parcel items, the parcel locker machine, decorative blocks, parcel sizes and MailState's
 * queue. Parcels are built straight from ParcelItem.create with Alice as sender, or packed through
 * the command, then opened, sent at the machine at (0, 64, 2), or claimed from its claim screen.
 * MailState.enqueue takes a recipient, parcel, ready tick, cap and optional destination; the tests
 * check how readiness, caps, claims by a carrier UUID and destination release decide which queries
 * return a delivery.
 */
package pl.ralvatia;

import static org.junit.jupiter.api.Assertions.*;
import static pl.ralvatia.ParcelSize.*;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_4208;
import org.junit.jupiter.api.Test;

class ParcelTest {
    static final class_1792 EMERALD = class_1802.field_8687, GOLD = class_1802.field_8695;

    static class_1799 st(class_1792 item, int n) { return new class_1799(item, n); }

    /**
     * Alice is always the sender; the recipient's UUID and name come from the named player.
     */
    static class_1799 parcel(Game g, String to, class_1799... items) {
        return ParcelItem.create(g.player("Alice"), g.player(to).method_5667(), to, List.of(items));
    }

    /**
     * Reads the ACTIVE property of the machine placed at (0, 64, 2).
     */
    static boolean lit(Game g) { return g.world().method_8320(new class_2338(0, 64, 2)).method_11654(MachineBlock.ACTIVE); }

    /**
     * Builds a position in the test world's dimension at height 64 and z 0.
     */
    static class_4208 at(Game g, int x) { return class_4208.method_19443(g.world().method_27983(), new class_2338(x, 64, 0)); }

    @Test
    void pack() {
        Game g = new Game("join Alice", "join Bob", "as Alice", "/paczkomat pack Bob", "give minecraft:emerald 5", "swap",
                "/paczkomat pack Bob", "give minecraft:gold_ingot 2", "swap", "/ralvatia zapakuj Bob", "/paczkomat zapakuj Bob");
        class_3222 a = g.player("Alice");
        // The plain /ralvatia zapakuj form adds no message, while /paczkomat zapakuj runs the same
        // offhand check that the first empty-offhand pack failed.
        assertEquals(List.of("message.ralvatia.pack_offhand", "message.ralvatia.packed", "message.ralvatia.packed",
                "message.ralvatia.pack_offhand"), g.keys("Alice"));
        // The emerald parcel ends in the main hand and the gold parcel in the offhand, both from
        // Alice to Bob.
        assertEquals("[5 x minecraft:emerald]", ParcelItem.contents(a.method_6047()).toString());
        assertEquals("[2 x minecraft:gold_ingot]", ParcelItem.contents(a.method_6079()).toString());
        assertEquals(g.player("Bob").method_5667(), ParcelItem.recipient(a.method_6079()));
        assertEquals(a.method_5667(), ParcelItem.sender(a.method_6079()));
        assertEquals(0, g.count("Alice", EMERALD) + g.count("Alice", GOLD));
    }

    @Test
    void open() {
        Game g = new Game("join Alice", "join Bob", "join Carol");
        class_1799 p = parcel(g, "Bob", st(EMERALD, 2), st(GOLD, 3));
        g.player("Carol").method_31548().method_7394(p.method_7972());
        g.player("Bob").method_31548().method_7394(p);
        g.player("Alice").method_31548().method_7394(parcel(g, "Bob", st(EMERALD, 1), st(GOLD, 1)));
        // Alice's 2240 gold is 35 full stacks of 64, so with the parcel in the last of 36 slots
        // her inventory cannot take the contents.
        g.run("as Carol", "use", "as Bob", "use", "as Alice", "give minecraft:gold_ingot 2240", "use");
        assertEquals(List.of("message.ralvatia.not_yours"), g.keys("Carol"));
        assertEquals(1, g.count("Carol", ModItems.PARCEL));
        // Opening puts the first content stack into the main hand and the rest into the inventory.
        assertEquals("2 x minecraft:emerald", g.player("Bob").method_6047().toString());
        assertEquals(3, g.count("Bob", GOLD));
        assertEquals(0, g.count("Bob", ModItems.PARCEL));
        assertEquals(List.of("message.ralvatia.inventory_full"), g.keys("Alice"));
        assertEquals(1, g.count("Alice", ModItems.PARCEL));
        assertEquals(0, g.count("Alice", EMERALD));
        assertEquals(2240, g.count("Alice", GOLD));
    }

    @Test
    void send() {
        Game g = new Game("join Alice", "join Bob", "as Alice", "give ralvatia:parcel_locker", "look 0.5 63.5 2.5", "use",
                "give minecraft:emerald 17", "swap", "/paczkomat pack Bob", "swap", "look 0.5 64.5 2.5", "use");
        assertEquals(1, g.count("Alice", ModItems.PARCEL));
        // Message 1 is no_gold, and its argument 2 is the price of a parcel of 17 emeralds, which
        // sizes as MEDIUM.
        assertEquals(2, g.player("Alice").messages.get(1).text().args()[0]);
        // The extra parcel item stays unsent, so after paying 2 of 3 gold Alice keeps one ingot
        // and one parcel.
        g.run("give minecraft:gold_ingot 3", "give ralvatia:parcel", "use");
        UUID bob = g.player("Bob").method_5667();
        MailState m = MailState.get(g.server());
        // A sent parcel is ready 600 ticks after the tick it was queued.
        assertEquals(g.world().method_8510() + 600, m.lastEnqueued().readyAt());
        assertEquals(1, m.waitingCount(bob));
        assertEquals(List.of(1, 1), List.of(g.count("Alice", GOLD), g.count("Alice", ModItems.PARCEL)));
        assertEquals(List.of("message.ralvatia.incoming"), g.keys("Bob"));
        assertTrue(lit(g));
        // The machine stays lit for exactly 20 ticks after a send.
        g.run("tick 19");
        assertTrue(lit(g));
        g.run("tick 1");
        assertFalse(lit(g));
        ModConfig.INSTANCE.maxParcelsPerPlayer = 1;
        g.player("Alice").method_31548().method_5447(0, parcel(g, "Bob", st(EMERALD, 1)));
        // With the cap at 1 the parcel in slot 0 gets mail_full, and the item in slot 2 gets
        // invalid_parcel; neither charges gold or queues anything.
        g.run("use", "select 2", "use");
        assertEquals(List.of("message.ralvatia.packed", "message.ralvatia.no_gold", "message.ralvatia.sent",
                "message.ralvatia.mail_full", "message.ralvatia.invalid_parcel"), g.keys("Alice"));
        assertEquals(1, g.count("Alice", GOLD));
        assertEquals(2, g.count("Alice", ModItems.PARCEL));
        assertEquals(1, m.totalCount(bob));
        assertFalse(lit(g));
    }

    @Test
    void claim() {
        Game g = new Game("join Alice", "join Bob", "give ralvatia:parcel_locker", "look 0.5 63.5 2.5", "use", "look 0.5 64.5 2.5", "use");
        class_3222 bob = g.player("Bob");
        MailState m = MailState.get(g.server());
        bob.field_7512.method_7604(bob, MachineScreenHandler.CLAIM);
        m.enqueue(bob.method_5667(), parcel(g, "Bob", st(EMERALD, 1)), 0, 54);
        g.run("press 7");
        assertTrue(lit(g));
        m.enqueue(bob.method_5667(), parcel(g, "Bob", st(EMERALD, 1)), 0, 54);
        // The 2240 gold fills Bob's inventory, so the second claim fails with inventory_full,
        // leaving one parcel held and one still ready.
        g.run("give minecraft:gold_ingot 2240", "press 7");
        assertEquals(List.of("message.ralvatia.no_mail", "message.ralvatia.claimed", "message.ralvatia.inventory_full"), g.keys("Bob"));
        assertEquals(1, g.count("Bob", ModItems.PARCEL));
        assertEquals(1, m.readyCount(bob.method_5667()));
    }

    @Test
    void decorations() {
        Game g = new Game("join Alice");
        String s = g.run("give ralvatia:shop_sign", "look 0.5 63.5 2.5", "use", "give ralvatia:parcel_extension",
                "look -1.5 63.5 0.5", "use", "give ralvatia:paving", "look 0.5 63.5 -1.5", "use");
        assertTrue(s.contains("placed ralvatia:shop_sign[facing=north] at 0 64 2"), s);
        assertTrue(s.contains("placed ralvatia:parcel_extension[facing=east] at -2 64 0"), s);
        assertTrue(s.contains("placed ralvatia:paving at 0 64 -2"), s);
    }

    @Test
    void sizesAndCompartments() {
        // A new Game resets ModConfig.INSTANCE, so settings changed by other tests do not affect
        // these checks.
        new Game();
        assertEquals(SMALL, of(List.of(st(EMERALD, 16))));
        assertEquals(MEDIUM, of(List.of(st(EMERALD, 17))));
        // Sizes follow the item count: up to 16 is SMALL, 17 through 64 is MEDIUM even across two
        // stacks, and 65 is LARGE.
        assertEquals(MEDIUM, of(List.of(st(EMERALD, 32), st(EMERALD, 32))));
        assertEquals(LARGE, of(List.of(st(EMERALD, 64), st(GOLD, 1))));
        assertEquals(SMALL, of(List.of(st(ModItems.GUIDE, 1))));
        assertEquals(MEDIUM, of(List.of(st(ModItems.GUIDE, 1), st(EMERALD, 1))));
        // By default a non-stackable item and one emerald exceed SMALL, but with one unit per
        // non-stackable item they fit.
        ModConfig.INSTANCE.nonStackableItemUnits = 1;
        assertEquals(SMALL, of(List.of(st(ModItems.GUIDE, 1), st(EMERALD, 1))));
        // Compartment sizes repeat every 8 slots as L, M, S, S, S, S, S, L, so slots 8 and 9 match
        // 0 and 1.
        assertEquals(List.of(LARGE, MEDIUM, SMALL, SMALL, SMALL, SMALL, SMALL, LARGE, LARGE, MEDIUM),
                java.util.stream.IntStream.range(0, 10).mapToObj(ParcelSize::compartment).toList());
        // A parcel fits a compartment of its own size or larger: MEDIUM fits slot 9 (MEDIUM) and
        // 15 (LARGE), but LARGE fits neither slot 1 nor 4.
        assertTrue(MEDIUM.fits(9) && MEDIUM.fits(15) && LARGE.fits(8) && SMALL.fits(3));
        assertFalse(LARGE.fits(1) || MEDIUM.fits(2) || LARGE.fits(4));
    }

    @Test
    void mailCapacityAndReadiness() {
        Game g = new Game("join Alice", "join Bob");
        UUID bob = g.player("Bob").method_5667();
        MailState m = MailState.get(g.server());
        long now = g.world().method_8510();
        assertTrue(m.enqueue(bob, parcel(g, "Bob", st(EMERALD, 1)), now, 2));
        assertTrue(m.enqueue(bob, parcel(g, "Bob", st(GOLD, 1)), now + 1, 2));
        // The cap of 2 is reached, so the third enqueue returns false and is not counted.
        assertFalse(m.enqueue(bob, parcel(g, "Bob", st(GOLD, 2)), now, 2));
        assertEquals(List.of(1, 1, 2), List.of(m.readyCount(bob), m.waitingCount(bob), m.totalCount(bob)));
        assertEquals("[1 x minecraft:emerald]", ParcelItem.contents(m.firstReady(bob).parcel()).toString());
        g.run("tick 1");
        m = MailState.get(g.server());
        // The parcel ready at now + 1 turns ready after one tick.
        assertEquals(List.of(2, 0), List.of(m.readyCount(bob), m.waitingCount(bob)));
    }

    @Test
    void claimsAndRelease() {
        Game g = new Game("join Alice", "join Bob");
        UUID bob = g.player("Bob").method_5667(), van = UUID.randomUUID();
        MailState m = MailState.get(g.server());
        m.enqueue(bob, parcel(g, "Bob", st(EMERALD, 1)), 0, 54, at(g, 5));
        UUID id = m.lastEnqueued().id();
        // A delivery with a destination is never returned by firstReady and counts as waiting;
        // only firstReadyFor that destination finds it.
        assertNull(m.firstReady(bob));
        assertEquals(List.of(0, 1), List.of(m.readyCount(bob), m.waitingCount(bob)));
        assertEquals(id, m.firstReadyFor(at(g, 5)).id());
        // The first claim binds the delivery to that carrier; later claims fail and firstReadyFor
        // hides it until forgetCourier frees it.
        assertTrue(m.claim(id, van));
        assertFalse(m.claim(id, UUID.randomUUID()));
        assertNull(m.firstReadyFor(at(g, 5)));
        m.forgetCourier(van);
        assertEquals(id, m.firstReadyFor(at(g, 5)).id());
        m.claim(id, van);
        // Releasing the destination clears both carrier and destination, so Bob can then get the
        // parcel through firstReady.
        m.releaseDestination(at(g, 5));
        assertNull(m.carrier(id));
        assertNull(m.delivery(id).destination());
        assertEquals(id, m.firstReady(bob).id());
    }
}
