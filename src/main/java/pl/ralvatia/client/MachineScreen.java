/*
 * Client screen for the machine block: a 280x238 panel whose buttons, texts and accent colour
 * follow the handler's mode (shop, return or parcel). Init builds every button through action,
 * which tags it with its mode and sends its id to the server when pressed. updateButtons runs
 * after init and on each tick: it shows only the current mode's buttons and enables them from the
 * handler's numbered properties. Render adds tooltips over the shop's offer icons.
 */
package pl.ralvatia.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import pl.ralvatia.MachineBlock;
import pl.ralvatia.MachineScreenHandler;
import pl.ralvatia.ShopService;

@Environment(EnvType.CLIENT)
public final class MachineScreen extends class_465<MachineScreenHandler> {
    @Environment(EnvType.CLIENT)
    private record Action(class_4185 button, MachineBlock.Kind mode) {}

    private final List<Action> actions = new ArrayList<>();
    private class_4185 exchange;
    private class_4185 claim;

    /**
     * The panel is 280x238, with the title at (12,12) and the inventory label at (59,133), just
     * above the inventory area filled from y 131.
     */
    public MachineScreen(MachineScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        field_2792 = 280;
        field_2779 = 238;
        field_25267 = 12;
        field_25268 = 12;
        field_25269 = 59;
        field_25270 = 133;
    }

    /**
     * Adds a 22-pixel-high button at (x, y), measured from the panel's corner. Pressing it sends
     * id with the handler's sync id to the server, and does nothing while the client or its
     * interaction manager is missing.
     */
    private class_4185 action(class_2561 text, int x, int y, int width, int id, MachineBlock.Kind mode) {
        class_4185 button = method_37063(class_4185.method_46430(text, press -> {
            if (field_22787 != null && field_22787.field_1761 != null) {
                field_22787.field_1761.method_2900(field_2797.field_7763, id);
            }
        }).method_46434(field_2776 + x, field_2800 + y, width, 22).method_46431());
        actions.add(new Action(button, mode));
        return button;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Cleared so that a repeated init keeps no old buttons and the offer buttons come first in
        // the list.
        actions.clear();
        for (int i = 0; i < ShopService.OFFERS.length; i++) {
            ShopService.Offer offer = ShopService.OFFERS[i];
            // Offers fill two columns 132 apart and rows 30 apart, and the offer index is the
            // button id; index 3 lands at (171, 77).
            action(class_2561.method_43469("button.ralvatia.buy", offer.price()), 39 + (i % 2) * 132, 47 + (i / 2) * 30, 97, i, MachineBlock.Kind.SHOP);
        }
        // These buttons overlap on row 107, which works because only one mode's buttons are
        // visible at a time. The exchange label starts empty and is set by updateButtons.
        exchange = action(class_2561.method_43473(), 12, 107, 256, MachineScreenHandler.EXCHANGE, MachineBlock.Kind.SHOP);
        action(class_2561.method_43471("button.ralvatia.return_one"), 12, 107, 124, MachineScreenHandler.RETURN_ONE, MachineBlock.Kind.RETURN);
        action(class_2561.method_43471("button.ralvatia.return_all"), 144, 107, 124, MachineScreenHandler.RETURN_ALL, MachineBlock.Kind.RETURN);
        claim = action(class_2561.method_43471("button.ralvatia.claim"), 12, 107, 256, MachineScreenHandler.CLAIM, MachineBlock.Kind.PARCEL);
        updateButtons();
    }

    /**
     * Claim is active only while property 2 is positive. Each offer button is active only while
     * property 1, the printed balance, reaches its price, so a balance of 5 disables an offer
     * costing 8. Offer i is actions entry i only because init adds the offers first.
     */
    private void updateButtons() {
        actions.forEach(action -> action.button.field_22764 = field_2797.mode() == action.mode);
        exchange.method_25355(class_2561.method_43469("button.ralvatia.exchange", field_2797.property(4)));
        claim.field_22763 = field_2797.property(2) > 0;
        for (int i = 0; i < ShopService.OFFERS.length && i < actions.size(); i++) {
            actions.get(i).button.field_22763 = field_2797.property(1) >= ShopService.OFFERS[i].price();
        }
    }

