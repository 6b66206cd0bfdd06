/*
 * A single-stack guide item that, on the server, prints three translated guide pages to the user's
 * chat when used.
 */
package pl.ralvatia;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

public final class GuideItem extends HintItem {
    public GuideItem() {
        super(new class_1792.class_1793().method_7889(1), "guide");
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        if (!world.field_9236) {
            // Keys become guide.ralvatia.welcome, .parcel and .commands, and they are sent in
            // this order.
            for (String page : new String[] { "welcome", "parcel", "commands" }) {
                // The false argument sends each page to chat rather than the action bar.
                player.method_7353(class_2561.method_43471("guide.ralvatia." + page), false);
            }
        }
        // Reports success on both sides with the held stack unchanged; the flag requests a hand
        // swing only on the client.
        return class_1271.method_29237(player.method_5998(hand), world.field_9236);
    }
}
