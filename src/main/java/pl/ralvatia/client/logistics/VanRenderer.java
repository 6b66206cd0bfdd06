/*
 * Draws the van from colored boxes and cylinders through Mesh, in a matrix stack turned by the
 * body yaw. The model's front is at negative z and its x axis runs across the van. Body panels use
 * three colors read from ModConfig; every other part uses a fixed ARGB value. Moving parts read
 * state from the van: wheel spin interpolated from wheelTravel, front-wheel steering from the yaw
 * change, rear door swing from rearAngle, and cargo from visibleCargo. Seated couriers are drawn
 * through CourierRenderer, and the windows come last in a separate translucent-colored buffer,
 * before the outer push is popped.
 */
package pl.ralvatia.client.logistics;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import pl.ralvatia.ModConfig;
import pl.ralvatia.logistics.CourierEntity;
import pl.ralvatia.logistics.VanEntity;

@Environment(EnvType.CLIENT)
public final class VanRenderer extends class_897<VanEntity> {

    public VanRenderer(class_5617.class_5618 ctx) {
        super(ctx);
        field_4673 = 2.1F;
    }

    @Override
    public class_2960 method_3931(VanEntity entity) {
        // Every part is colored per box through ARGB arguments, so the single Mesh.WHITE texture
        // serves the whole model.
        return Mesh.WHITE;
    }

