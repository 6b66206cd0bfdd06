/*
 * Client screen for a locker terminal: a numeric keypad and action buttons on the left, two text
 * fields and a submit button on the right, and labels drawn from values read through the handler's
 * properties. Keypad and action buttons send only a numeric id through the button-click call,
 * leaving the work to the handler side. The right-hand submit checks the two fields locally and
 * sends a Logistics.PackRequest packet instead. The text fields are rebuilt on every init run,
 * carrying their text over from the previous instances.
 */
package pl.ralvatia.client.logistics;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import pl.ralvatia.ModSounds;
import pl.ralvatia.ParcelSize;
import pl.ralvatia.logistics.LockerTerminalHandler;
import pl.ralvatia.logistics.Logistics;

@Environment(EnvType.CLIENT)
public final class LockerTerminalScreen extends class_465<LockerTerminalHandler> {

    /**
     * Recipient and destination are kept as fields so a later init run can copy their text and the
     * key handler can check which one has focus.
     */
    private class_342 recipient;
    private class_342 destination;

    public LockerTerminalScreen(LockerTerminalHandler handler, class_1661 inv, class_2561 title) {
        super(handler, inv, title);
        // Panel width and height; the background fill in method_2389 spans field_2776 to
        // field_2776+370 and field_2800 to field_2800+226.
        field_2792 = 370;
        field_2779 = 226;
    }

    /**
     * Adds an 18 px high button at (dx, dy) from the panel origin whose press forwards id through
     * method_2900 together with the handler's field_7763; nothing is sent while field_22787 or its
     * field_1761 is null.
     */
    private void action(String key, int dx, int dy, int width, int id) {
        method_37063(class_4185.method_46430(class_2561.method_43471(key), b -> {
            if (field_22787 != null && field_22787.field_1761 != null) {
                field_22787.field_1761.method_2900(field_2797.field_7763, id);
            }
        }).method_46434(field_2776 + dx, field_2800 + dy, width, 18).method_46431());
    }

    @Override
    protected void method_25426() {
        // Text is read before the fields are replaced, so a later init run keeps what was typed;
        // on the first run both fields are null and start empty.
        String oldRecipient = recipient == null ? "" : recipient.method_1882();
        String oldDestination = destination == null ? "" : destination.method_1882();
        super.method_25426();
        // Digits 1 to 9 fill a 3x3 grid spaced 28 px across and 22 px down, with ids 100+i; for
        // i=5, column 1 and row 1 give offset (40, 99) and id 105.
        for (int i = 1; i <= 9; i++)
            action(String.valueOf(i), 12 + ((i - 1) % 3) * 28, 77 + ((i - 1) / 3) * 22, 25, 100 + i);
        // C, 0 and ← sit on a fourth row at y 143 with ids 111, 100 and 110, so 0 keeps the
        // 100+digit scheme.
        action("C", 12, 143, 25, 111);
        action("0", 40, 143, 25, 100);
        action("←", 68, 143, 25, 110);
        // Send (id 1) reserves a compartment for the station whose code is keyed in, or for this
        // station when nothing is keyed in.
        action("logistics.submit", 40, 32, 55, 1);
        // Unlock and pickup send ids 3 and 2; with Send at 1, these three are the only ids below
        // 100.
        action("logistics.unlock", 12, 168, 82, 3);
        action("logistics.pickup_short", 12, 190, 82, 2);
        recipient = new class_342(field_22793, field_2776 + 174, field_2800 + 28, 180, 18, class_2561.method_43471("logistics.recipient"));
        // The cap of 16 matches the upper bound of the recipient check in the submit handler.
        recipient.method_1880(16);
        recipient.method_47404(class_2561.method_43471("logistics.recipient"));
        recipient.method_1852(oldRecipient);
        method_37063(recipient);
        destination = new class_342(field_22793, field_2776 + 174, field_2800 + 52, 180, 18, class_2561.method_43471("logistics.destination"));
        destination.method_1880(6);
        // The filter rejects any edit that would leave a non-digit, so with the cap of 6 the field
        // holds 0 to 6 digits.
        destination.method_1890(value -> value.matches("[0-9]{0,6}"));
        destination.method_47404(class_2561.method_43471("logistics.destination"));
        destination.method_1852(oldDestination);
        method_37063(destination);
        method_37063(class_4185.method_46430(class_2561.method_43471("logistics.submit"), b -> {
            // Both fields must pass before anything is sent: the destination needs exactly six
            // digits, so "12345" plays the error sound, while "012345" is sent as the int 12345
            // because parsing drops the leading zero.
            if (recipient.method_1882().matches("[A-Za-z0-9_]{1,16}") && destination.method_1882().matches("[0-9]{6}")) {
                ClientPlayNetworking.send(new Logistics.PackRequest(recipient.method_1882(), Integer.parseInt(destination.method_1882())));
            } else if (field_22787 != null) {
                field_22787.method_1483().method_4873(class_1109.method_4757(ModSounds.TERMINAL_ERROR, 1, 0.4F));
            }
        }).method_46434(field_2776 + 174, field_2800 + 84, 180, 20).method_46431());
    }

