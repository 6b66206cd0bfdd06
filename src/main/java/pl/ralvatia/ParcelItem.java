/*
 * Defines a parcel item that carries one to nine item stacks, plus the ids and names of its sender
 * and recipient. The `create` overloads all lead to the list version. That version stores a tag
 * compound of names, ids and size in one component and copies of the contents in another. The
 * static readers read those same components back, and `valid` and `canOpen` are built on those
 * readers. On the server, using the item lets the recipient or the sender unpack it. The whole
 * payload is first test-fitted into a copied inventory; only then is the parcel consumed, the
 * first stack put into the hand and the rest handed out.
 */
package pl.ralvatia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_9279;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

public final class ParcelItem extends class_1792 {
    public ParcelItem() {
        // The settings builder is given 1, and the use handler below also refuses any held stack
        // whose count is not one.
        super(new class_1792.class_1793().method_7889(1));
    }

    public static class_1799 create(class_1657 sender, class_1657 recipient, class_1799 contents) {
        // Takes the recipient's UUID and profile name from the player object and delegates.
        return create(sender, recipient.method_5667(), recipient.method_7334().getName(), contents);
    }

    public static class_1799 create(class_1657 sender, UUID recipient, String recipientName, class_1799 contents) {
        return create(sender, recipient, recipientName, List.of(contents));
    }

