// Stand-in for Minecraft's EntityAttributes (the real game is not available here).
package net.minecraft;

public final class class_5134 {
    public static final class_1320 field_23716 = new class_1320("max_health", 20.0);
    public static final class_1320 field_23719 = new class_1320("movement_speed", 0.7);
    public static final class_1320 field_23717 = new class_1320("follow_range", 32.0);
    public static final class_1320 field_47761 = new class_1320("step_height", 0.6);
    public static final class_1320 field_23728 = new class_1320("jump_strength", 0.42);
}
