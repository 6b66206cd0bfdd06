/*
 * Drives the locker station terminal menu: a nine-slot input grid above the player's inventory, a
 * six-digit keypad and twelve synced read-only values describing the station. Keypad and action
 * buttons arrive as button ids in method_7604, which edits the pin buffer or reserves, collects or
 * unlocks a locker through the station. Sending goes through sendParcel, called from the network
 * handler in Logistics, which checks both stations, capacity and gold, then either queues the
 * parcel in MailState or deposits it here and dispatches a courier. pin and len are per-menu state
 * shared by the keypad, the property view and both calls.
 */
package pl.ralvatia.logistics;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

import pl.ralvatia.InventoryOps;
import pl.ralvatia.MailState;
import pl.ralvatia.ModConfig;
import pl.ralvatia.ModItems;
import pl.ralvatia.ModSounds;
import pl.ralvatia.ParcelItem;
import pl.ralvatia.ParcelSize;

public final class LockerTerminalHandler extends class_1703 {
    private final LockerStationEntity station;
    private final class_3913 properties;
    public static final int INPUT_SLOTS = 9;
    /**
     * Holds the items staged for a parcel; it belongs to this menu alone, so whatever is left in
     * it is handed back to the player when the menu closes.
     */
    private final class_1277 input = new class_1277(INPUT_SLOTS);
    /**
     * pin accumulates typed digits as a decimal number and len counts them, capped at six, so pin
     * never exceeds 999999.
     */
    private int pin;
    private int len;

    public LockerTerminalHandler(int id, class_1661 inv) { this(id, inv, null); }

    public LockerTerminalHandler(int id, class_1661 inv, LockerStationEntity station) {
        super(Logistics.TERMINAL, id);
        this.station = station;
        // Without a station a plain 12-entry array is used and filled by syncing; with a station
        // every entry is computed on each read and writes are ignored. Values wider than 16 bits
        // are split into halves, e.g. station code 654321 gives entry 0 = 64497 and entry 1 = 9.
        this.properties = station == null ? new class_3919(12) : new class_3913() {
            @Override public int method_17390(int index) { return switch (index) {
                case 0 -> station.stationCode & 0xffff;
                case 1 -> station.stationCode >>> 16;
                case 2 -> station.count(LockerStationEntity.INCOMING, inv.field_7546.method_5667());
                case 3 -> station.count(LockerStationEntity.EMPTY, null);
                case 4 -> pin & 0xffff;
                case 5 -> pin >>> 16;
                case 6 -> len;
                // Postage and the size ordinal in entry 11 both come from the current non-empty
                // input stacks, so they follow the grid as it changes.
                case 7 -> ModConfig.INSTANCE.postage(ParcelSize.of(IntStream.range(0, INPUT_SLOTS).mapToObj(input::method_5438).filter(s -> !s.method_7960()).toList()));
                case 8 -> station.count(LockerStationEntity.OUTGOING, null);
                case 9 -> station.courierStatus();
                case 10 -> station.count(LockerStationEntity.RESERVED, inv.field_7546.method_5667());
                case 11 -> ParcelSize.of(IntStream.range(0, INPUT_SLOTS).mapToObj(input::method_5438)
                    .filter(s -> !s.method_7960()).toList()).ordinal();
                default -> 0;
            }; }
            @Override public void method_17391(int index, int value) {}
            @Override public int method_17389() { return 12; }
        };
        method_17360(properties);
        // method_7601 relies on this slot order: input 0-8, then 27 main inventory slots, then 9
        // hotbar slots, 45 in all. Input slot i sits at column i % 3 and row i / 3, e.g. i = 5 at
        // (140, 102). Parcels are refused, so one cannot be packed inside another.
        for (int i = 0; i < INPUT_SLOTS; i++) {
            method_7621(new class_1735(input, i, 104 + (i % 3) * 18, 84 + (i / 3) * 18) {
                @Override public boolean method_7680(class_1799 stack) { return !stack.method_31574(ModItems.PARCEL); }
            });
        }
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                method_7621(new class_1735(inv, 9 + row * 9 + col, 104 + col * 18, 140 + row * 18));
        for (int col = 0; col < 9; col++) method_7621(new class_1735(inv, col, 104 + col * 18, 198));
    }