    @Override
    public void method_3936(VanEntity van, float yaw, float delta, class_4587 m,
                       class_4597 providers, int light) {
        // This outer push is matched by the pop just before the super call. The steering rim, each
        // wheel and each rear door push and pop their own transforms inside it.
        m.method_22903();
        m.method_22907(class_7833.field_40716.rotationDegrees(180.0F - yaw));
        class_4588 v = Mesh.buffer(providers);
        ModConfig config = ModConfig.INSTANCE;
        // Read on every frame, so config color changes show on the next render.
        int mainColor = config.getLockerColorInt();
        int highlightColor = config.getLockerHighlightColorInt();
        int accentColor = config.getLockerAccentColorInt();

        // Half-width 1.2 gives a body 2.4 wide, and zMin/zMax give 6.7 long. Side parts are placed
        // as offsets from hx, so changing it moves them with the body.
        final double hx = 1.2;
        final double zMin = -3.35, zMax = 3.35;

        Mesh.box(m, v, -hx, 0.43, zMin, hx, 0.69, zMax, 0xFF303941, light);

        // Cross bars sit at z -2.18 and 2.24, the same z values used later for the wheel centres.
        for (double zz : new double[]{-2.18, 2.24}) {
            Mesh.box(m, v, -(hx + 0.19), 0.39, zz - 0.065, hx + 0.19, 0.52, zz + 0.065, 0xFF7E858A, light);
        }

        for (int side : new int[]{-1, 1}) {
            Mesh.box(m, v, side < 0 ? -(hx + 0.18) : hx - 0.16, 0.48, -2.00,
                    side < 0 ? -(hx - 0.16) : hx + 0.18, 0.61, -0.95, 0xFF818B92, light);
            for (int i = 0; i < 6; i++) {
                // Six thin strips on top of each step, 0.14 apart: i = 5 spans z -1.20..-1.14.
                Mesh.box(m, v, side < 0 ? -(hx + 0.15) : hx - 0.12, 0.612, -1.90 + i * 0.14,
                        side < 0 ? -(hx - 0.12) : hx + 0.15, 0.625, -1.84 + i * 0.14, 0xFF3C454D, light);
            }
        }

        Mesh.box(m, v, -hx - 0.02, 0.69, -3.28, hx + 0.02, 1.34, -2.57, mainColor, light);
        Mesh.box(m, v, -hx + 0.02, 1.34, -3.24, hx - 0.02, 1.43, -2.57, highlightColor, light);

        Mesh.box(m, v, -hx - 0.04, 0.68, -2.57, hx + 0.04, 1.34, -0.85, mainColor, light);

        for (int side : new int[]{-1, 1}) {
            // x0/x1 mirror each side into a 0.10-thick frame. Its four boxes leave an opening at y
            // 1.47..2.59, z -2.44..-1.02, which the side glass at the end covers.
            double x0 = side < 0 ? -hx - 0.04 : hx - 0.06;
            double x1 = side < 0 ? -hx + 0.06 : hx + 0.04;

            Mesh.box(m, v, x0, 1.34, -2.61, x1, 2.70, -2.44, mainColor, light);
            Mesh.box(m, v, x0, 1.34, -1.02, x1, 2.70, -0.85, mainColor, light);
            Mesh.box(m, v, x0, 1.34, -2.46, x1, 1.47, -1.02, mainColor, light);
            Mesh.box(m, v, x0, 2.59, -2.48, x1, 2.70, -1.00, mainColor, light);

            // The layered boxes on each door grow in thickness (0.014, 0.022, 0.052, 0.064), so
            // each later box stands out past the one before it.
            double surface = side < 0 ? -(hx + 0.052) : hx + 0.052;
            Mesh.box(m, v, surface - 0.007, 0.74, -2.43, surface + 0.007,
                    1.34, -1.00, 0xFFC39323, light);
            Mesh.box(m, v, surface - 0.011, 0.77, -2.40, surface + 0.011,
                    1.31, -1.03, mainColor, light);
            Mesh.box(m, v, surface - 0.026, 1.13, -1.29, surface + 0.026, 1.20, -1.06, accentColor, light);
            Mesh.box(m, v, surface - 0.032, 1.15, -1.25, surface + 0.032, 1.18, -1.10, 0xFF87939B, light);

            // Three stacked boxes project outboard of the cab at y 1.65..2.00, the outermost face
            // reaching 0.305 beyond hx.
            Mesh.box(m, v, side < 0 ? -(hx + 0.25) : hx + 0.03, 1.78, -2.25,
                    side < 0 ? -(hx + 0.03) : hx + 0.25, 1.82, -2.18, Mesh.METAL, light);
            Mesh.box(m, v, side < 0 ? -(hx + 0.30) : hx + 0.20, 1.65, -2.37,
                    side < 0 ? -(hx + 0.20) : hx + 0.30, 2.00, -2.13, accentColor, light);
            Mesh.box(m, v, side < 0 ? -(hx + 0.305) : hx + 0.297, 1.69, -2.34,
                    side < 0 ? -(hx + 0.297) : hx + 0.305, 1.97, -2.16, 0xFFA5C2C9, light);
        }

        Mesh.box(m, v, -hx - 0.05, 2.69, -2.63, hx + 0.05, 2.80, -0.85, mainColor, light);
        // The windscreen opening spans y 1.51..2.58. Accent bars frame it above and below, and a
        // 0.05-wide centre bar splits it at x = 0.
        Mesh.box(m, v, -hx, 1.42, -2.63, hx, 1.51, -2.50, accentColor, light);
        Mesh.box(m, v, -hx, 2.58, -2.63, hx, 2.69, -2.50, accentColor, light);
        Mesh.box(m, v, -0.025, 1.49, -2.63, 0.025, 2.59, -2.50, accentColor, light);
        for (double x : new double[]{-0.64, 0.50}) {
            Mesh.box(m, v, x, 1.53, -2.675, x + 0.48, 1.55, -2.64, 0xFF313A42, light);
        }

        Mesh.box(m, v, -1.1, 0.72, -2.48, 1.1, 0.82, -0.87, 0xFF5C6466, light);

        Mesh.box(m, v, -1.1, 1.10, -2.55, 1.1, 1.38, -2.30, 0xFF3C454C, light);

        // Seat-shaped stacks of base, back and top sit at x ±0.6, each 0.60 wide.
        for (double x : new double[]{-0.6, 0.6}) {
            Mesh.box(m, v, x - 0.30, 0.82, -1.96, x + 0.30, 1.10, -1.19, 0xFF3B454F, light);
            Mesh.box(m, v, x - 0.30, 1.10, -1.25, x + 0.30, 1.91, -1.06, 0xFF444F5B, light);
            Mesh.box(m, v, x - 0.24, 1.91, -1.21, x + 0.24, 2.12, -1.09, 0xFF38424D, light);
        }

        // steering wheel rim, tilted towards the driver
        m.method_22903();
        // Centred at x -0.6, in line with the left seat; the four boxes then form a square ring
        // 0.48 wide around the rotated origin.
        m.method_22904(-0.6, 1.42, -2.22);
        m.method_22907(class_7833.field_40714.rotationDegrees(60.0F));
        Mesh.box(m, v, -0.24, -0.025, -0.20, 0.24, 0.025, -0.15, accentColor, light);
        Mesh.box(m, v, -0.24, -0.025, 0.15, 0.24, 0.025, 0.20, accentColor, light);
        Mesh.box(m, v, -0.24, -0.025, -0.15, -0.19, 0.025, 0.15, accentColor, light);
        Mesh.box(m, v, 0.19, -0.025, -0.15, 0.24, 0.025, 0.15, accentColor, light);
        m.method_22909();

        Mesh.box(m, v, -1.30, 0.43, -3.50, 1.30, 0.64, -3.28, 0xFF8D979E, light);

        Mesh.box(m, v, -0.69, 0.77, -3.31, 0.69, 1.17, -3.28, 0xFF28313A, light);
        // Four horizontal strips over the dark panel, 0.085 apart in y.
        for (int i = 0; i < 4; i++) {
            Mesh.box(m, v, -0.65, 0.82 + i * 0.085, -3.325, 0.65, 0.85 + i * 0.085, -3.31, 0xFF9DA7AD, light);
        }

        for (int side : new int[]{-1, 1}) {
            // Front light clusters at x ±0.97, each with an accent surround and two lens boxes.
            double x = side * 0.97;
            Mesh.box(m, v, x - 0.20, 0.81, -3.34, x + 0.20, 1.16, -3.30, accentColor, light);
            // headlight drawn at full brightness
            Mesh.box(m, v, x - 0.15, 0.87, -3.345, x + 0.15, 1.12, -3.34, 0xFFFBE6B0, 0xF000F0);
            Mesh.box(m, v, x - 0.15, 0.81, -3.345, x + 0.15, 0.86, -3.34, 0xFFE79927, light);
        }
        Mesh.box(m, v, -0.32, 0.45, -3.512, 0.32, 0.57, -3.50, 0xFFE5E8DC, light);
        for (int i = 0; i < 6; i++) {
            Mesh.box(m, v, -0.25 + i * 0.08, 0.48, -3.516, -0.22 + i * 0.08, 0.54, -3.512, 0xFF3B4650, light);
        }

        // The cargo box runs from z -0.87 to 3.32, with side walls 0.12 thick up to y 2.92, a
        // lighter top rim and a floor strip.
        Mesh.box(m, v, -hx - 0.08, 0.78, -0.87, -hx + 0.04, 2.92, 3.32, mainColor, light);
        Mesh.box(m, v, hx - 0.04, 0.78, -0.87, hx + 0.08, 2.92, 3.32, mainColor, light);
        Mesh.box(m, v, -hx - 0.08, 2.92, -0.87, hx + 0.08, 3.00, 3.32, highlightColor, light);
        Mesh.box(m, v, -hx + 0.04, 0.78, -0.87, hx - 0.04, 0.90, 3.32, 0xFF72797B, light);
        Mesh.box(m, v, -hx + 0.04, 0.90, -0.87, hx - 0.04, 2.92, -0.76, 0xFFD9AA29, light);

        for (int side : new int[]{-1, 1}) {
            // Panels and trim sit just outside the cargo walls at x ±1.29, with thickness growing
            // layer by layer so each stays visible.
            double x = side * (hx + 0.09);
            Mesh.box(m, v, x - 0.012, 1.00, -0.65, x + 0.012, 2.75, 3.13, 0xFFE8B630, light);
            for (double z : new double[]{-0.65, 0.62, 1.89, 3.13}) {
                Mesh.box(m, v, x - 0.025, 0.98, z - 0.014, x + 0.025, 2.77, z + 0.014, 0xFFD1A329, light);
            }
            Mesh.box(m, v, x - 0.028, 0.88, -0.75, x + 0.028, 0.95, 3.20, Mesh.METAL, light);
            Mesh.box(m, v, x - 0.028, 2.78, -0.75, x + 0.028, 2.83, 3.20, 0xFFFFDD5D, light);
            for (double z : new double[]{-0.52, 1.52, 3.02}) {
                Mesh.box(m, v, x - 0.033, 1.02, z, x + 0.033, 1.11, z + 0.14, 0xFFE58E21, light);
            }
            Mesh.box(m, v, x - 0.040, 1.82, 0.62, x + 0.040, 2.34, 1.38, 0xFF384550, light);
            Mesh.box(m, v, x - 0.045, 2.02, 0.68, x + 0.045, 2.08, 1.32, 0xFFF1D999, light);
        }

        for (int side : new int[]{-1, 1}) {
            // Rear posts 0.14 thick on both sides, joined by the header bar drawn next.
            Mesh.box(m, v, side < 0 ? -(hx + 0.10) : hx - 0.04, 0.72, 3.22,
                    side < 0 ? -(hx - 0.04) : hx + 0.10, 2.94, 3.38, Mesh.METAL, light);
        }
        Mesh.box(m, v, -hx - 0.10, 2.83, 3.22, hx + 0.10, 2.96, 3.39, Mesh.METAL, light);

        Mesh.box(m, v, -1.35, 0.43, 3.25, 1.35, 0.66, 3.50, 0xFF858F96, light);
        for (int side : new int[]{-1, 1}) {
            // Rear light clusters at x ±1.21, each with three lens boxes stacked from y 0.80 to
            // 1.14.
            double x = side * 1.21;
            Mesh.box(m, v, x - 0.08, 0.78, 3.39, x + 0.08, 1.17, 3.41, 0xFF402F31, light);
            Mesh.box(m, v, x - 0.06, 1.00, 3.415, x + 0.06, 1.14, 3.42, 0xFFE24E3B, light);
            Mesh.box(m, v, x - 0.06, 0.89, 3.415, x + 0.06, 0.98, 3.42, 0xFFFFBC3D, light);
            Mesh.box(m, v, x - 0.06, 0.80, 3.415, x + 0.06, 0.87, 3.42, 0xFFD4E1E6, light);
        }

        for (int side : new int[]{-1, 1}) {
            for (double z : new double[]{-2.18, 2.24}) {
                m.method_22903();
                // Four wheel hubs at x ±1.25, y 0.5, z -2.18 (front) or 2.24 (rear).
                m.method_22904(side * 1.25, 0.50, z);
                // front wheels steer with the yaw change
                if (z < 0.0) {
                    // The yaw difference since the previous tick is multiplied by 6 and clamped to
                    // ±22 degrees. A 2-degree turn steers 12 degrees, and a 5-degree turn gives
                    // 30, which is clamped to 22.
                    m.method_22907(class_7833.field_40716.rotationDegrees(
                            class_3532.method_15363(class_3532.method_15393(van.method_36454() - van.field_5982) * 6.0F, -22.0F, 22.0F)));
                }
                // The spin is interpolated by delta between prevWheelTravel and wheelTravel and
                // applied as radians, since it goes through rotation rather than rotationDegrees.
                m.method_22907(class_7833.field_40714.rotation(class_3532.method_16439(delta, van.prevWheelTravel, van.wheelTravel)));
                Mesh.cylinderX(m, v, -0.240, 0.240, 0.500, 12, 0xFF20252B, light);
                Mesh.cylinderX(m, v, side < 0 ? -0.250 : 0.240, side < 0 ? -0.240 : 0.250, 0.300, 12, 0xFF89939C, light);
                Mesh.cylinderX(m, v, side < 0 ? -0.260 : 0.250, side < 0 ? -0.250 : 0.260, 0.120, 8, 0xFF47535F, light);
                for (int i = 0; i < 5; i++) {
                    // Five studs 72 degrees apart on a 0.2 circle: i = 1 gives a ≈ 1.257, y ≈
                    // 0.190, z ≈ 0.062.
                    double a = 2.0 * Math.PI * i / 5.0;
                    double yy = Math.sin(a) * 0.200, zz = Math.cos(a) * 0.200;
                    Mesh.box(m, v, side < 0 ? -0.270 : 0.255, yy - 0.022, zz - 0.022,
                            side < 0 ? -0.255 : 0.270, yy + 0.022, zz + 0.022, 0xFFD0D8DA, light);
                }
                // Popped before the fender and flap, so those stay fixed while the wheel turns and
                // steers.
                m.method_22909();

                // The fender spans z ±0.58 around the hub, and the flap sits just behind it at z
                // +0.53..+0.61.
                Mesh.box(m, v, side < 0 ? -(hx + 0.30) : hx - 0.04, 1.01, z - 0.58,
                        side < 0 ? -(hx - 0.04) : hx + 0.30, 1.13, z + 0.58, mainColor, light);

                Mesh.box(m, v, side < 0 ? -(hx + 0.29) : hx - 0.02, 0.18, z + 0.53,
                        side < 0 ? -(hx - 0.02) : hx + 0.29, 0.86, z + 0.61, 0xFF252D33, light);
            }
        }

        // Interpolated once, then shared by both doors.
        float rear = class_3532.method_16439(delta, van.prevRearAngle, van.rearAngle);
        for (int side : new int[]{-1, 1}) {
            m.method_22903();
            m.method_22904(side * (hx - 0.05), 0.91, 3.31);

            // Opposite signs per side mirror the swing: rear 0.5 turns the left door +55 degrees
            // and the right door -55.
            m.method_22907(class_7833.field_40716.rotationDegrees(side * rear * -110.0F));
            // Each door spans from its hinge post inward to x = 0 (width hx - 0.06), so the pair
            // closes the opening and each door turns about its own hinge.
            double l = side < 0 ? 0.0 : -(hx - 0.06), r = side < 0 ? (hx - 0.06) : 0.0;
            Mesh.box(m, v, l, 0.00, -0.080, r, 1.910, 0.035, 0xFFD0A126, light);
            Mesh.box(m, v, l + 0.035, 0.04, 0.036, r - 0.035, 1.87, 0.047, mainColor, light);

            // Bar placed 0.35 in from the door's outer edge, on the side toward the centre.
            double bar = side < 0 ? hx - 0.35 : -(hx - 0.35);
            Mesh.box(m, v, bar - 0.025, 0.12, 0.05, bar + 0.025, 1.79, 0.075, 0xFF929C9F, light);
            Mesh.box(m, v, bar - 0.130, 0.79, 0.078, bar + 0.090, 0.85, 0.105, accentColor, light);
            for (double yy : new double[]{0.24, 1.03, 1.69}) {
                Mesh.box(m, v, side < 0 ? -0.050 : -0.020, yy, -0.020,
                        side < 0 ? 0.020 : 0.050, yy + 0.12, 0.09, 0xFFA2A9AA, light);
            }
            m.method_22909();
        }

        // cargo slots laid out as a 3x3x3 grid
        for (int i = 0; i < 27; i++) {
            // Index mapping is i % 3 → x column (0.69 step), (i / 3) % 3 → z row (0.86 step), and
            // i / 9 → layer (0.57 step). For i = 14: x = 0.36, z = 0.96, y = 1.49. Each crate is
            // 0.57 × 0.50 × 0.69, leaving gaps between cells.
            if (!van.visibleCargo(i)) continue;

            double x = -1.02 + (i % 3) * 0.69, y = 0.92 + (i / 9) * 0.57, z = 0.10 + ((i / 3) % 3) * 0.86;
            Mesh.box(m, v, x, y, z, x + 0.57, y + 0.50, z + 0.69, 0xFF976532, light);
            Mesh.box(m, v, x + 0.020, y + 0.035, z - 0.006, x + 0.550, y + 0.360, z + 0.695, 0xFFBB8B44, light);
            Mesh.box(m, v, x + 0.015, y + 0.380, z - 0.012, x + 0.555, y + 0.430, z + 0.700, 0xFF4F4030, light);
            Mesh.box(m, v, x + 0.025, y + 0.430, z - 0.008, x + 0.545, y + 0.490, z + 0.698, 0xFFD3A359, light);
            Mesh.box(m, v, x + 0.250, y + 0.290, z + 0.702, x + 0.320, y + 0.440, z + 0.720, 0xFFB2B6AD, light);
        }

        // Drawn inside the van's rotated matrix, so couriers turn with the van; only CourierEntity
        // passengers are drawn here.
        for (class_1297 passenger : van.method_5685()) {
            if (passenger instanceof CourierEntity courier) {
                CourierRenderer.renderSeated(courier, delta, m, providers, light);
            }
        }

        // Uses its own buffer from method_23580, and its colors have an alpha byte below 0xFF, so
        // the windows let the cab interior show through.
        class_4588 glass = providers.getBuffer(class_1921.method_23580(Mesh.WHITE));
        Mesh.box(m, glass, -1.1, 1.52, -2.64, 1.1, 2.58, -2.63, 0x487FC6D9, light);
        Mesh.box(m, glass, -(hx + 0.052), 1.48, -2.43, -(hx + 0.045), 2.57, -1.03, 0x387FC6D9, light);
        Mesh.box(m, glass, hx + 0.045, 1.48, -2.43, hx + 0.052, 2.57, -1.03, 0x387FC6D9, light);
        // Popped before super, so the base renderer gets the stack without the van's yaw rotation.
        m.method_22909();
        super.method_3936(van, yaw, delta, m, providers, light);
    }
}
