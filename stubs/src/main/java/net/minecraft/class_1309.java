// Stand-in for Minecraft's LivingEntity: equipment, attributes, and movement by velocity or a rider's input.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    public float field_6220, field_6283, field_6212, field_6250;
    private float headYaw, movementSpeed;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) { super(type, world); }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    public class_1799 method_5998(class_1268 hand) { return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171); }
    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); }

    public double method_45325(class_1320 attribute) { return class_5132.valueFor(method_5864(), attribute); }

    @Override public void method_5636(float bodyYaw) { field_6283 = bodyYaw; }
    @Override public void method_5847(float headYaw) { this.headYaw = headYaw; }
    @Override public void method_22862() { super.method_22862(); field_6220 = field_6283; }
    public void method_6125(float speed) { movementSpeed = speed; }
    public void method_5930(float forward) { field_6250 = forward; }
    public void method_5938(float sideways) { field_6212 = sideways; }

    protected void method_16078() {}

    /** Dies at once, dropping what it carries. */
    public void method_5768() {
        if (!method_5805()) return;
        method_16078();
        method_31472();
    }

    public class_1309 method_5642() { return null; }
    protected class_243 method_49482(class_1657 controller, class_243 input) { return input; }
    protected class_241 method_49489(class_1309 controller) { return new class_241(method_36455(), method_36454()); }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236 || this instanceof class_1657) return;
        if (method_5642() instanceof class_1657 rider) {
            class_241 rotation = method_49489(rider);
            method_36457(rotation.field_1343);
            method_36456(rotation.field_1342);
            method_18799(inputToVelocity(method_49482(rider, new class_243(rider.field_6212, 0, rider.field_6250)), method_45325(class_5134.field_23719)));
        } else if (field_6250 != 0) {
            method_18799(inputToVelocity(new class_243(field_6212, 0, field_6250), movementSpeed));
        }
        // Velocity is added to the position as it is here, with none of the gravity, drag or
        // collision that the game applies.
        class_243 v = method_18798();
        if (v.field_1352 != 0 || v.field_1351 != 0 || v.field_1350 != 0)
            method_5814(method_23317() + v.field_1352, method_23318() + v.field_1351, method_23321() + v.field_1350);
    }

    private class_243 inputToVelocity(class_243 input, double speed) {
        double sin = Math.sin(Math.toRadians(method_36454())), cos = Math.cos(Math.toRadians(method_36454()));
        // Input longer than one is not normalised here, unlike the game. A diagonal input of (1,
        // 0, 1) therefore moves about 1.41 times speed.
        return new class_243((input.field_1352 * cos - input.field_1350 * sin) * speed, input.field_1351 * speed, (input.field_1350 * cos + input.field_1352 * sin) * speed);
    }
}
