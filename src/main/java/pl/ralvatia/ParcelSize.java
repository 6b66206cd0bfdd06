/*
 * Sorts parcels into three ordered sizes and maps storage slots to compartment sizes, so a parcel
 * can be matched to a slot. A size is weighed from the contents against thresholds in the config,
 * or read back from the name stored on a parcel. The declaration order matters, because `fits`
 * compares ordinals.
 */
package pl.ralvatia;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public enum ParcelSize {
    SMALL, MEDIUM, LARGE;

    public static ParcelSize of(List<class_1799> contents) {
        int units = 0;
        for (class_1799 stack : contents) {
            // Each item counts one unit, but each item whose stack limit is 1 counts the
            // configured `nonStackableItemUnits`. With 4 units per such item, for example, 10
            // stackable items plus 2 unstackable ones weigh 18 units.
            units += stack.method_7947() * (stack.method_7914() == 1
                    ? ModConfig.INSTANCE.nonStackableItemUnits
                    : 1);
        }
        // Both thresholds are inclusive, and anything above `mediumParcelUnits` is LARGE.
        return units <= ModConfig.INSTANCE.smallParcelUnits
                ? SMALL
                : units <= ModConfig.INSTANCE.mediumParcelUnits ? MEDIUM : LARGE;
    }

    public static ParcelSize of(class_1799 parcel) {
        class_2487 data = parcel.method_57825(
                class_9334.field_49628,
                class_9279.field_49302
        ).method_57461();
        try {
            return valueOf(data.method_10558("ParcelSize"));
        } catch (IllegalArgumentException ignored) {
            // A stored name that does not match a constant falls back to weighing the current
            // contents.
            return of(ParcelItem.contents(parcel));
        }
    }

    // Compartment size by row within a column of 8 slots.
    public static ParcelSize compartment(int slot) {
        // Slot 9 gives row 1, which is MEDIUM; slot 15 gives row 7, which is LARGE.
        int row = slot % 8;
        return row == 0 || row == 7 ? LARGE : row == 1 ? MEDIUM : SMALL;
    }

    public boolean fits(int slot) {
        // A parcel fits a compartment of its own size or larger. MEDIUM, for example, fits rows 0,
        // 1 and 7 but not the SMALL rows 2 to 6.
        return ordinal() <= compartment(slot).ordinal();
    }

    /**
     * The one-letter form is shown in the parcel tooltip.
     */
    public String label() {
        return switch (this) {
            case SMALL -> "S";
            case MEDIUM -> "M";
            case LARGE -> "L";
        };
    }
}