    /**
     * Rejects empty lists and lists of more than nine stacks, the same bounds `valid` checks
     * later. Each stack is copied before it is stored, so later edits to the caller's stacks do
     * not reach the parcel.
     */
    public static class_1799 create(class_1657 sender, UUID recipient, String recipientName, List<class_1799> contents) {
        if (contents.isEmpty() || contents.size() > 9) throw new IllegalArgumentException("Parcel must contain 1 to 9 stacks");
        class_1799 stack = new class_1799(ModItems.PARCEL);
        class_2487 data = new class_2487();
        data.method_25927("Recipient", recipient);
        data.method_25927("Sender", sender.method_5667());
        data.method_10582("RecipientName", recipientName);
        data.method_10582("SenderName", sender.method_7334().getName());
        // The size is worked out once, when the parcel is made, and stored by enum name;
        // `ParcelSize.of(stack)` reads it back instead of recounting.
        data.method_10582("ParcelSize", ParcelSize.of(contents).name());
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(data));
        stack.method_57379(class_9334.field_49622, class_9288.method_57493(contents.stream().map(class_1799::method_7972).toList()));
        return stack;
    }

    /**
     * Reads the container component, or an empty default when it is absent, and returns copies. A
     * stack without contents therefore gives an empty list, and callers may change the returned
     * stacks without touching the parcel.
     */
    public static List<class_1799> contents(class_1799 parcel) {
        return parcel.method_57825(class_9334.field_49622, class_9288.field_49334)
                .method_59712().map(class_1799::method_7972).toList();
    }

    /**
     * A parcel counts as valid only if it is the parcel item, has a stored recipient, and holds
     * one to nine stacks, none of which is itself a parcel. Nested parcels therefore cannot be
     * opened.
     */
    public static boolean valid(class_1799 parcel) {
        List<class_1799> items = contents(parcel);
        return parcel.method_31574(ModItems.PARCEL)
                && recipient(parcel) != null
                && !items.isEmpty()
                && items.size() <= 9
                && items.stream().noneMatch(stack -> stack.method_31574(ModItems.PARCEL));
    }

    /**
     * Falls back to an empty default compound when the component is missing, so the getters below
     * never have to handle a null component.
     */
    private static class_2487 data(class_1799 stack) {
        return stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
    }

    public static UUID recipient(class_1799 stack) {
        class_2487 data = data(stack);
        // Null means a blank parcel; the tooltip checks for this case.
        return data.method_25928("Recipient") ? data.method_25926("Recipient") : null;
    }

    public static String recipientName(class_1799 stack) {
        return data(stack).method_10558("RecipientName");
    }

    public static UUID sender(class_1799 stack) {
        class_2487 data = data(stack);
        return data.method_25928("Sender") ? data.method_25926("Sender") : null;
    }

    public static String senderName(class_1799 stack) {
        return data(stack).method_10558("SenderName");
    }

    /**
     * Either the stored recipient or the stored sender may open the parcel, and a stack with
     * neither key matches nobody. `uuid` must not be null, since `equals` is called on it.
     */
    public static boolean canOpen(class_1799 stack, UUID uuid) {
        class_2487 data = data(stack);
        return data.method_25928("Recipient") && uuid.equals(data.method_25926("Recipient"))
                || (data.method_25928("Sender") && uuid.equals(data.method_25926("Sender")));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // On the client side this only reports success with the stack unchanged; every check and
        // change happens on the server path below.
        if (world.field_9236) return class_1271.method_22427(stack);
        // Ownership is checked before validity, so a player who may not open the parcel gets the
        // not-yours message even when the parcel is malformed.
        if (!canOpen(stack, player.method_5667())) {
            player.method_7353(class_2561.method_43471("message.ralvatia.not_yours"), true);
            return class_1271.method_22431(stack);
        }
        // Invalid parcels and held stacks with a count other than one fail without any message.
        if (!valid(stack) || stack.method_7947() != 1) return class_1271.method_22431(stack);
        List<class_1799> payloads = contents(stack);
        // Simulate the main inventory to check that every remaining payload fits before opening.
        ArrayList<class_1799> inventory = new ArrayList<>();
        // Copies the 36 main slots, so the dry run never touches the real inventory.
        for (int i = 0; i < 36; ++i) inventory.add(player.method_31548().method_5438(i).method_7972());
        // In the main hand, the selected slot receives the first payload once the parcel is used
        // up, so the simulation puts it there. In the off hand, the first payload goes to that
        // hand and takes no main slot.
        if (hand == class_1268.field_5808) inventory.set(player.method_31548().field_7545, payloads.getFirst().method_7972());
        // The first payload goes straight into the hand, so only the remaining stacks need room.
        for (class_1799 original : payloads.subList(1, payloads.size())) {
            class_1799 remaining = original.method_7972();
            for (class_1799 existing : inventory) {
                if (class_1799.method_31577(existing, remaining)) {
                    // Merges into matching stacks first; for example, 20 items against an existing
                    // 50 with a limit of 64 merge 14, leaving 6. `Math.max(0, …)` keeps an
                    // over-full slot from giving a negative count.
                    int count = Math.min(remaining.method_7947(), Math.max(0, existing.method_7914() - existing.method_7947()));
                    existing.method_7933(count);
                    remaining.method_7934(count);
                }
            }
            // Whatever is left goes into empty slots, at most one full stack per slot, until
            // nothing remains.
            for (int i = 0; i < inventory.size() && !remaining.method_7960(); ++i) {
                if (inventory.get(i).method_7960()) {
                    int count = Math.min(remaining.method_7947(), remaining.method_7914());
                    inventory.set(i, remaining.method_46651(count));
                    remaining.method_7934(count);
                }
            }
            // If any payload cannot fit completely, the method returns before changing anything,
            // so the parcel stays whole.
            if (!remaining.method_7960()) {
                player.method_7353(class_2561.method_43471("message.ralvatia.inventory_full"), true);
                return class_1271.method_22431(stack);
            }
        }
        // Reached only once every payload has fitted. The parcel is removed, the first payload
        // goes into the hand it was used from, and the others go through `InventoryOps.give`.
        stack.method_7934(1);
        player.method_6122(hand, payloads.getFirst());
        for (class_1799 payload : payloads.subList(1, payloads.size())) InventoryOps.give(player, payload);
        ShopService.ding(player);
        // Returns what the hand now holds, which is the first payload.
        return class_1271.method_22427(player.method_5998(hand));
    }

    @Override
    public void method_7851(
            class_1799 stack,
            class_1792.class_9635 context,
            List<class_2561> tooltip,
            class_1836 type
    ) {
        class_2487 data = data(stack);
        // A blank parcel shows a single line and stops, without reading names or size.
        if (recipient(stack) == null) {
            tooltip.add(class_2561.method_43471("tooltip.ralvatia.blank_parcel").method_27692(class_124.field_1080));
            return;
        }
        tooltip.add(class_2561.method_43469("tooltip.ralvatia.to", data.method_10558("RecipientName")).method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43469("tooltip.ralvatia.from", data.method_10558("SenderName")).method_27692(class_124.field_1080));
        // The size letter comes from the stored name; the stack count comes from the current
        // contents.
        tooltip.add(class_2561.method_43469("tooltip.ralvatia.size", ParcelSize.of(stack).label(), contents(stack).size()).method_27692(class_124.field_1054));
        tooltip.add(class_2561.method_43471("tooltip.ralvatia.parcel").method_27692(class_124.field_1080));
    }
}