    /**
     * Rejoins the raw entries: 0 is the station code and 3 the pin, each rebuilt from two 16-bit
     * halves (64497 | 9 << 16 = 654321). Indices 5 and up shift by two, so property(5) reads
     * postage from raw entry 7 and property(9) the size ordinal from raw entry 11.
     */
    public int property(int index) {
        return switch (index) {
            case 0 -> properties.method_17390(0) & 0xffff | (properties.method_17390(1) & 0xffff) << 16;
            case 1 -> properties.method_17390(2);
            case 2 -> properties.method_17390(3);
            case 3 -> properties.method_17390(4) & 0xffff | (properties.method_17390(5) & 0xffff) << 16;
            case 4 -> properties.method_17390(6);
            default -> properties.method_17390(index + 2);
        };
    }
    public void errorSound() { if (station != null) station.sound(ModSounds.TERMINAL_ERROR); }
    /**
     * Always usable without a station; otherwise the station must still exist and be in the
     * player's world, with the player less than 8 blocks from its block center (squared distance
     * 64).
     */
    @Override public boolean method_7597(class_1657 player) {
        return station == null || !station.method_11015() && player.method_37908() == station.method_10997()
            && player.method_5707(class_243.method_24953(station.method_11016())) < 64;
    }

    /**
     * Shift-click moves a stack from the input grid into player slots 9-44, filling from the end,
     * or from a player slot into the grid; if the move fails, nothing is taken and an empty stack
     * is returned.
     */
    @Override public class_1799 method_7601(class_1657 player, int index) {
        if (index < 0 || index >= field_7761.size()) return class_1799.field_8037;
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 copy = stack.method_7972();
        if (index < INPUT_SLOTS ? !method_7616(stack, INPUT_SLOTS, field_7761.size(), true)
            : !method_7616(stack, 0, INPUT_SLOTS, false)) return class_1799.field_8037;
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037); else slot.method_7668();
        slot.method_7667(player, stack);
        return copy;
    }

    @Override public void method_7595(class_1657 player) {
        super.method_7595(player);
        if (!player.method_37908().field_9236) method_7607(player, input);
    }

    public boolean sendParcel(class_3222 player, GameProfile recipient, int targetCode) {
        if (station == null || !method_7597(player)) return false;
        LockerStationEntity target = Routes.find(player.method_5682(), targetCode);
        if (target == null || target.method_10997() != station.method_10997()) {
            errorSound();
            player.method_7353(class_2561.method_43471("logistics.bad_station"), false);
            return false;
        }
        // The payload holds copies, so clearing the input after a successful send leaves the
        // parcel's contents intact.
        List<class_1799> payload = IntStream.range(0, INPUT_SLOTS).mapToObj(input::method_5438)
            .filter(s -> !s.method_7960()).map(class_1799::method_7972).toList();
        if (payload.isEmpty() || payload.stream().anyMatch(s -> s.method_31574(ModItems.PARCEL))) {
            errorSound();
            player.method_7353(class_2561.method_43471("logistics.empty_input"), false);
            return false;
        }
        if (station.freeSlot() < 0) {
            errorSound();
            player.method_7353(class_2561.method_43471("logistics.full"), false);
            return false;
        }
        // The destination needs a free slot as well.
        if (target.freeSlot() < 0) {
            errorSound();
            player.method_7353(class_2561.method_43471("logistics.target_full"), false);
            return false;
        }
        // Counts everything MailState holds for the recipient, and runs before the gold check, so
        // a full mailbox never costs postage.
        if (MailState.get(player.method_5682()).totalCount(recipient.getId()) >= ModConfig.INSTANCE.maxParcelsPerPlayer) {
            errorSound();
            player.method_7353(class_2561.method_43471("message.ralvatia.mail_full"), false);
            return false;
        }
        int postage = ModConfig.INSTANCE.postage(ParcelSize.of(payload));
        if (InventoryOps.count(player, class_1802.field_8695) < postage) {
            errorSound();
            player.method_7353(class_2561.method_43469("message.ralvatia.no_gold",
                postage), false);
            return false;
        }
        class_1799 parcel = ParcelItem.create(player, recipient.getId(), recipient.getName(), payload);
        // Each failing check above returns before any state changes. Delivery time is in overworld
        // ticks at 20 per second, e.g. deliverySeconds 60 makes the parcel ready 1200 ticks from
        // now.
        if (!ModConfig.INSTANCE.visualCouriers) {
            // Virtual mode: the parcel is queued for the destination station and
            // becomes available after the configured delivery time.
            MailState.get(player.method_5682()).enqueue(recipient.getId(), parcel,
                player.method_5682().method_30002().method_8510() + ModConfig.INSTANCE.deliverySeconds * 20L,
                ModConfig.INSTANCE.maxParcelsPerPlayer, target.address());
            input.method_5448();
            InventoryOps.take(player, class_1802.field_8695, postage);
            player.method_7353(class_2561.method_43469("logistics.submitted",
                recipient.getName(), target.stationCode), false);
            station.sound(ModSounds.TERMINAL_CONFIRM);
            method_7623();
            return true;
        }
        // Visual mode: the parcel is stored in this station and a courier is dispatched.
        if (!station.depositFromTerminal(player, parcel, target.address())) {
            errorSound();
            player.method_7353(class_2561.method_43469("logistics.no_size",
                ParcelSize.of(parcel).label()), false);
            return false;
        }
        input.method_5448();
        InventoryOps.take(player, class_1802.field_8695, postage);
        player.method_7353(class_2561.method_43469("logistics.submitted",
            recipient.getName(), target.stationCode), false);
        station.sound(ModSounds.TERMINAL_CONFIRM);
        CourierEntity.dispatch(station, player);
        method_7623();
        return true;
    }

    @Override public boolean method_7604(class_1657 player, int id) {
        if (station == null || !(player instanceof class_3222 serverPlayer) || !method_7597(serverPlayer)) return false;
        if (id >= 100 && id < 110) {
            // Digit buttons 100-109 append a digit: pin 12 plus button 105 becomes 125 with len 3.
            // A seventh digit is dropped but still reported as handled.
            if (len < 6) { pin = pin * 10 + id - 100; len++; station.sound(ModSounds.TERMINAL_CLICK); }
            method_7623();
            return true;
        }
        // 110 removes the last digit and 111 clears the entry.
        if (id == 110) { pin = pin / 10; len = Math.max(0, len - 1); station.sound(ModSounds.TERMINAL_CLICK); method_7623(); return true; }
        if (id == 111) { pin = 0; len = 0; station.sound(ModSounds.TERMINAL_CLICK); method_7623(); return true; }
        int slot;
        if (id == 1) {
            // Reserve: no digits means this station, six digits look up that station code, and any
            // other length counts as a bad station.
            LockerStationEntity target = len == 0 ? station : len == 6 ? Routes.find(serverPlayer.method_5682(), pin) : null;
            if (target == null || target.method_10997() != station.method_10997()) {
                serverPlayer.method_7353(class_2561.method_43471("logistics.bad_station"), true);
                return false;
            }
            slot = station.reserve(serverPlayer, target.address());
            if (slot < 0) { serverPlayer.method_7353(class_2561.method_43471("logistics.full"), true); return false; }
            serverPlayer.method_7353(class_2561.method_43469("logistics.reserved",
                LockerStationEntity.label(slot), target.stationCode), false);
        }
        else if (id == 2) {
            // Collect: opens the incoming locker that ownIncoming picks for this player.
            slot = station.ownIncoming(serverPlayer.method_5667());
            if (slot < 0) {
                station.sound(ModSounds.TERMINAL_ERROR);
                serverPlayer.method_7353(class_2561.method_43471("logistics.no_incoming"), true);
                return false;
            }
            station.open(slot, serverPlayer.method_5667(), 900);
        }
        else if (id == 3) {
            // While a lockout is active the unlock button does nothing. Three failures in a row
            // set the retry tick to now + 200 (ten seconds) and reset the count; a pin shorter
            // than six digits counts as a failure.
            if (serverPlayer.method_37908().method_8510() < station.pinRetryAt.getOrDefault(serverPlayer.method_5667(), 0L)) return false;
            slot = len == 6 ? station.byPin(serverPlayer.method_5667(), pin) : -1;
            if (slot < 0) {
                int failures = station.pinFailures.merge(serverPlayer.method_5667(), 1, Integer::sum);
                if (failures >= 3) { station.pinRetryAt.put(serverPlayer.method_5667(), serverPlayer.method_37908().method_8510() + 200); station.pinFailures.remove(serverPlayer.method_5667()); }
                station.sound(ModSounds.TERMINAL_ERROR);
                serverPlayer.method_7353(class_2561.method_43471("logistics.bad_pin"), true);
                return false;
            }
            station.open(slot, serverPlayer.method_5667(), 900);
        }
        else return false;
        // All three successful actions end here: the screen closes and the locker label is shown.
        serverPlayer.method_7346();
        serverPlayer.method_7353(class_2561.method_43469("logistics.opened", LockerStationEntity.label(slot)), false);
        return true;
    }

}
