// Stand-in for Minecraft's ScreenHandler: slots, synced properties and button clicks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int field_7763;
    private final class_3917<?> type;
    private final List<class_3913> properties = new ArrayList<>();
    private Runnable listener = () -> {};

    protected class_1703(class_3917<?> type, int syncId) { this.type = type; field_7763 = syncId; }

    public class_3917<?> method_17358() { return type; }
    public class_1735 method_7611(int index) { return field_7761.get(index); }
    public void setListener(Runnable listener) { this.listener = listener; }

    protected class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        return slot;
    }

    protected void method_17360(class_3913 delegate) { properties.add(delegate); }

    public abstract boolean method_7597(class_1657 player);
    public abstract class_1799 method_7601(class_1657 player, int slot);
    public boolean method_7604(class_1657 player, int id) { return false; }
    public void method_7595(class_1657 player) {}
    public void method_7623() { listener.run(); }

    /** Hands every stack of the inventory back to the player, dropping what does not fit. */
    protected void method_7607(class_1657 player, class_1263 inventory) {
        // Dead or disconnected players still have the stacks offered to their inventory here; the
        // game drops everything for them.
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5441(i);
            if (!player.method_31548().method_7394(stack) && !stack.method_7960()) player.method_7328(stack, false);
        }
    }

    /** Moves the stack into slots start..end-1: first onto matching stacks, then into empty slots. */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int n = 0; n < end - start && !stack.method_7960(); n++) {
                class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
                class_1799 target = slot.method_7677();
                if (pass == 0 && class_1799.method_31577(target, stack) && !target.method_7960()) {
                    int amount = Math.min(stack.method_7947(), Math.min(slot.method_7675(), target.method_7914()) - target.method_7947());
                    if (amount > 0) { target.method_7933(amount); stack.method_7934(amount); slot.method_7668(); moved = true; }
                } else if (pass == 1 && target.method_7960() && slot.method_7680(stack)) {
                    int amount = Math.min(stack.method_7947(), Math.min(slot.method_7675(), stack.method_7914()));
                    slot.method_53512(stack.method_46651(amount));
                    stack.method_7934(amount);
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** Copies slot contents and property values to the client's handler of the same screen. */
    public void syncTo(class_1703 client) {
        for (int i = 0; i < field_7761.size() && i < client.field_7761.size(); i++) client.field_7761.get(i).method_53512(field_7761.get(i).method_7677().method_7972());
        for (int p = 0; p < properties.size() && p < client.properties.size(); p++)
            for (int i = 0; i < properties.get(p).method_17389(); i++) client.properties.get(p).method_17391(i, (short) properties.get(p).method_17390(i));
    }
}
