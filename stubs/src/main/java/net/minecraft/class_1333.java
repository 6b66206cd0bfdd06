// Stand-in for Minecraft's LookControl (the real game is not available here).
package net.minecraft;

public class class_1333 {
    private final class_1308 entity;

    public class_1333(class_1308 entity) { this.entity = entity; }

    public void method_20248(double x, double y, double z) {
        entity.method_5847((float) Math.toDegrees(Math.atan2(z - entity.method_23321(), x - entity.method_23317())) - 90.0F);
    }
}
