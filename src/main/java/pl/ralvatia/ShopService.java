/*
 * Runs a token economy. Offers are bought with tokens, a fixed item is exchanged for a configured
 * number of tokens, and deposit containers are turned back into tokens. Payment is always taken
 * before anything is given, and each success plays the confirm sound through `ding`, which
 * `ParcelItem` also calls after unpacking.
 */
package pl.ralvatia;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3419;

public final class ShopService {
    public record Offer(class_1792 item, int price, boolean deposit) {}

    /**
     * The array index is the offer id that `purchase` receives, so reordering entries changes what
     * each id buys.
     */
    public static final Offer[] OFFERS = {
            new Offer(ModItems.ORANZADA, 4, true),
            new Offer(ModItems.APPLE_DRINK, 3, true),
            new Offer(ModItems.MALT_DRINK, 4, true),
            new Offer(ModItems.ZAPIEKANKA, 5, false)
    };

    public static boolean purchase(class_1657 player, int offerId) {
        // Out-of-range offer ids are refused without any message to the player.
        if (offerId < 0 || offerId >= OFFERS.length) return false;
        Offer offer = OFFERS[offerId];
        // When `take` reports failure, the player is told they lack tokens and receives nothing.
        if (!InventoryOps.take(player, ModItems.TOKEN, offer.price())) {
            player.method_7353(class_2561.method_43471("message.ralvatia.no_tokens"), true);
            return false;
        }
        InventoryOps.give(player, new class_1799(offer.item()));
        ding(player);
        return true;
    }

    public static boolean exchange(class_1657 player) {
        if (!InventoryOps.take(player, class_1802.field_8687, 1)) {
            player.method_7353(class_2561.method_43471("message.ralvatia.no_emerald"), true);
            return false;
        }
        // How many tokens one item yields comes from the config.
        InventoryOps.give(player, new class_1799(ModItems.TOKEN, ModConfig.INSTANCE.tokensPerEmerald));
        ding(player);
        return true;
    }

    public static int returnContainers(class_1657 player, boolean all) {
        int count = 0;
        // With `all` false, only one container is taken, from the first deposit slot found. With
        // `all` true, every deposit slot is emptied. Each container is worth one token.
        for (int i = 0; i < player.method_31548().method_5439(); ++i) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (ModItems.isDeposit(stack.method_7909())) {
                int n = all ? stack.method_7947() : 1;
                count += n;
                stack.method_7934(n);
                if (!all) break;
            }
        }
        // Tokens are handed out in stacks of at most 64; for example, 130 containers give 64, 64
        // and 2.
        for (int left = count; left > 0; ) {
            int n = Math.min(left, 64);
            InventoryOps.give(player, new class_1799(ModItems.TOKEN, n));
            left -= n;
        }
        // Marks the inventory as changed, since the stacks above were shrunk in place.
        player.method_31548().method_5431();
        player.method_7353(
                class_2561.method_43469(
                        count > 0 ? "message.ralvatia.returned" : "message.ralvatia.no_containers",
                        count
                ),
                true
        );
        if (count > 0) ding(player);
        return count;
    }

    /**
     * Package-private so `ParcelItem` can reuse it. The sound plays at the player's position at
     * volume 0.4 and pitch 1.
     */
    static void ding(class_1657 player) {
        player.method_37908().method_8396(
                null,
                player.method_24515(),
                ModSounds.TERMINAL_CONFIRM,
                class_3419.field_15245,
                0.4f,
                1f
        );
    }
}
