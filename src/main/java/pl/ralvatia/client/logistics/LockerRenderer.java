/*
 * Draws a locker station block entity on the client as a set of coloured boxes plus text. The
 * render entry point turns the pose stack to the block's facing around the block centre and works
 * out the sign name from the config. It then hands off to one of two model builders, chosen by the
 * entity's one-to-one flag. Both builders push boxes into one shared vertex consumer from Mesh.
 * For small text they only record a Label holding a copy of the current matrix, and the entry
 * point draws every recorded label with the font afterwards. Per-compartment door angles, open
 * flags and parcel flags come from the entity. The modern model's main colours come from
 * ModConfig, while the one-to-one model uses a fixed palette.
 */
package pl.ralvatia.client.logistics;

import java.util.ArrayList;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1074;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_827;

import org.joml.Matrix4f;

import pl.ralvatia.ModConfig;
import pl.ralvatia.logistics.LockerStationEntity;

/** Renders one of two station models, chosen by the block entity's 1-to-1 model flag. */
@Environment(EnvType.CLIENT)
public final class LockerRenderer implements class_827<LockerStationEntity> {
    /**
     * Taken from the renderer context in the constructor and used only after the model is built,
     * to draw the collected labels.
     */
    private final class_327 font;

    public LockerRenderer(class_5614.class_5615 context) { this.font = context.method_32143(); }

    /**
     * Returns true for every entity, whatever its model flag or state.
     */
    @Override public boolean method_3563(LockerStationEntity entity) { return true; }
    /**
     * Fixed value of 128, independent of the entity and of the config.
     */
    public int method_33893() { return 128; }

