// Stand-in for Minecraft's MoveControl; no pathfinding here, so nothing asks it to move.
package net.minecraft;

public class class_1335 {
    protected final class_1308 field_6371;
    protected double field_6370, field_6367, field_6372;
    protected class_1336 field_6374 = class_1336.field_6377;

    public class_1335(class_1308 entity) { field_6371 = entity; }

    public void method_6239(double x, double y, double z, double speed) {
        field_6370 = x; field_6367 = z; field_6372 = speed;
        field_6374 = class_1336.field_6378;
    }

    public void method_6240() { field_6371.method_5930(0.0F); }

    public enum class_1336 { field_6377, field_6378 }
}
