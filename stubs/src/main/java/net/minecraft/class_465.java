// Stand-in for Minecraft's HandledScreen (the real game is not available here).
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    protected final T field_2797;
    protected int field_2792 = 176, field_2779 = 166, field_2776, field_2800;
    protected int field_25267 = 8, field_25268 = 6, field_25269 = 8, field_25270 = 72;
    protected final class_2561 field_29347 = class_2561.method_43470("Inventory");

    protected class_465(T handler, class_1661 inventory, class_2561 title) { super(title); field_2797 = handler; }

    public T method_17577() { return field_2797; }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, field_25267, field_25268, 0x404040, false);
        context.method_51439(field_22793, field_29347, field_25269, field_25270, 0x404040, false);
    }

    protected void method_37432() {}
    public void tick() { method_37432(); }

    /** Shows the tooltip of the stack in the slot under the mouse. */
    protected void method_2380(class_332 context, int mouseX, int mouseY) {
        for (class_1735 slot : field_2797.field_7761) {
            int sx = field_2776 + slot.field_7873, sy = field_2800 + slot.field_7872;
            if (slot.method_7681() && mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16) context.method_51446(field_22793, slot.method_7677(), mouseX, mouseY);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
        method_2388(context, mouseX, mouseY);
    }

    /** Escape or the inventory key closes the screen. */
    @Override
    public boolean method_25404(int key, int scanCode, int modifiers) {
        // Any other key gives false, and the inventory key is fixed to code 69 rather than read
        // from the key bindings as in Minecraft; closing goes straight to the server player's
        // handler.
        if (key != 256 && key != 69) return false;
        if (field_22787.field_1724 != null) field_22787.field_1724.server.method_7346();
        return true;
    }
}
