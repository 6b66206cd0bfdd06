// Stand-in for Minecraft's RotationAxis (the real game is not available here).
package net.minecraft;

import org.joml.Quaternionf;

public interface class_7833 {
    class_7833 field_40714 = rad -> new Quaternionf().rotationX(rad);
    class_7833 field_40716 = rad -> new Quaternionf().rotationY(rad);

    Quaternionf rotation(float rad);

    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
