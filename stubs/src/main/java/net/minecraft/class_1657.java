// Stand-in for Minecraft's PlayerEntity: the hands are the selected hotbar slot and the off-hand slot.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    public class_1703 field_7512;
    private boolean creative;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        method_5826(profile.getId());
    }

    public GameProfile method_7334() { return profile; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }
    public class_1661 method_31548() { return inventory; }
    public boolean method_7337() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }
    @Override public double method_5751() { return 1.62; }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventory.method_5438(inventory.field_7545) : inventory.method_5438(class_1661.OFF_HAND);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        inventory.method_5447(slot == class_1304.field_6173 ? inventory.field_7545 : class_1661.OFF_HAND, stack);
    }

    public abstract void method_7353(class_2561 message, boolean overlay);
    public OptionalInt method_17355(class_747 factory) { return OptionalInt.empty(); }
    /**
     * The open handler is set to null here; the game falls back to the player's own inventory
     * handler instead.
     */
    public void method_7346() { field_7512 = null; }

    /** Drops the stack at the player's feet. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) { return method_5775(stack); }
}
