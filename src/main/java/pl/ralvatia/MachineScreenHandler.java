/*
 * The screen shared by all machine kinds, holding the player inventory as slots plus seven synced
 * numbers. The server builds it with a property source that recomputes each value on read. The
 * client gets an empty context and a plain array that syncing fills. Button clicks check access,
 * run the matching service, and pulse the block on success.
 */
package pl.ralvatia;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3917;
import net.minecraft.class_3919;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

public final class MachineScreenHandler extends class_1703 {
    public static final class_3917<MachineScreenHandler> TYPE = class_2378.method_10230(class_7923.field_41187, Ralvatia.id("machine"), new class_3917<>(MachineScreenHandler::new, class_7701.field_40182));
    /**
     * Button ids for exchange, return-one, return-all and claim; in the shop, any id other than
     * EXCHANGE is passed to purchase as is.
     */
    public static final int EXCHANGE = 10, RETURN_ONE = 11, RETURN_ALL = 12, CLAIM = 13;
    private final class_3914 context;
    private final MachineBlock.Kind kind;
    private final class_3913 properties;

    public MachineScreenHandler(int id, class_1661 inventory) {
        // Client-side factory: the kind defaults to SHOP, and the real kind arrives as property 0.
        this(id, inventory, class_3914.field_17304, MachineBlock.Kind.SHOP, new class_3919(7));
    }

    public MachineScreenHandler(int id, class_1661 inventory, class_3914 context, MachineBlock.Kind kind) {
        // Server-side values synced to the client screen
        this(id, inventory, context, kind, new class_3913() {
            @Override
            public int method_17390(int index) {
                // Index 0 is the kind, 1 the tokens held, 2 and 3 the MailState ready and waiting
                // counts (0 for non-server players), 4 tokens per emerald, 5 the postage for the
                // main-hand stack's size and 6 the delivery seconds.
                return switch (index) {
                    case 0 -> kind.ordinal();
                    case 1 -> InventoryOps.count(inventory.field_7546, ModItems.TOKEN);
                    case 2 -> inventory.field_7546 instanceof class_3222 player ? MailState.get(player.method_5682()).readyCount(player.method_5667()) : 0;
                    case 3 -> inventory.field_7546 instanceof class_3222 player ? MailState.get(player.method_5682()).waitingCount(player.method_5667()) : 0;
                    case 4 -> ModConfig.INSTANCE.tokensPerEmerald;
                    case 5 -> ModConfig.INSTANCE.postage(ParcelSize.of(inventory.field_7546.method_6047()));
                    case 6 -> ModConfig.INSTANCE.deliverySeconds;
                    default -> 0;
                };
            }

            // Writes are ignored because every value is derived from game state.
            @Override public void method_17391(int index, int value) {}
            @Override public int method_17389() { return 7; }
        });
    }

    private MachineScreenHandler(int id, class_1661 inventory, class_3914 context, MachineBlock.Kind kind, class_3913 properties) {
        super(TYPE, id);
        this.context = context;
        this.kind = kind;
        this.properties = properties;
        method_17360(properties);
        // Handler slots 0..26 hold inventory indices 9..35 at 18-pixel spacing, e.g. row 1 col 2
        // is index 20 at (95, 163); slots 27..35 hold the hotbar, indices 0..8.
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) method_7621(new class_1735(inventory, col + row * 9 + 9, 59 + col * 18, 145 + row * 18));
        for (int col = 0; col < 9; col++) method_7621(new class_1735(inventory, col, 59 + col * 18, 203));
    }

    public int property(int index) { return properties.method_17390(index); }
    /**
     * Clamping keeps the lookup inside the three kinds even before a synced value arrives.
     */
    public MachineBlock.Kind mode() { return MachineBlock.Kind.values()[Math.clamp(property(0), 0, 2)]; }

    @Override
    public boolean method_7597(class_1657 player) {
        // With the client's empty context, the default true applies. Otherwise the block must
        // still be a machine of the same kind, with the player within 8 blocks of its centre
        // (squared distance 64).
        return context.method_17396((world, pos) -> world.method_8320(pos).method_26204() instanceof MachineBlock machine && machine.kind == kind && player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= 64, true);
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        if (!(player instanceof class_3222 serverPlayer) || !method_7597(player)) return false;
        boolean success;
        if (kind == MachineBlock.Kind.SHOP) success = id == EXCHANGE ? ShopService.exchange(player) : ShopService.purchase(player, id);
        else if (kind == MachineBlock.Kind.RETURN && (id == RETURN_ONE || id == RETURN_ALL)) success = ShopService.returnContainers(player, id == RETURN_ALL) > 0;
        else if (kind == MachineBlock.Kind.PARCEL && id == CLAIM) success = ParcelService.claim(serverPlayer);
        else return false;
        if (success) context.method_17393(MachineBlock::pulse);
        // Unknown ids return early without pulsing or syncing. This update pushes changed slots
        // and property values to the client even after a failed action.
        method_7623();
        return success;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        if (index < 0 || index >= field_7761.size()) return class_1799.field_8037;
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677(), copy = stack.method_7972();
        // Shift-click moves between the main inventory and the hotbar
        if (index < 27 ? !method_7616(stack, 27, 36, false) : !method_7616(stack, 0, 27, false)) return class_1799.field_8037;
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037); else slot.method_7668();
        return copy;
    }

    /**
     * Calling this forces class initialization, which registers TYPE.
     */
    public static void init() {}
}
