// Stand-in for Minecraft's AbstractHorseEntity: a saddled mount steered by the player riding it.
package net.minecraft;

public abstract class class_1498 extends class_1314 {
    private boolean tame;

    protected class_1498(class_1299<? extends class_1498> type, class_1937 world) { super(type, world); }

    public static class_5132.class_5133 method_26899() { return method_26828().method_26868(class_5134.field_23728, 0.7).method_26868(class_5134.field_23719, 0.225); }

    public void method_6766(boolean tame) { this.tame = tame; }
    public boolean method_6725() { return false; }
    public boolean method_6481(class_1799 stack) { return false; }
    public void method_6154(int strength) {}
    public void method_6155(int strength) {}
    public boolean method_6153() { return true; }
    public void method_6722(class_1657 player) {}

    /** The saddled mount obeys the player on it. */
    @Override
    public class_1309 method_5642() { return method_6725() && method_5782() && method_5685().getFirst() instanceof class_1657 p ? p : null; }

    /** The rider in control, as method_5642 gives it. */
    public class_1309 method_27077() { return method_5642(); }
}
