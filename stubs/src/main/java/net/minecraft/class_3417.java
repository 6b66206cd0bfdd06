// Stand-in for Minecraft's SoundEvents (the real game is not available here).
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14709 = class_3414.method_47908(class_2960.method_60654("entity.player.levelup"));
    public static final class_3414 field_14879 = class_3414.method_47908(class_2960.method_60654("entity.enderman.teleport"));
    public static final class_3414 field_15197 = class_3414.method_47908(class_2960.method_60654("entity.item.pickup"));
}