    @Override
    protected void method_2389(class_332 ctx, float delta, int mx, int my) {
        // Fills are drawn in order (panel, a 3 px Mesh.YELLOW strip along the top, the keypad
        // backdrop, the PIN box), so each covers the ones before it.
        ctx.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, 0xFF20282F);
        ctx.method_25294(field_2776 + 2, field_2800 + 2, field_2776 + field_2792 - 2, field_2800 + 5, Mesh.YELLOW);
        ctx.method_25294(field_2776 + 8, field_2800 + 28, field_2776 + 98, field_2800 + 216, 0xFF101B22);
        ctx.method_25294(field_2776 + 11, field_2800 + 54, field_2776 + 95, field_2800 + 72, 0xFF345565);
        // Each slot gets an 18x18 frame one pixel outside its position, then a 16x16 inner fill
        // over it.
        for (class_1735 slot : field_2797.field_7761) {
            ctx.method_25294(field_2776 + slot.field_7873 - 1, field_2800 + slot.field_7872 - 1, field_2776 + slot.field_7873 + 17, field_2800 + slot.field_7872 + 17, 0xFF657581);
            ctx.method_25294(field_2776 + slot.field_7873, field_2800 + slot.field_7872, field_2776 + slot.field_7873 + 16, field_2800 + slot.field_7872 + 16, 0xFF34444F);
        }
    }

    @Override
    protected void method_2388(class_332 ctx, int mx, int my) {
        // Unlike the fills in method_2389, these coordinates carry no field_2776/field_2800
        // offset.
        ctx.method_51439(field_22793, class_2561.method_43469("logistics.station_id", field_2797.property(0)), 12, 13, 0xFFF4C53B, false);
        // Property 7 picks the status translation key by suffix, so a value of 2 reads
        // logistics.status.2.
        ctx.method_51439(field_22793, class_2561.method_43471("logistics.status." + field_2797.property(7)), 230, 13, 0xFF97BEAE, false);
        ctx.method_51433(field_22793, "PIN", 12, 37, 0xFF92B9C9, false);
        // Property 4 gives the digit count and property 3 the value, zero-padded to that width:
        // count 3 with value 7 builds "%03d" and shows 007, while count 0 shows the underscore
        // placeholder.
        String digits = field_2797.property(4) == 0 ? "______"
                : String.format("%0" + field_2797.property(4) + "d", field_2797.property(3));
        ctx.method_25300(field_22793, digits, 53, 59, 0xFFE8FAFF);
        ctx.method_51439(field_22793, class_2561.method_43471("logistics.input_hint"), 104, 73, 0xFFD7E5E9, false);
        // Property 9 is clamped into 0..2 before indexing ParcelSize.values(), so 5 shows entry 2
        // and -1 shows entry 0.
        ctx.method_51439(field_22793, class_2561.method_43469("logistics.parcel_size", ParcelSize.values()[Math.clamp(field_2797.property(9), 0, 2)].label()), 174, 109, 0xFFF4C53B, false);
        ctx.method_51439(field_22793, class_2561.method_43469("logistics.cost", field_2797.property(5)), 174, 123, 0xFFB5C8CE, false);
        ctx.method_51439(field_22793, class_2561.method_43469("logistics.my_count", field_2797.property(1)), 12, 214, 0xFF97BEAE, false);
    }

    @Override
    public boolean method_25404(int key, int scan, int modifiers) {
        // Keys take the normal path when neither text field has focus, and key 256 always does,
        // even while typing.
        if (!recipient.method_25370() && !destination.method_25370() || key == 256) return super.method_25404(key, scan, modifiers);
        // If both fields report focus, recipient takes the key.
        class_342 field = recipient.method_25370() ? recipient : destination;
        // swallow the inventory key so typing in a field does not close the screen
        return field.method_25404(key, scan, modifiers) || key == 69;
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // method_2380 runs after super, so what it draws lands over the rest of the screen.
        super.method_25394(ctx, mx, my, delta);
        method_2380(ctx, mx, my);
    }
}
