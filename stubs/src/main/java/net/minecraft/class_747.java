// Stand-in for Minecraft's SimpleNamedScreenHandlerFactory (the real game is not available here).
package net.minecraft;

public final class class_747 {
    private final class_1270 factory;
    private final class_2561 name;

    public class_747(class_1270 factory, class_2561 name) { this.factory = factory; this.name = name; }

    public class_2561 method_5476() { return name; }
    public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player) { return factory.createMenu(syncId, inventory, player); }
}
