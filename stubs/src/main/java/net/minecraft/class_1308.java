// Stand-in for Minecraft's MobEntity (the real game is not available here).
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    protected class_1335 field_6207 = new class_1335(this);
    private final class_1333 lookControl = new class_1333(this);
    private final class_1408 navigation = new class_1408();
    private boolean persistent;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        method_5959();
    }

    protected void method_5959() {}
    public void method_5971() { persistent = true; }
    /**
     * Persistence is checked here. In the game, method_5974 ignores it, and the despawn check
     * tests persistence separately.
     */
    public boolean method_5974(double distanceSquared) { return !persistent; }
    public boolean method_52534() { return false; }
    public class_1408 method_5942() { return navigation; }
    public class_1333 method_5988() { return lookControl; }
    protected class_1269 method_5992(class_1657 player, class_1268 hand) { return class_1269.field_5811; }
    @Override public class_1269 method_5688(class_1657 player, class_1268 hand) { return method_5992(player, hand); }

    public static class_5132.class_5133 method_26828() { return new class_5132.class_5133().method_26868(class_5134.field_23716, 20.0).method_26868(class_5134.field_23717, 16.0); }

    @Override
    public void method_5773() {
        if (!method_37908().field_9236) field_6207.method_6240();
        super.method_5773();
    }
}
