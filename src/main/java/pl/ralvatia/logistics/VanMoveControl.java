/*
 * Drives the van toward a target set each tick by moveTo or reverseTo. It steers by a limited yaw
 * step and eases a throttle toward a speed scaled by heading error and remaining distance. Each
 * target is consumed in the tick that reads it, so callers must set it again every tick or the
 * throttle decays to zero.
 */
package pl.ralvatia.logistics;

import net.minecraft.class_1335;
import net.minecraft.class_3532;
import net.minecraft.class_5134;

import pl.ralvatia.ModConfig;

public final class VanMoveControl extends class_1335 {
    public static final float MAX_TURN = 2.5F;
    private float throttle;
    /**
     * Set by whichever target method was called last. It flips the heading by 180 degrees and the
     * forward sign.
     */
    private boolean reverse;
    public VanMoveControl(VanEntity van) { super(van); }
    @Override public void method_6239(double x, double y, double z, double speed) { reverse = false; super.method_6239(x, y, z, speed); }
    public void reverseTo(double x, double y, double z, double speed) { reverse = true; super.method_6239(x, y, z, speed); }
    @Override public void method_6240() {
        float wanted = 0.0F;
        if (field_6374 == class_1335.class_1336.field_6378) {
            // Switching to the waiting state consumes the target. Without a fresh target next
            // tick, wanted stays 0.
            field_6374 = class_1335.class_1336.field_6377; double dx = field_6370 - field_6371.method_23317(), dz = field_6367 - field_6371.method_23321(); double dist = Math.sqrt(dx * dx + dz * dz);
            // The yaw step is clamped to the configured turn limit. Corner slows sharp turns: a
            // 55-degree error gives 0.5, with 0.18 as the floor. Stop eases in within 2 blocks: 1
            // block gives 0.5, with 0.2 as the floor. Both factors use the heading error from
            // before this tick's turn.
            if (dist > 0.25 && field_6372 > 0.0) { float desired = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F; if (reverse) desired += 180.0F; float diff = class_3532.method_15393(desired - field_6371.method_36454()); field_6371.method_36456(field_6371.method_36454() + class_3532.method_15363(diff, (float) -ModConfig.INSTANCE.courierTurnDegrees, (float) ModConfig.INSTANCE.courierTurnDegrees)); field_6371.method_5636(field_6371.method_36454()); field_6371.method_5847(field_6371.method_36454()); float corner = class_3532.method_15363(1.0F - Math.abs(diff) / 110.0F, 0.18F, 1.0F); float stop = (float) class_3532.method_15350(dist / 2.0, 0.2, 1.0); wanted = (float) (field_6372 * ModConfig.INSTANCE.courierSpeedMultiplier * field_6371.method_45325(class_5134.field_23719)) * corner * stop; }
        }
        // The throttle rises by at most 0.009 and falls by at most 0.018 per tick. Values under
        // 0.001 snap to zero so the van actually stops.
        throttle += class_3532.method_15363(wanted - throttle, -0.018F, 0.009F); if (throttle < 0.001F) throttle = 0.0F;
        field_6371.method_6125(throttle); field_6371.method_5930(throttle > 0.0F ? (reverse ? -1 : 1) : 0.0F); field_6371.method_5938(0.0F);
    }
}
