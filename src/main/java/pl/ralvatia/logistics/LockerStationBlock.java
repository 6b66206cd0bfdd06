package pl.ralvatia.logistics;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_2960;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_7923;
import net.minecraft.class_9062;

import pl.ralvatia.MailState;
import pl.ralvatia.ModConfig;

/**
 * The anchor of a locker station: the terminal's bottom block in the middle of the front row. The
 * station is 9 columns wide, 3 rows high and 3 blocks deep; the other 80 positions hold
 * LockerPartBlock. Its block entity is the whole station, and LockerRenderer draws it.
 */
public final class LockerStationBlock extends class_2248 implements class_2343 {
    public static final class_2753 FACING = class_2383.field_11177;

    public LockerStationBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    /** What stands in the way of a station at an anchor. */
    public static final class PlacementCheck {
        public final List<class_2338> stationObstacles = new ArrayList<>();
        public final List<class_2338> missingGround = new ArrayList<>();
        public final List<class_2338> parkingObstacles = new ArrayList<>();

        public boolean canPlaceStation() {
            return stationObstacles.isEmpty() && missingGround.isEmpty();
        }

        /** The item's rule: the station fits, and the parking area is clear while requireParkingToPlace is on. */
        public boolean canPlace() {
            return canPlaceStation() && (!ModConfig.INSTANCE.requireParkingToPlace || parkingObstacles.isEmpty());
        }
    }

    /**
     * Col blocks to the station's right (facing turned clockwise), row up and depth back. Col 0,
     * row 0, depth 0 is the anchor.
     */
    public static class_2338 partPos(class_2338 anchor, class_2350 facing, int col, int row, int depth) {
        return anchor.method_10079(facing.method_10170(), col).method_10069(0, row, 0).method_10079(facing.method_10153(), depth);
    }

    /** The parking area the placement guide draws: 9 blocks to the right by 12 ahead, from 1 block out. */
    public static List<class_2338> parkingArea(class_2338 anchor, class_2350 facing) {
        List<class_2338> area = new ArrayList<>();
        for (int side = 0; side <= 8; side++)
            for (int ahead = 1; ahead <= 12; ahead++) area.add(anchor.method_10079(facing.method_10170(), side).method_10079(facing, ahead));
        return area;
    }

    public static PlacementCheck checkPlacement(class_1922 world, class_2338 anchor, class_2350 facing) {
        PlacementCheck check = new PlacementCheck();
        for (int col = -4; col <= 4; col++) {
            for (int row = 0; row < 3; row++) {
                for (int depth = 0; depth < 3; depth++) {
                    class_2338 pos = partPos(anchor, facing, col, row, depth);
                    if (!world.method_8320(pos).method_45474()) check.stationObstacles.add(pos);
                    if (row == 0 && !world.method_8320(pos.method_10074()).method_26206(world, pos.method_10074(), class_2350.field_11036))
                        check.missingGround.add(pos);
                }
            }
        }
        // The van is 3 blocks high, so a parking position needs room from anchor height up.
        for (class_2338 pos : parkingArea(anchor, facing)) {
            for (int up = 0; up < 3; up++) {
                if (!world.method_8320(pos.method_10069(0, up, 0)).method_45474()) {
                    check.parkingObstacles.add(pos);
                    break;
                }
            }
        }
        return check;
    }

    /**
     * Fills the 80 other positions with parts that know their column, row, depth and facing, and
     * paves the parking area when automaticParking is on.
     */
    public static void buildParts(class_1937 world, class_2338 anchor, class_2350 facing) {
        for (int col = -4; col <= 4; col++) {
            for (int row = 0; row < 3; row++) {
                for (int depth = 0; depth < 3; depth++) {
                    if (col == 0 && row == 0 && depth == 0) continue;
                    world.method_8652(partPos(anchor, facing, col, row, depth), Logistics.PART.method_9564().method_11657(FACING, facing)
                            .method_11657(LockerPartBlock.COLUMN, col + 4).method_11657(LockerPartBlock.ROW, row).method_11657(LockerPartBlock.DEPTH, depth), 3);
                }
            }
        }
        if (!ModConfig.INSTANCE.automaticParking) return;
        class_2960 floorId = class_2960.method_12829(ModConfig.INSTANCE.parkingFloorBlock);
        class_2248 floor = floorId == null ? null : class_7923.field_41175.method_10223(floorId);
        if (floor == null) floor = class_2246.field_10056;
        for (class_2338 pos : parkingArea(anchor, facing)) {
            world.method_8652(pos.method_10074(), floor.method_9564(), 3);
            if (!ModConfig.INSTANCE.parkingClearBuiltBlocks) continue;
            for (int up = 0; up < 3; up++) world.method_8652(pos.method_10069(0, up, 0), class_2246.field_10124.method_9564(), 3);
        }
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Faces the player, as the machine blocks and the place command do. A station that does
        // not fit is not placed.
        class_2350 facing = context.method_8042().method_10153();
        PlacementCheck check = checkPlacement(context.method_8045(), context.method_8037(), facing);
        if (!check.canPlace()) return null;
        return method_9564().method_11657(FACING, facing);
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        // The code is registered by the station itself on its first server tick.
        if (!world.field_9236) buildParts(world, pos, state.method_11654(FACING));
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8321(pos) instanceof LockerStationEntity station) station.interact(player, class_1268.field_5808, hit);
        return class_1269.method_29236(world.field_9236);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (world.method_8321(pos) instanceof LockerStationEntity station) station.interact(player, hand, hit);
        return class_9062.method_55644(world.field_9236);
    }

    /**
     * Removing the station drops what its compartments hold, refunds unsent postage, forgets its
     * code, hands parcels on their way here back to pickup by their recipients and removes every
     * part. The removing flag keeps the parts from breaking the station again.
     */
    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof LockerStationEntity station) {
            station.removing = true;
            station.dropContents();
            MailState mail = MailState.get(world.method_8503());
            mail.forgetStation(station.address());
            mail.releaseDestination(station.address());
            for (int col = -4; col <= 4; col++) {
                for (int row = 0; row < 3; row++) {
                    for (int depth = 0; depth < 3; depth++) {
                        class_2338 part = partPos(pos, state.method_11654(FACING), col, row, depth);
                        if (world.method_8320(part).method_27852(Logistics.PART)) world.method_8652(part, class_2246.field_10124.method_9564(), 3);
                    }
                }
            }
        }
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new LockerStationEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        return type == Logistics.STATION_ENTITY ? (class_5558<T>) (class_5558<LockerStationEntity>) LockerStationEntity::tick : null;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }
}
