// Stand-in for Minecraft's ScreenHandlerType (the real game is not available here).
package net.minecraft;

public final class class_3917<T extends class_1703> {
    public static final class_3917<class_1707> field_17326 = class_2378.method_10230(class_7923.field_41187, class_2960.method_60654("generic_9x3"),
            new class_3917<>((syncId, inventory) -> class_1707.method_19245(syncId, inventory, new class_1277(27)), class_7701.field_40182));
    private final class_3918<T> factory;

    public class_3917(class_3918<T> factory, class_7701 features) { this.factory = factory; }

    /** The client's handler of a screen the server opened. */
    public T create(int syncId, class_1661 inventory) { return factory.create(syncId, inventory); }

    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 inventory);
    }
}
