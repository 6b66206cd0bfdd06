/*
 * Gives every non-anchor block of a locker station a state recording where it sits relative to the
 * anchor, so clicks and removal can be routed there. anchor() reverses LockerStationBlock.partPos
 * from those properties plus the shared FACING, and both use handlers pass the click to the
 * station entity found at that position. Breaking any part breaks the anchor, whose own removal
 * clears the parts, and the station's removing flag keeps that clearing from breaking the anchor a
 * second time.
 */
package pl.ralvatia.logistics;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

/**
 * Every block of a locker station but its anchor. The state holds the part's column (0-8, left to
 * right), row, depth and the station's facing, which lead back to the anchor.
 */
public final class LockerPartBlock extends class_2248 {
    /**
     * Stored shifted by 4: buildParts writes col + 4, so partPos column -4 is stored as 0 and the
     * anchor's own column as 4.
     */
    public static final class_2758 COLUMN = class_2758.method_11867("column", 0, 8);
    public static final class_2758 ROW = class_2758.method_11867("row", 0, 2);
    public static final class_2758 DEPTH = class_2758.method_11867("depth", 0, 2);

    public LockerPartBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(LockerStationBlock.FACING, COLUMN, ROW, DEPTH);
    }

    /** The inverse of LockerStationBlock.partPos. */
    public static class_2338 anchor(class_2680 state, class_2338 pos) {
        class_2350 facing = state.method_11654(LockerStationBlock.FACING);
        // Example: COLUMN 6, ROW 1, DEPTH 2 is partPos col 2, so this steps -2 toward facing's
        // clockwise side, down 1 and 2 toward facing, landing on the anchor.
        return pos.method_10079(facing.method_10170(), 4 - state.method_11654(COLUMN)).method_10069(0, -state.method_11654(ROW), 0)
                .method_10079(facing, state.method_11654(DEPTH));
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // If no station entity sits at the computed anchor, the click does nothing.
        if (world.method_8321(anchor(state, pos)) instanceof LockerStationEntity station) station.interact(player, class_1268.field_5808, hit);
        return class_1269.method_29236(world.field_9236);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (world.method_8321(anchor(state, pos)) instanceof LockerStationEntity station) station.interact(player, hand, hit);
        return class_9062.method_55644(world.field_9236);
    }

    /** A part that goes takes its whole station with it, unless that station is already going. */
    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        class_2338 anchor = anchor(state, pos);
        // A newState of this same block means only properties changed, so nothing is broken then.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(anchor) instanceof LockerStationEntity station && !station.removing)
            world.method_22352(anchor, false);
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }
}
