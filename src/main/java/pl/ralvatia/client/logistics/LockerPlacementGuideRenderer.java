/*
 * Draws a client-side placement preview while the player holds the station item and looks at a
 * block. It picks an anchor from the targeted block, asks LockerStationBlock.checkPlacement
 * whether a station fits there, and draws a translucent box with an outline around the whole
 * footprint, tinted green-cyan when placeable and red when not. Each obstacle and each
 * missing-ground block from that check gets its own cube and floating label, and the parking area
 * gets a thin slab. World coordinates are shifted by the camera position before boxes are drawn. A
 * status message goes to the player at most once per 300 ms, throttled by a static timestamp that
 * all calls share.
 */
package pl.ralvatia.client.logistics;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1074;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_761;
import net.minecraft.class_863;

import pl.ralvatia.logistics.LockerStationBlock;
import pl.ralvatia.logistics.Logistics;

@Environment(EnvType.CLIENT)
public final class LockerPlacementGuideRenderer {
    /**
     * Time in milliseconds of the last status message; starting at 0 means the first qualifying
     * call always sends one.
     */
    private static long lastMessageTime = 0L;

    private LockerPlacementGuideRenderer() {}

    /**
     * Returns without drawing when there is no player or world, neither hand holds the station
     * item, the target is not a block, or no vertex consumers are available.
     */
    public static void render(WorldRenderContext context) {
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        if (player == null || mc.field_1687 == null) return;
        class_1799 main = player.method_6047();
        class_1799 off = player.method_6079();
        boolean holding = main.method_31574(Logistics.STATION_ITEM) || off.method_31574(Logistics.STATION_ITEM);
        if (!holding) return;
        class_239 hit = mc.field_1765;
        if (!(hit instanceof class_3965 blockHit) || blockHit.method_17783() != class_239.class_240.field_1332) return;
        class_2338 hitPos = blockHit.method_17777();
        class_2680 hitState = mc.field_1687.method_8320(hitPos);
        // When the targeted state passes this check the anchor is the hit block itself; otherwise
        // it is the neighbour on the face that was hit.
        class_2338 anchor = hitState.method_45474() ? hitPos : hitPos.method_10093(blockHit.method_17780());
        // The station faces opposite to the player's direction, so its front points back toward
        // the player.
        class_2350 facing = player.method_5735().method_10153();
        LockerStationBlock.PlacementCheck check = LockerStationBlock.checkPlacement(mc.field_1687, anchor, facing);
        boolean canPlace = check.canPlace();
        class_243 camPos = context.camera().method_19326();
        class_4587 matrices = context.matrixStack();
        class_4597 consumers = context.consumers();
        if (consumers == null) return;
        class_4588 filled = consumers.getBuffer(class_1921.method_49047());
        class_4588 lines = consumers.getBuffer(class_1921.method_23594());

        // Walks all 9 columns, 3 rows and 3 depths (81 parts) through partPos and keeps min and
        // max, which gives an axis-aligned box for any facing; max adds 1.0 so the far blocks are
        // covered, e.g. parts at x 10..18 give a box from 10 to 19.
        double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;
        for (int col = -4; col <= 4; col++) {
            for (int row = 0; row < 3; row++) {
                for (int depth = 0; depth < 3; depth++) {
                    class_2338 p = LockerStationBlock.partPos(anchor, facing, col, row, depth);
                    minX = Math.min(minX, p.method_10263());
                    minY = Math.min(minY, p.method_10264());
                    minZ = Math.min(minZ, p.method_10260());
                    maxX = Math.max(maxX, p.method_10263() + 1.0);
                    maxY = Math.max(maxY, p.method_10264() + 1.0);
                    maxZ = Math.max(maxZ, p.method_10260() + 1.0);
                }
            }
        }
        // Raises the top to at least 3.8 above the anchor; if the rows end at anchor y + 2, maxY
        // is anchor y + 3 and is lifted to anchor y + 3.8.
        maxY = Math.max(maxY, anchor.method_10264() + 3.8);
        // Fill colour (f*) and outline colour (l*) as RGBA; the fill alpha stays low so the world
        // shows through.
        float fr = canPlace ? 0.0F : 1.0F;
        float fg = canPlace ? 0.9F : 0.22F;
        float fb = canPlace ? 0.65F : 0.2F;
        float fa = canPlace ? 0.18F : 0.14F;
        float lr = canPlace ? 0.0F : 1.0F;
        float lg = canPlace ? 1.0F : 0.25F;
        float lb = canPlace ? 0.75F : 0.2F;
        float la = canPlace ? 0.85F : 0.65F;
        // Box corners are given relative to the camera, which is why camPos is subtracted from
        // every coordinate.
        class_761.method_3258(matrices, filled,
                minX - camPos.field_1352, minY - camPos.field_1351, minZ - camPos.field_1350,
                maxX - camPos.field_1352, maxY - camPos.field_1351, maxZ - camPos.field_1350,
                fr, fg, fb, fa);
        class_761.method_22980(matrices, lines,
                minX - camPos.field_1352, minY - camPos.field_1351, minZ - camPos.field_1350,
                maxX - camPos.field_1352, maxY - camPos.field_1351, maxZ - camPos.field_1350,
                lr, lg, lb, la);
        String headerTitle = canPlace
                ? class_1074.method_4662("guide.placement.hologram_ready")
                : class_1074.method_4662("guide.placement.hologram_blocked");
        // The header is centred horizontally over the box, 0.35 above its top, with an ARGB colour
        // that matches the verdict.
        class_863.method_23107(matrices, consumers, headerTitle,
                (minX + maxX) * 0.5, maxY + 0.35, (minZ + maxZ) * 0.5,
                canPlace ? 0xFF00FFBB : 0xFFFF4444, 0.028F, true, 0.0F, true);
        // Oscillates between 0.5 and 1.0 with a period of about 1257 ms (2π × 200), so obstacle
        // fill alpha pulses between 0.21 and 0.42.
        float pulse = (float) (0.75 + 0.25 * Math.sin(System.currentTimeMillis() / 200.0));
        String tagRemove = class_1074.method_4662("guide.placement.tag_remove");

        for (class_2338 obs : check.stationObstacles) {
            // Obstacle cubes grow by 0.02 on each side so they sit just outside the block's own
            // faces.
            double ox1 = obs.method_10263() - camPos.field_1352 - 0.02;
            double oy1 = obs.method_10264() - camPos.field_1351 - 0.02;
            double oz1 = obs.method_10260() - camPos.field_1350 - 0.02;
            double ox2 = obs.method_10263() - camPos.field_1352 + 1.02;
            double oy2 = obs.method_10264() - camPos.field_1351 + 1.02;
            double oz2 = obs.method_10260() - camPos.field_1350 + 1.02;
            class_761.method_3258(matrices, filled, ox1, oy1, oz1, ox2, oy2, oz2,
                    1.0F, 0.05F, 0.05F, 0.42F * pulse);
            class_761.method_22980(matrices, lines, ox1, oy1, oz1, ox2, oy2, oz2,
                    1.0F, 0.15F, 0.15F, 1.0F);
            // The label sits at the block's centre, 0.15 above its top face.
            class_863.method_23107(matrices, consumers, tagRemove,
                    obs.method_10263() + 0.5, obs.method_10264() + 1.15, obs.method_10260() + 0.5,
                    0xFFFF2222, 0.022F, true, 0.0F, true);
        }

        String tagGround = class_1074.method_4662("guide.placement.tag_ground");
        for (class_2338 g : check.missingGround) {
            // Missing-ground cubes are exactly one block with no margin, and their label sits at
            // the block centre.
            double gx1 = g.method_10263() - camPos.field_1352;
            double gy1 = g.method_10264() - camPos.field_1351;
            double gz1 = g.method_10260() - camPos.field_1350;
            double gx2 = g.method_10263() - camPos.field_1352 + 1.0;
            double gy2 = g.method_10264() - camPos.field_1351 + 1.0;
            double gz2 = g.method_10260() - camPos.field_1350 + 1.0;
            class_761.method_3258(matrices, filled, gx1, gy1, gz1, gx2, gy2, gz2,
                    1.0F, 0.65F, 0.0F, 0.35F);
            class_761.method_22980(matrices, lines, gx1, gy1, gz1, gx2, gy2, gz2,
                    1.0F, 0.75F, 0.1F, 0.9F);
            class_863.method_23107(matrices, consumers, tagGround,
                    g.method_10263() + 0.5, g.method_10264() + 0.5, g.method_10260() + 0.5,
                    0xFFFF9900, 0.02F, true, 0.0F, true);
        }

        // Parking area in front of the station, extending to its right
        // The parking slab is only 0.1 thick (anchor y −0.02 to +0.08). It spans 9 blocks to the
        // right (side 0..8) and 12 blocks ahead, starting one block in front of the anchor.
        double px1 = Double.POSITIVE_INFINITY, py1 = anchor.method_10264() - 0.02, pz1 = Double.POSITIVE_INFINITY;
        double px2 = Double.NEGATIVE_INFINITY, py2 = anchor.method_10264() + 0.08, pz2 = Double.NEGATIVE_INFINITY;
        // Only x and z grow to cover every parking block; the height stays fixed from the anchor.
        for (class_2338 p : LockerStationBlock.parkingArea(anchor, facing)) {
            px1 = Math.min(px1, p.method_10263());
            pz1 = Math.min(pz1, p.method_10260());
            px2 = Math.max(px2, p.method_10263() + 1.0);
            pz2 = Math.max(pz2, p.method_10260() + 1.0);
        }
        class_761.method_3258(matrices, filled, px1 - camPos.field_1352, py1 - camPos.field_1351, pz1 - camPos.field_1350,
                px2 - camPos.field_1352, py2 - camPos.field_1351, pz2 - camPos.field_1350, 0.95F, 0.85F, 0.2F, 0.08F);
        class_761.method_22980(matrices, lines, px1 - camPos.field_1352, py1 - camPos.field_1351, pz1 - camPos.field_1350,
                px2 - camPos.field_1352, py2 - camPos.field_1351, pz2 - camPos.field_1350, 0.95F, 0.85F, 0.25F, 0.45F);
        String tagParking = class_1074.method_4662("guide.placement.tag_parking");
        // The parking label is centred over the slab, 0.25 above its top.
        class_863.method_23107(matrices, consumers, tagParking,
                (px1 + px2) * 0.5, py2 + 0.25, (pz1 + pz2) * 0.5,
                0xFFFFEE44, 0.022F, true, 0.0F, true);

        long now = System.currentTimeMillis();
        // The comparison is strict: with a last send at 1000 ms, 1300 sends nothing and 1301
        // sends. Only one message per throttle window is chosen: ready first, then the obstacle
        // count, and the missing-ground count only when there are no obstacles.
        if (now - lastMessageTime > 300L) {
            lastMessageTime = now;
            if (canPlace) {
                // The second argument true sends the text with the overlay flag set instead of as
                // a plain chat line.
                player.method_7353(class_2561.method_43471("guide.placement.ready"), true);
            } else if (!check.stationObstacles.isEmpty()) {
                player.method_7353(class_2561.method_43469("guide.placement.blocked", check.stationObstacles.size()), true);
            } else {
                player.method_7353(class_2561.method_43469("guide.placement.ground", check.missingGround.size()), true);
            }
        }
    }
}