    @Override
    public void method_3569(LockerStationEntity entity, float delta, class_4587 matrices, class_4597 providers,
                       int light, int overlay) {
        // Pushed here and popped at the very end of the method, so the facing turn applied below
        // stays local to this entity's draw.
        matrices.method_22903();
        // Translating to the block centre, rotating, then translating back makes the turn pivot on
        // the middle of the origin block rather than its corner. The whole model, which reaches
        // from x=-4 to 5, swings around that same point. A facing value of 180 gives a 0-degree
        // turn and 0 gives 180 degrees.
        matrices.method_22904(0.5D, 0.0D, 0.5D);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - entity.facing().method_10144()));
        matrices.method_22904(-0.5D, 0.0D, -0.5D);

        // Filled by the builders through addLabel and drained in the loop below, after every box
        // has been emitted.
        ArrayList<Label> labels = new ArrayList<>();
        // One consumer shared by every box of both models; only the label text goes through the
        // font instead.
        class_4588 vertices = Mesh.buffer(providers);
        ModConfig config = ModConfig.INSTANCE;
        // A null name becomes empty; trimming and upper-casing make the check below
        // case-insensitive, so " Paczkomat " becomes "PACZKOMAT".
        String configured = config.lockerName == null ? "" : config.lockerName.trim().toUpperCase();
        String defaultName = class_1074.method_4662("block.ralvatia.default_locker_name").toUpperCase();
        // An empty name or either of the two listed names falls back to the upper-cased localized
        // default. Any other value is shown as typed, in upper case: "parcel locker" shows the
        // default, while "My Locker" shows "MY LOCKER".
        String stationName = configured.isEmpty() || "PACZKOMAT".equals(configured) || "PARCEL LOCKER".equals(configured)
                ? defaultName : configured;

        if (entity.isOneToOneModel()) {
            render1to1Model(entity, delta, matrices, labels, vertices, light, stationName);
        } else {
            renderModernModel(entity, delta, matrices, labels, vertices, light, stationName, config);
        }

        // An x of minus half the text width centres each string horizontally on the origin that
        // addLabel captured. Each label uses its own stored matrix, not the current stack, so its
        // position was fixed when it was recorded.
        for (Label label : labels) {
            font.method_27521(label.text, -font.method_1727(label.text) / 2.0F, 0.0F, label.color, false, label.matrix,
                    providers, class_327.class_6415.field_33993, 0, light);
        }
        // Pops the push made at the start of the method.
        matrices.method_22909();
    }

    /**
     * All coordinates are in block units relative to the already turned stack. Compartments span
     * columns x=-4..4 at depth z=0..3, and the front faces the negative z side.
     */
    private void render1to1Model(LockerStationEntity entity, float delta, class_4587 matrices,
                                 ArrayList<Label> labels, class_4588 vertices, int light, String stationName) {
        // Fixed-palette model: dark base strip, yellow body and a terminal with an LCD above the keypad.
        final int yMain    = 0xFFF7BA16;
        final int yBright  = 0xFFFFD23D;
        final int yDark    = 0xFFDB9F0B;
        final int dFrame   = 0xFF1C1E22;
        final int dBase    = 0xFF2A2D34;
        final int dTrim    = 0xFF3D414B;
        final int tScreen  = 0xFF88EDFA;
        final int tRedBtn  = 0xFFE52C2C;
        final int tSlot    = 0xFF14171A;
        final int tHatch   = 0xFF2E333B;
        final int ledGreen = 0xFF2EE65E;
        final int ledAmber = 0xFFFF9D26;
        final int ledRed   = 0xFFFF3828;

        // Low dark base frame under the body.
        Mesh.box(matrices, vertices, -4.04, 0.00, 0.05, 5.04, 0.12, 3.02, dBase, light);
        Mesh.box(matrices, vertices, -4.06, 0.09, 0.03, 5.06, 0.13, 3.04, dTrim, light);
        // Front kick strip, which sits just ahead of the body at negative z.
        Mesh.box(matrices, vertices, -4.04, 0.00, -0.06, 5.04, 0.08, 0.05, dFrame, light);

        // Back wall of the body.
        Mesh.box(matrices, vertices, -4.00, 0.12, 2.86, 5.00, 2.84, 2.98, yMain, light);
        // Side ribs (verticals) on both sides
        Mesh.box(matrices, vertices, -4.04, 0.12, 0.06, -3.98, 2.84, 2.92, yMain, light);
        // Thin dark edge just outside the left rib; the same pair is repeated for the right side.
        Mesh.box(matrices, vertices, -4.05, 0.10, 0.04, -4.03, 2.86, 2.94, dFrame, light);
        Mesh.box(matrices, vertices, 4.98, 0.12, 0.06, 5.04, 2.84, 2.92, yMain, light);
        Mesh.box(matrices, vertices, 5.03, 0.10, 0.04, 5.05, 2.86, 2.94, dFrame, light);

        // Roof tiles, one per footprint block.
        for (int x = -4; x < 5; x++)
            for (int z = 0; z < 3; z++)
                Mesh.box(matrices, vertices, x + 0.012, 2.82, z + 0.012, x + 0.988, 2.94, z + 0.988, 0xFF424B54, light);

        // Black post dividing the compartment columns and ends.
        for (int x = -4; x <= 5; x++) {
            // Runs for every integer x from -4 to 5, giving ten posts, each 0.04 wide and centred
            // on a column boundary.
            Mesh.box(matrices, vertices, x - 0.02, 0.11, 0.06, x + 0.02, 2.83, 0.12, dFrame, light);
        }

        // 64 compartments, 8 rows per column, each with a hinged door and an optional parcel inside.
        for (int compartment = 0; compartment < LockerStationEntity.SLOTS; compartment++) {
            // The row is compartment % 8, and EDGES[row] and EDGES[row + 1] are read, so EDGES
            // needs indices up to 8 and must rise between neighbours for the height to be
            // positive.
            int x = LockerStationEntity.column(compartment);
            int row = compartment % 8;
            double y0 = LockerStationEntity.EDGES[row];
            double y1 = LockerStationEntity.EDGES[row + 1];
            // The door is the row gap less 0.045 clearance; rows 0.3 apart give a door 0.255 tall.
            double height = y1 - y0 - 0.045D;
            // Shelf floor of this compartment, running back to the rear plate at z 2.85.
            Mesh.box(matrices, vertices, x + 0.010, y0, 0.080, x + 0.990, y0 + 0.025, 2.850, dFrame, light);
            Mesh.box(matrices, vertices, x + 0.040, y0 + 0.025, 2.830, x + 0.960, y1 - 0.025, 2.890, yDark, light);
            if (entity.hasVisibleParcel(compartment)) {
                // The parcel top is 0.43 above the floor unless the row is shorter. In that case
                // it stops 0.055 under the row top: a 0.3 row gives y0 + 0.245.
                double parcelHeight = Math.min(y0 + 0.430, y1 - 0.055D);
                Mesh.box(matrices, vertices, x + 0.240, y0 + 0.040, 0.300, x + 0.720, parcelHeight, 0.840,
                        Mesh.BOX, light);
                // The tape strip is a little deeper (0.295..0.845) and 0.006 taller than the
                // parcel box, so it shows on the parcel's surface.
                Mesh.box(matrices, vertices, x + 0.440, y0 + 0.040, 0.295, x + 0.510, parcelHeight + 0.006,
                        0.845, 0xFFEAD6A8, light);
            }

            // Blends the previous and current stored angles by the frame delta, so the door moves
            // smoothly between ticks.
            float angle = class_3532.method_16439(delta, entity.prevDoorAngles[compartment], entity.doorAngles[compartment]);
            // A push per door keeps the hinge translation and swing local to this door; it is
            // popped after the door's label is recorded.
            matrices.method_22903();
            // Hinge on the left edge of the compartment.
            matrices.method_22904(x + 0.035, y0 + 0.022, 0.080D);
            // The angle is scaled by 104, so a stored 1 turns the door 104 degrees and 0.5 turns
            // it 52. Because the stack was moved to the hinge first, the door boxes below, drawn
            // from the local origin, pivot there.
            matrices.method_22907(class_7833.field_40716.rotationDegrees(angle * 104.0F));
            // The panel spans x 0..0.93 and sits just in front of the hinge plane, at negative z,
            // so it swings from its left edge.
            Mesh.box(matrices, vertices, 0, 0, -0.065, 0.930, height, 0.000, dFrame, light);
            Mesh.box(matrices, vertices, 0.025, 0.025, -0.076, 0.905, height - 0.025, -0.065,
                    yMain, light);
            Mesh.box(matrices, vertices, 0.035, height - 0.040, -0.079, 0.895, height - 0.025,
                    -0.076, yBright, light);
            Mesh.box(matrices, vertices, 0.780, height * 0.5 - 0.035, -0.082, 0.880,
                    height * 0.5 + 0.035, -0.075, dFrame, light);
            Mesh.box(matrices, vertices, 0.810, height * 0.5 - 0.020, -0.088, 0.850,
                    height * 0.5 + 0.020, -0.082, 0xFFAAB2B8, light);
            boolean open = entity.isDoorOpen(compartment);
            // Priority runs open, then parcel, then a reservation. Only idle compartments get the fixed
            // pattern from (n*17+5)%11: below 6 is green, 6 to 8 red, 9 and 10 amber. For example,
            // 0 gives 5 (green), 1 gives 0 (green), 2 gives 6 (red). Because the pattern depends
            // only on n, it stays the same from frame to frame.
            int led = open ? ledGreen : entity.hasVisibleParcel(compartment)
                    ? ledAmber : (entity.compartment(compartment).mode == LockerStationEntity.RESERVED ? ledRed
                    : ((compartment * 17 + 5) % 11 < 6 ? ledGreen
                    : ((compartment * 17 + 5) % 11 < 9 ? ledRed : ledAmber)));
            // Passes a fixed packed light value instead of the block's light, so the LED's
            // brightness does not follow the surroundings.
            Mesh.box(matrices, vertices, 0.720, height - 0.032, -0.082, 0.755,
                    height - 0.016, -0.075, led, 0xF000F0);
            // Recorded in door-local space, so the captured matrix includes the swing and the
            // compartment number moves with its door.
            addLabel(labels, matrices, LockerStationEntity.label(compartment), 0.120,
                    height - 0.030, -0.082, 0.0070F, 0xFFFFFFFF);
            matrices.method_22909();
        }

        // Terminal column: recessed housing, small camera, LCD and its text lines.
        Mesh.box(matrices, vertices, 0.020, 0.12, 0.06, 0.980, 2.84, 2.90, yMain, light);
        Mesh.box(matrices, vertices, 0.080, 0.25, -0.040, 0.920, 2.50, 0.160, dFrame, light);
        Mesh.box(matrices, vertices, 0.100, 0.27, -0.030, 0.900, 2.48, 0.140, yDark, light);
        // Small camera above the LCD.
        Mesh.box(matrices, vertices, 0.460, 2.36, -0.020, 0.540, 2.43, 0.020, 0xFF0A0D10, light);
        Mesh.box(matrices, vertices, 0.485, 2.385, -0.025, 0.515, 2.405, -0.020, 0xFF2EB5F8, 0xF000F0);
        Mesh.box(matrices, vertices, 0.140, 1.320, -0.020, 0.860, 2.220, 0.050, 0xFF252D37, light);
        // The screen and the three lines below it use the same fixed light value as the LED,
        // unlike the housing around them.
        Mesh.box(matrices, vertices, 0.180, 1.360, -0.035, 0.820, 2.180, -0.015, tScreen, 0xF000F0);
        // Three bars rising 0.19 apart from y 1.5; only the top one (i == 2) gets the darker
        // colour.
        for (int i = 0; i < 3; i++)
            Mesh.box(matrices, vertices, 0.240, 1.500 + i * 0.190, -0.040,
                    0.760, 1.600 + i * 0.190, -0.035, i == 2 ? 0xFF147BA6 : 0xFFE2FBFE, 0xF000F0);

        // Red button and card slot below the LCD.
        Mesh.box(matrices, vertices, 0.180, 0.940, -0.040, 0.420, 1.180, 0.020, dFrame, light);
        Mesh.box(matrices, vertices, 0.210, 0.970, -0.050, 0.390, 1.150, -0.035, tRedBtn, 0xF000F0);
        Mesh.box(matrices, vertices, 0.580, 0.940, -0.040, 0.820, 1.180, 0.020, dFrame, light);
        Mesh.box(matrices, vertices, 0.620, 1.000, -0.048, 0.780, 1.120, -0.032, tSlot, light);

        // Parcel hatch with its handle.
        Mesh.box(matrices, vertices, 0.140, 0.350, -0.040, 0.860, 0.760, 0.040, dFrame, light);
        Mesh.box(matrices, vertices, 0.180, 0.390, -0.020, 0.820, 0.720, 0.060, tHatch, light);
        Mesh.box(matrices, vertices, 0.300, 0.530, -0.060, 0.700, 0.580, -0.038, 0xFFB4BCC4, light);

        // String.valueOf turns the station code into the label text, whatever its numeric type.
        String code = String.valueOf(entity.stationCode);
        // Centred on the terminal at y 1.25, just below the LCD frame, which starts at 1.32.
        addLabel(labels, matrices, code, 0.500, 1.250, -0.045D, 0.0100F, 0xFFE0F4FF);

        // Roof band with a dark front edge.
        Mesh.box(matrices, vertices, -4.12, 2.82, -0.42, 5.12, 2.96, 3.10, yMain, light);
        Mesh.box(matrices, vertices, -4.14, 2.94, -0.44, 5.14, 2.98, 3.12, yBright, light);
        Mesh.box(matrices, vertices, -4.12, 2.80, -0.44, 5.12, 2.84, -0.34, dFrame, light);

        // Downlights under the front roof edge.
        for (double xx : new double[] {-3.2, -1.8, -0.5, 0.5, 2.0, 3.8}) {
            // Each downlight is five nested boxes, each one smaller and slightly lower. The three
            // innermost boxes use the fixed light value, so they stay bright under any block
            // light.
            Mesh.box(matrices, vertices, xx - 0.20, 2.805, -0.400, xx + 0.20, 2.835, -0.220, dFrame, light);
            Mesh.box(matrices, vertices, xx - 0.17, 2.795, -0.380, xx + 0.17, 2.815, -0.240,
                    0xFF353E47, light);
            Mesh.box(matrices, vertices, xx - 0.15, 2.784, -0.360, xx + 0.15, 2.805, -0.260,
                    0xFFFFB834, 0xF000F0);
            Mesh.box(matrices, vertices, xx - 0.12, 2.776, -0.340, xx + 0.12, 2.798, -0.280,
                    0xFFFFE57F, 0xF000F0);
            Mesh.box(matrices, vertices, xx - 0.08, 2.770, -0.320, xx + 0.08, 2.790, -0.300,
                    0xFFFFFFFD, 0xF000F0);
        }

        // Four posts holding the name sign above the roof.
        for (double px : new double[] {-3.0, -1.0, 1.0, 3.0}) {
            // Posts run from the roof top at 2.94 up to 3.85, where the sign board is placed.
            Mesh.box(matrices, vertices, px - 0.06, 2.94, -0.100, px + 0.06, 3.85, 0.020, dFrame, light);
        }
        Mesh.box(matrices, vertices, -3.85, 2.98, -0.290, 4.85, 3.92, -0.270, dFrame, light);
        Mesh.box(matrices, vertices, -3.80, 3.02, -0.280, 4.80, 3.88, -0.180, yMain, light);
        Mesh.box(matrices, vertices, -3.78, 3.05, -0.295, 4.78, 3.85, -0.285, yBright, light);
        // Station name, scaled so the whole word fits the sign width.
        int nameLen = stationName.length();
        // The pixel size is 7.80 divided by (length × 6 − 1), capped at 0.052. A 9-letter name
        // gives 7.8/53 ≈ 0.147, so it takes the cap; names up to 25 letters use the cap, and 26
        // letters give 7.8/155 ≈ 0.050. Math.max keeps the divisor at least 1 for an empty name.
        double pixel = Math.min(0.0520D, 7.80D / Math.max(1, nameLen * 6 - 1));
        // An x of 0.5 is the midpoint of the sign, which runs from -3.80 to 4.80.
        Mesh.raisedWord(matrices, vertices, stationName, 0.500, 3.200, -0.300D, pixel, 0xFFFFDE38, 0xF000F0);
    }

    /**
     * Reads its four themed colours from the config on every frame, so a changed colour shows on
     * the next draw.
     */
    private void renderModernModel(LockerStationEntity entity, float delta, class_4587 matrices,
                                   ArrayList<Label> labels, class_4588 vertices, int light, String stationName,
                                   ModConfig config) {
        final int mainColor = config.getLockerColorInt();
        final int highlightColor = config.getLockerHighlightColorInt();
        final int shadowColor = config.getLockerShadowColorInt();
        final int accentColor = config.getLockerAccentColorInt();
        final int darkColor = 0xFF303A43, handleColor = 0xFFB79A18, handleHighlightColor = 0xFFA4AFB7;
        final int lcdFrameColor = 0xFF1D252D, lcdColor = 0xFF5B6C78;

        // Dark base, accent-coloured back wall and the two end walls.
        Mesh.box(matrices, vertices, -4.00, 0.00, 0.08, 5.00, 0.10, 3.00, 0xFF20262D, light);
        // Back wall in the accent colour, unlike the one-to-one model's yellow.
        Mesh.box(matrices, vertices, -4.00, 0.10, 2.88, 5.00, 2.86, 3.00, accentColor, light);
        // Walls start at -4.00 and 4.95 and are 0.05 thick, so their outer faces land at -4.00 and
        // 5.00.
        for (double sx : new double[] {-4.00, 4.95}) {
            Mesh.box(matrices, vertices, sx, 0.10, 0.10, sx + 0.05, 2.90, 3.00, Mesh.METAL, light);
        }

        // The same 27 roof tiles (9 columns × 3 depths) as the one-to-one model.
        for (int x = -4; x < 5; x++)
            for (int z = 0; z < 3; z++)
                Mesh.box(matrices, vertices, x + 0.012, 2.82, z + 0.012, x + 0.988, 2.94, z + 0.988, 0xFF424B54, light);

        // Black dividing post between compartment columns.
        for (int x = -4; x <= 5; x++)
            Mesh.box(matrices, vertices, x - 0.04, 0.09, 0.10, x + 0.04, 2.84, 2.95, 0xFF2B333A, light);

        // Compartments with hinged doors and an optional parcel inside.
        for (int compartment = 0; compartment < LockerStationEntity.SLOTS; compartment++) {
            int x = LockerStationEntity.column(compartment), row = compartment % 8;
            double y0 = LockerStationEntity.EDGES[row], y1 = LockerStationEntity.EDGES[row + 1];
            // Shelf floor, a little thicker (0.035) than in the one-to-one model.
            Mesh.box(matrices, vertices, x + 0.020, y0, 0.100, x + 0.980, y0 + 0.035, 2.910, 0xFF616B73, light);
            Mesh.box(matrices, vertices, x + 0.040, y0 + 0.025, 2.830, x + 0.960, y1 - 0.025, 2.890, 0xFF364048, light);
            if (entity.hasVisibleParcel(compartment)) {
                double ph = Math.min(y0 + 0.430, y1 - 0.055D);
                Mesh.box(matrices, vertices, x + 0.240, y0 + 0.040, 0.300, x + 0.720, ph, 0.840, Mesh.BOX, light);
                Mesh.box(matrices, vertices, x + 0.440, y0 + 0.040, 0.295, x + 0.510, ph + 0.006, 0.845, 0xFFEAD6A8, light);
                // A small sticker that only this model draws; its top is capped by the parcel
                // height, so it never rises above the parcel.
                Mesh.box(matrices, vertices, x + 0.570, y0 + 0.100, 0.291, x + 0.680, Math.min(y0 + 0.200, ph), 0.295, 0xFFF0EBD9, light);
            }

            float angle = class_3532.method_16439(delta, entity.prevDoorAngles[compartment], entity.doorAngles[compartment]);
            matrices.method_22903();
            // The hinge offsets (0.045, 0.028, 0.090) differ from the one-to-one door, and so does
            // the height clearance below, 0.052 instead of 0.045.
            matrices.method_22904(x + 0.045, y0 + 0.028, 0.090D);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(angle * 104.0F));
            double h = y1 - y0 - 0.052D;
            Mesh.box(matrices, vertices, 0, 0, -0.075, 0.910, h, 0, shadowColor, light);
            Mesh.box(matrices, vertices, 0.018, 0.016, -0.084, 0.892, h - 0.016, -0.075, mainColor, light);
            Mesh.box(matrices, vertices, 0.034, h - 0.027, -0.087, 0.876, h - 0.016, -0.084, highlightColor, light);
            // Shadow strip along the bottom of the door face, over the main colour.
            Mesh.box(matrices, vertices, 0.018, 0.016, -0.087, 0.892, 0.028, -0.084, shadowColor, light);
            // Door handle.
            Mesh.box(matrices, vertices, 0.780, h * 0.5 - 0.035, -0.094, 0.888, h * 0.5 + 0.035, -0.084, handleColor, light);
            Mesh.box(matrices, vertices, 0.805, h * 0.5 - 0.025, -0.103, 0.865, h * 0.5 + 0.025, -0.094, darkColor, light);
            Mesh.box(matrices, vertices, 0.828, h * 0.5 - 0.012, -0.108, 0.842, h * 0.5 + 0.012, -0.103, handleHighlightColor, light);
            // Hinge leaves.
            for (double hy : new double[] {0.035, h - 0.055}) {
                // Two leaves, 0.035 above the door bottom and 0.055 below its top, so they follow
                // the door height.
                Mesh.box(matrices, vertices, -0.012, hy, -0.084, 0.028, hy + 0.035, 0.008, 0xFF91999C, light);
                Mesh.box(matrices, vertices, -0.016, hy + 0.012, -0.087, 0.030, hy + 0.017, -0.084, 0xFF313A43, light);
            }
            // Corner screws.
            for (double xx : new double[] {0.055, 0.875}) for (double yy : new double[] {0.045, h - 0.045}) {
                // The two nested loops place four screws, one near each corner of the door face.
                Mesh.box(matrices, vertices, xx - 0.008, yy - 0.008, -0.089, xx + 0.008, yy + 0.008, -0.085, 0xFFE2BE26, light);
            }
            // Inner face of the door, drawn once it starts to open.
            if (angle > 0.02F) {
                // Drawn only when the angle is above 0.02, which is just over 2 degrees of swing.
                // While the door is closed the inner face is not drawn.
                Mesh.box(matrices, vertices, 0.045, 0.035, 0.001, 0.880, h - 0.035, 0.018, 0xFFC8A13B, light);
                Mesh.box(matrices, vertices, 0.790, h * 0.5 - 0.050, 0.020, 0.880, h * 0.5 + 0.050, 0.035, 0xFF6B7375, light);
            }
            // Recorded inside the door's push, so the label swings with the door, as in the
            // one-to-one model.
            addLabel(labels, matrices, LockerStationEntity.label(compartment), 0.150, h - 0.035, -0.090, 0.0070F, 0xFFFFFFFF);
            boolean open = entity.isDoorOpen(compartment);
            // This model has no reservation branch and no idle pattern: a closed, empty
            // compartment always gets the dark tone.
            int led = open ? 0xFF35E078 : entity.hasVisibleParcel(compartment) ? 0xFFFFB326 : 0xFF244430;
            // Only an open door's LED uses the fixed light value; otherwise the LED follows the
            // block light.
            Mesh.box(matrices, vertices, 0.055, h - 0.032, -0.090, 0.080, h - 0.018, -0.085, led, open ? 0xF000F0 : light);
            matrices.method_22909();
        }

        // Back panels with corner bolts.
        for (int x = -4; x < 5; x++) for (int z = 0; z < 3; z++) {
            // Here z acts as the row index for height: panels sit at y z+0.11..z+0.91 on the back
            // face at depth 3.001. The result is 27 panels with four bolts each.
            Mesh.box(matrices, vertices, x + 0.025, z + 0.110, 3.001, x + 0.975, z + 0.910, 3.017, mainColor, light);
            for (double cx : new double[] {x + 0.070, x + 0.930}) for (double cy : new double[] {z + 0.160, z + 0.860}) {
                Mesh.box(matrices, vertices, cx - 0.012, cy - 0.012, 3.019, cx + 0.012, cy + 0.012, 3.025, Mesh.METAL, light);
            }
        }

        // End panels with vent slats and corner bolts.
        for (int side : new int[] {-4, 5}) {
            // Side -4 gives x -4.025 and side 5 gives 5.005, just outside the end walls drawn
            // earlier.
            double x = side == -4 ? -4.025D : 5.005D;
            Mesh.box(matrices, vertices, x, 0.160, 0.150, x + 0.020, 2.810, 2.880, mainColor, light);
            // Seven slats 0.055 apart, from 0.300..0.320 up to 0.630..0.650, on the rear part of
            // each end panel.
            for (int i = 0; i < 7; i++) Mesh.box(matrices, vertices, x - 0.005, 0.300 + i * 0.055, 1.750, x + 0.028, 0.320 + i * 0.055, 2.620, accentColor, light);
            for (double sy : new double[] {0.230, 2.730}) for (double sz : new double[] {0.240, 2.780}) {
                Mesh.box(matrices, vertices, x - 0.006, sy - 0.018, sz - 0.018, x + 0.030, sy + 0.018, sz + 0.018, Mesh.METAL, light);
            }
        }

        // Terminal column with a framed LCD and glowing text lines.
        Mesh.box(matrices, vertices, 0.035, 0.100, 0.015, 0.965, 2.860, 2.900, 0xFF323C45, light);
        Mesh.box(matrices, vertices, 0.085, 1.210, -0.030, 0.915, 2.300, 0.012, lcdFrameColor, light);
        Mesh.box(matrices, vertices, 0.130, 1.290, -0.043, 0.870, 2.230, -0.030, lcdColor, light);
        // The screen uses the fixed light value, while its frame and bezel follow the block light.
        Mesh.box(matrices, vertices, 0.170, 1.350, -0.049, 0.830, 2.170, -0.043, 0xFF83DBEB, 0xF000F0);
        // Three bars 0.16 apart from y 1.47; only the top one is the darker colour.
        for (int i = 0; i < 3; i++) Mesh.box(matrices, vertices, 0.230, 1.470 + i * 0.160, -0.052, 0.760, 1.570 + i * 0.160, -0.049, i == 2 ? 0xFF126C98 : 0xFFDAF8FA, 0xF000F0);
        Mesh.box(matrices, vertices, 0.370, 1.130, -0.043, 0.630, 1.180, -0.030, 0xFF080F17, light);

        // Button, card slot, parcel hatch and its vent slots.
        Mesh.box(matrices, vertices, 0.180, 0.910, -0.060, 0.400, 1.080, -0.012, 0xFF161E26, light);
        Mesh.box(matrices, vertices, 0.210, 0.945, -0.065, 0.370, 1.045, -0.060, 0xFF68BD9D, 0xF000F0);
        Mesh.box(matrices, vertices, 0.530, 0.990, -0.040, 0.830, 1.025, -0.010, 0xFF0A1117, light);
        Mesh.box(matrices, vertices, 0.120, 0.200, -0.010, 0.880, 0.780, 0.012, 0xFF3D4853, light);
        Mesh.box(matrices, vertices, 0.740, 0.430, -0.028, 0.780, 0.540, -0.010, 0xFFAAB3B9, light);
        // Five vent slots 0.11 apart along the top edge of the hatch, from x 0.24 to 0.72.
        for (int i = 0; i < 5; i++) Mesh.box(matrices, vertices, 0.240 + i * 0.110, 0.720, -0.020, 0.280 + i * 0.110, 0.750, -0.010, 0xFF1C252D, light);

        // Header block with the terminal number, plus the station code on the screen.
        Mesh.box(matrices, vertices, 0.040, 2.390, -0.050, 0.960, 2.790, 0.012, accentColor, light);
        // Centred at y 2.6, the middle of the header block (2.39..2.79).
        addLabel(labels, matrices, "TERMINAL #" + entity.stationCode, 0.500, 2.600, -0.055D, 0.0110F, 0xFFFFFFFF);
        addLabel(labels, matrices, String.valueOf(entity.stationCode), 0.500, 1.280, -0.055D, 0.0100F, 0xFFD9E4E9);

        // Roof band and a row of downlights under its front edge.
        Mesh.box(matrices, vertices, -4.12, 2.82, -0.42, 5.12, 2.96, 3.10, mainColor, light);
        Mesh.box(matrices, vertices, -4.14, 2.94, -0.44, 5.14, 2.98, 3.12, highlightColor, light);
        Mesh.box(matrices, vertices, -4.12, 2.80, -0.44, 5.12, 2.84, -0.34, 0xFF1C1E22, light);
        // Nine positions at half-integers from -3.5 to 4.5, one at the centre of each column from
        // -4 to 4.
        for (double xx : new double[] {-3.5, -2.5, -1.5, -0.5, 0.5, 1.5, 2.5, 3.5, 4.5}) {
            Mesh.box(matrices, vertices, xx - 0.160, 2.805, -0.380, xx + 0.160, 2.825, -0.260, 0xFF20262E, light);
            Mesh.box(matrices, vertices, xx - 0.120, 2.785, -0.360, xx + 0.120, 2.805, -0.280, 0xFFFFDE70, 0xF000F0);
            Mesh.box(matrices, vertices, xx - 0.070, 2.775, -0.340, xx + 0.070, 2.795, -0.300, 0xFFFFFFFD, 0xF000F0);
        }

        // Name plate with the station name and a 24/7 badge.
        Mesh.box(matrices, vertices, -0.900, 2.980, -0.300, 1.900, 3.840, 0.100, 0xFF181F26, light);
        Mesh.box(matrices, vertices, -0.930, 3.810, -0.320, 1.930, 3.870, 0.120, 0xFF28323B, light);
        Mesh.box(matrices, vertices, -0.900, 2.980, -0.310, -0.840, 3.810, -0.290, mainColor, light);
        Mesh.box(matrices, vertices, 1.840, 2.980, -0.310, 1.900, 3.810, -0.290, mainColor, light);
        Mesh.box(matrices, vertices, -0.820, 3.020, -0.310, 1.820, 3.790, -0.300, 0xFF0A0F14, light);
        int nameLen = stationName.length();
        // The pixel size is 2.40 divided by (length × 6 − 1), capped at 0.036. An 11-letter name
        // gives 2.4/65 ≈ 0.037, so it takes the cap, and 12 letters give 2.4/71 ≈ 0.034. The dark
        // inner panel is 2.64 wide.
        double pixel = Math.min(0.0360D, 2.40D / Math.max(1, nameLen * 6 - 1));
        Mesh.raisedWord(matrices, vertices, stationName, 0.500, 3.480, -0.312D, pixel, mainColor, 0xF000F0);
        Mesh.box(matrices, vertices, 0.080, 3.130, -0.314, 0.920, 3.370, -0.308, 0xFF0D3F23, light);
        Mesh.box(matrices, vertices, 0.100, 3.150, -0.316, 0.900, 3.350, -0.310, 0xFF126938, 0xF000F0);
        // A fixed pixel size of 0.021 on the green badge, which spans 0.1..0.9 and is drawn with
        // the fixed light value.
        Mesh.raisedWord(matrices, vertices, "24/7", 0.500, 3.170, -0.320D, 0.0210D, 0xFFFFFFFF, 0xF000F0);
    }

    /**
     * Records text at a local point with a given scale. No drawing happens here: the caller's loop
     * draws the text once the model is finished.
     */
    private void addLabel(ArrayList<Label> labels, class_4587 matrices, String text, double x, double y,
                          double z, float scale, int color) {
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F));
        // The negative Y scale flips the vertical axis for the font's coordinate space, and the
        // scale value sets the text size in blocks per font unit.
        matrices.method_22905(scale, -scale, scale);
        // The current matrix is copied into a new Matrix4f because the stack entry is popped and
        // changed right after. The copy keeps the label's position after that.
        labels.add(new Label(text, new Matrix4f(matrices.method_23760().method_23761()), color));
        matrices.method_22909();
    }

    /**
     * Holds the text, its copied placement matrix and its colour until the draw loop runs.
     */
    @Environment(EnvType.CLIENT)
    private record Label(String text, Matrix4f matrix, int color) {}
}
