/*
 * Exercises the shop items through the Game harness and ShopService: buying at the shop counter
 * with tokens, exchanging emeralds for tokens, returning empty containers, drinks that leave
 * containers behind, the guide's messages and item tooltips. The last two tests call ShopService
 * directly. They check that a price is taken only when tokens spread over several slots cover it,
 * and that tokens which do not fit are dropped at the player's feet in stacks of at most 64.
 */
package pl.ralvatia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class ShopTest {
    /** A places the machine two blocks south and looks at it. */
    static Game machine(String id, String... then) {
        // The first look aims just below y 64 so use places the machine; the second raises the aim
        // to its body so later use commands reach the machine.
        Game g = new Game("join A", "give ralvatia:" + id, "look 0.5 63.9 2.5", "use", "look 0.5 64.5 2.5");
        g.run(then);
        return g;
    }

    static boolean click(Game g, int button) {
        class_3222 p = g.player("A");
        // Passes the button id to method_7604 on the player's field_7512 and returns its result;
        // the tests read false as a refused click.
        return p.field_7512.method_7604(p, button);
    }

    @Test
    void buy() {
        Game g = machine("shop_counter", "give ralvatia:token 5", "use", "press 3");
        assertEquals(1, g.count("A", ModItems.ZAPIEKANKA));
        assertEquals(0, g.count("A", ModItems.TOKEN));
        g.run("give ralvatia:token 3");
        // Three tokens are too few for button 0, and the refused click must take none of them.
        assertFalse(click(g, 0));
        assertEquals(List.of("message.ralvatia.no_tokens"), g.keys("A"));
        assertEquals(3, g.count("A", ModItems.TOKEN));
        assertEquals(0, g.count("A", ModItems.ORANZADA));
    }

    @Test
    void exchange() {
        Game g = machine("shop_counter", "give minecraft:emerald", "use");
        ModConfig.INSTANCE.tokensPerEmerald = 5;
        // The config is set after the counter is open. The first press turns the one emerald into
        // 5 tokens, the second finds none and leaves only the no_emerald key.
        g.run("press 4", "press 4");
        assertEquals(5, g.count("A", ModItems.TOKEN));
        assertEquals(0, g.count("A", class_1802.field_8687));
        assertEquals(List.of("message.ralvatia.no_emerald"), g.keys("A"));
    }

    @Test
    void returnMachine() {
        Game g = machine("return_machine", "give ralvatia:empty_pet 2", "give ralvatia:empty_glass", "give ralvatia:empty_can", "select 8", "use", "press 5");
        assertEquals(1, g.count("A", ModItems.TOKEN));
        assertEquals(1, g.count("A", ModItems.EMPTY_PET));
        // Press 5 returned one PET for 1 token; press 6 then returns the remaining three
        // containers at once, so 1 + 3 = 4, and a second press 6 finds nothing.
        g.run("press 6", "press 6");
        assertEquals(4, g.count("A", ModItems.TOKEN));
        assertEquals(0, g.count("A", ModItems.EMPTY_PET) + g.count("A", ModItems.EMPTY_GLASS) + g.count("A", ModItems.EMPTY_CAN));
        assertEquals(List.of("message.ralvatia.returned", "message.ralvatia.returned", "message.ralvatia.no_containers"), g.keys("A"));
    }

    @Test
    void drinks() {
        Game g = new Game("join A", "look 0.5 70 3", "give ralvatia:oranzada", "use",
                "select 1", "give ralvatia:apple_drink 2", "use", "select 3", "give ralvatia:malt_drink", "use");
        class_3222 p = g.player("A");
        assertEquals(ModItems.EMPTY_CAN, p.method_6047().method_7909());
        assertEquals(List.of(1, 1, 1, 1, 0, 0), List.of(g.count("A", ModItems.EMPTY_GLASS), g.count("A", ModItems.EMPTY_PET),
                g.count("A", ModItems.EMPTY_CAN), g.count("A", ModItems.APPLE_DRINK), g.count("A", ModItems.ORANZADA), g.count("A", ModItems.MALT_DRINK)));
        // In creative mode drinking gives no extra container, so the PET count stays at 1.
        p.setCreative(true);
        g.run("select 1", "use");
        assertEquals(1, g.count("A", ModItems.EMPTY_PET));
    }

    @Test
    void guide() {
        Game g = new Game("join A", "look 0.5 70 3", "give ralvatia:guide", "use");
        assertEquals(List.of("guide.ralvatia.welcome", "guide.ralvatia.parcel", "guide.ralvatia.commands"), g.keys("A"));
        assertEquals(1, g.count("A", ModItems.GUIDE));
    }

    static String tip(Game g, class_1799 stack) {
        // Joins the tooltip lines with |, so an expected string like Token|Spend at the shop
        // counter means exactly two lines.
        return stack.method_7950(class_1792.class_9635.field_51353, g.player("A"), class_1836.field_41070).stream()
                .map(class_2561::getString).collect(Collectors.joining("|"));
    }

    @Test
    void tooltips() {
        Game g = new Game("join B", "join A");
        assertEquals("Token|Spend at the shop counter", tip(g, new class_1799(ModItems.TOKEN)));
        for (class_1792 empty : List.of(ModItems.EMPTY_PET, ModItems.EMPTY_GLASS, ModItems.EMPTY_CAN))
            assertTrue(tip(g, new class_1799(empty)).endsWith("|Return at a return machine for 1 token"));
        for (class_1792 drink : List.of(ModItems.ORANZADA, ModItems.APPLE_DRINK, ModItems.MALT_DRINK))
            assertTrue(tip(g, new class_1799(drink)).endsWith("|Leaves an empty container"));
        assertEquals("Parcel Locker Guide|Right-click to read", tip(g, new class_1799(ModItems.GUIDE)));
        class_1799 parcel = ParcelItem.create(g.player("A"), g.player("B"), new class_1799(class_1802.field_8687, 40));
        assertEquals("Parcel|To: B|From: A|Size M, 1 stacks|Right-click to open", tip(g, parcel));
        assertEquals("Parcel|Empty parcel", tip(g, new class_1799(ModItems.PARCEL)));
    }

    @Test
    void takeIsAllOrNothingAcrossSlots() {
        Game g = new Game("join A");
        class_3222 p = g.player("A");
        class_1661 inv = p.method_31548();
        inv.method_5447(5, new class_1799(ModItems.TOKEN, 2));
        inv.method_5447(20, new class_1799(ModItems.TOKEN, 1));
        // Tokens in slots 5 and 20 are counted together: 2 + 1 = 3 falls short of the price, and
        // the refusal must leave all 3 in place.
        assertFalse(ShopService.purchase(p, 0));
        assertEquals(3, g.count("A", ModItems.TOKEN));
        inv.method_5447(20, new class_1799(ModItems.TOKEN, 3));
        // With 2 + 3 = 5 tokens, the price of 4 is taken: slot 5 is emptied and 1 token is left in
        // slot 20.
        assertTrue(ShopService.purchase(p, 0));
        assertTrue(inv.method_5438(5).method_7960());
        assertEquals(1, inv.method_5438(20).method_7947());
        assertEquals(1, g.count("A", ModItems.ORANZADA));
        assertFalse(ShopService.purchase(p, 4));
        assertEquals(1, g.count("A", ModItems.TOKEN));
    }

    @Test
    void overflowPaysInStacksAtTheFeet() {
        // 2304 gold ingots are 36 full stacks of 64; the assertions below expect every token paid
        // to end up dropped rather than in the inventory.
        Game g = new Game("join A", "tp 3.5 64 7.5", "give minecraft:gold_ingot 2304");
        class_3222 p = g.player("A");
        for (int slot = 36; slot <= 40; slot++) p.method_31548().method_5447(slot, new class_1799(ModItems.EMPTY_CAN, 64));
        // Slots 36 to 40 hold five stacks of 64 cans, so 5 × 64 = 320 containers are returned for
        // one token each.
        assertEquals(320, ShopService.returnContainers(p, true));
        List<class_1799> drops = g.world().entities().stream().filter(e -> e instanceof class_1542)
                .peek(e -> assertEquals(p.method_19538(), e.method_19538())).map(e -> ((class_1542) e).method_6983()).toList();
        assertEquals(320, drops.stream().mapToInt(class_1799::method_7947).sum());
        assertTrue(drops.stream().allMatch(s -> s.method_31574(ModItems.TOKEN) && s.method_7947() <= 64));
        assertEquals(0, g.count("A", ModItems.EMPTY_CAN));
    }
}