    @Override
    protected void method_37432() {
        // Refreshing every tick keeps the buttons in step with properties the server updates.
        super.method_37432();
        updateButtons();
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int accent = switch (field_2797.mode()) {
            case SHOP -> 0xFFEE9466;
            case RETURN -> 0xFF73D8BB;
            case PARCEL -> 0xFFBAA0EE;
        };
        context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, 0xFF172735);
        context.method_25294(field_2776 + 1, field_2800 + 1, field_2776 + field_2792 - 1, field_2800 + 3, accent);
        context.method_25294(field_2776 + 8, field_2800 + 40, field_2776 + 272, field_2800 + 103, 0xFF223747);
        context.method_25294(field_2776 + 8, field_2800 + 131, field_2776 + 272, field_2800 + 230, 0xFFDFE7E5);
        // Draws 36 slot frames: three inventory rows from y 144 in 18-pixel steps, then the hotbar
        // at 202, 4 pixels below row 2's end at 198.
        for (int row = 0; row < 4; row++) for (int column = 0; column < 9; column++) {
            int sx = field_2776 + 58 + column * 18;
            int sy = field_2800 + (row < 3 ? 144 + row * 18 : 202);
            context.method_25294(sx, sy, sx + 18, sy + 18, 0xFFAFBFBD);
            context.method_25294(sx + 1, sy + 1, sx + 17, sy + 17, 0xFFC9D5D3);
        }
        if (field_2797.mode() == MachineBlock.Kind.SHOP) {
            for (int i = 0; i < ShopService.OFFERS.length; i++) {
                // Each icon sits 22 pixels left of its buy button and 3 pixels below it.
                context.method_51427(new class_1799(ShopService.OFFERS[i].item()), field_2776 + 17 + (i % 2) * 132, field_2800 + 50 + (i / 2) * 30);
            }
        }
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Locale.ROOT keeps the key the same on every system locale, for example
        // "screen.ralvatia.shop".
        context.method_51439(field_22793, class_2561.method_43471("screen.ralvatia." + field_2797.mode().name().toLowerCase(Locale.ROOT)), field_25267, field_25268, 0xF2F0E8, false);
        context.method_51439(field_22793, class_2561.method_43469("screen.ralvatia.balance", field_2797.property(1)), field_25267, 27, 0xB4C9D4, false);
        context.method_51439(field_22793, field_29347, field_25269, field_25270, 0x334B58, false);
        // Parcel mode prints properties 2 and 3 in the ready line and properties 5 and 6 in the
        // postage line.
        if (field_2797.mode() == MachineBlock.Kind.RETURN) {
            line(context, "screen.ralvatia.return_hint", 50);
            line(context, "screen.ralvatia.return_value", 66);
            line(context, "screen.ralvatia.return_types", 82);
        } else if (field_2797.mode() == MachineBlock.Kind.PARCEL) {
            context.method_51439(field_22793, class_2561.method_43469("screen.ralvatia.ready", field_2797.property(2), field_2797.property(3)), 16, 50, 0xDFD2F3, false);
            context.method_51439(field_22793, class_2561.method_43469("screen.ralvatia.postage", field_2797.property(5), field_2797.property(6)), 16, 66, 0xDCE8E7, false);
            line(context, "screen.ralvatia.pack_hint", 82);
        }
    }

    private void line(class_332 context, String key, int y) {
        context.method_51439(field_22793, class_2561.method_43471(key), 16, y, 0xDCE8E7, false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        method_2380(context, mouseX, mouseY);
        // Offer icons are not slots, so their tooltips are hit-tested here. The test uses the
        // background's coordinates over a half-open 18-pixel square.
        if (field_2797.mode() == MachineBlock.Kind.SHOP) {
            for (int i = 0; i < ShopService.OFFERS.length; i++) {
                int sx = field_2776 + 17 + (i % 2) * 132;
                int sy = field_2800 + 50 + (i / 2) * 30;
                if (mouseX >= sx && mouseX < sx + 18 && mouseY >= sy && mouseY < sy + 18) {
                    context.method_51446(field_22793, new class_1799(ShopService.OFFERS[i].item()), mouseX, mouseY);
                }
            }
        }
    }
}
