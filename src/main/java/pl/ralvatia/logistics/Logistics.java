/*
 * Registers the logistics content and wires its server-side events. Static fields register the
 * locker blocks, block entity, terminal menu type, van and courier entities, and items when the
 * class loads. init then adds the station block and item to the mod's shared lists, sets entity
 * attributes, registers the two client-to-server payloads and their handlers, hooks per-tick
 * courier and virtual-delivery processing, and adds a join hook. Payload handlers move onto the
 * server thread before touching players or menus; the pack request ends in
 * LockerTerminalHandler.sendParcel.
 */
package pl.ralvatia.logistics;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_4208;
import net.minecraft.class_4970;
import net.minecraft.class_7701;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import pl.ralvatia.MailState;
import pl.ralvatia.ModBlocks;
import pl.ralvatia.ModItems;
import pl.ralvatia.Ralvatia;

public final class Logistics {
    /**
     * Sent by the terminal screen to submit a parcel: the recipient name and the destination
     * station code, encoded as a string followed by an int.
     */
    public record PackRequest(String recipient, int destination) implements class_8710 {
        public static final class_9154<PackRequest> ID = new class_9154<>(Ralvatia.id("terminal_pack"));
        public static final class_9139<class_9129, PackRequest> CODEC =
            class_9139.method_56435(class_9135.field_48554, PackRequest::recipient, class_9135.field_48550, PackRequest::destination, PackRequest::new);
        @Override public class_9154<? extends class_8710> method_56479() { return ID; }
    }
    /**
     * Carries no data; the unit codec always decodes to the same instance.
     */
    public record HonkRequest() implements class_8710 {
        public static final class_9154<HonkRequest> ID = new class_9154<>(Ralvatia.id("van_honk"));
        public static final class_9139<class_9129, HonkRequest> CODEC = class_9139.method_56431(new HonkRequest());
        @Override public class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * Hardness 5 with blast resistance 3,600,000, and no light.
     */
    public static final LockerStationBlock STATION = class_2378.method_10230(class_7923.field_41175, Ralvatia.id("locker_station"),
        new LockerStationBlock(class_4970.class_2251.method_9637().method_9629(5, 3_600_000).method_9626(class_2498.field_11533)
            .method_22488().method_9631(state -> 0)));
    /**
     * Only the part at ROW 2 and DEPTH 0 glows, at light level 14; every other part state emits 0.
     */
    public static final LockerPartBlock PART = class_2378.method_10230(class_7923.field_41175, Ralvatia.id("locker_part"),
        new LockerPartBlock(class_4970.class_2251.method_9637().method_9629(5, 3_600_000).method_9626(class_2498.field_11533)
            .method_22488().method_9631(state -> state.method_11654(LockerPartBlock.ROW) == 2 && state.method_11654(LockerPartBlock.DEPTH) == 0 ? 14 : 0)));
    public static final class_2591<LockerStationEntity> STATION_ENTITY = class_2378.method_10230(class_7923.field_41181, Ralvatia.id("locker_station"),
        FabricBlockEntityTypeBuilder.create(LockerStationEntity::new, STATION).build());
    public static final class_3917<LockerTerminalHandler> TERMINAL = class_2378.method_10230(class_7923.field_41187,
        Ralvatia.id("locker_terminal"), new class_3917<>(LockerTerminalHandler::new, class_7701.field_40182));
    /**
     * The van has a 3 by 3 hitbox; the courier is player-sized at 0.6 by 1.85.
     */
    public static final class_1299<VanEntity> VAN = class_2378.method_10230(class_7923.field_41177, Ralvatia.id("delivery_van"),
        class_1299.class_1300.method_5903(VanEntity::new, class_1311.field_17715).method_17687(3, 3).method_27299(12).method_5905(null));
    public static final class_1299<CourierEntity> COURIER = class_2378.method_10230(class_7923.field_41177, Ralvatia.id("courier"),
        class_1299.class_1300.method_5903(CourierEntity::new, class_1311.field_6294).method_17687(0.6F, 1.85F).method_27299(12).method_5905(null));
    public static final class_1792 VAN_ITEM = class_2378.method_10230(class_7923.field_41178, Ralvatia.id("van_key"), new VanItem());
    /**
     * The station item stacks to 1.
     */
    public static final class_1792 STATION_ITEM = class_2378.method_10230(class_7923.field_41178, Ralvatia.id("locker_station"),
        new class_1747(STATION, new class_1792.class_1793().method_7889(1)));

    public static void init() {
        ModBlocks.ALL.add(STATION);
        ModItems.ALL.add(STATION_ITEM);
        FabricDefaultAttributeRegistry.register(VAN, VanEntity.attributes());
        FabricDefaultAttributeRegistry.register(COURIER, CourierEntity.attributes());
        PayloadTypeRegistry.playC2S().register(PackRequest.ID, PackRequest.CODEC);
        PayloadTypeRegistry.playC2S().register(HonkRequest.ID, HonkRequest.CODEC);
        // Honks only when the sender is riding a van that grants them access; any other honk
        // packet is dropped.
        ServerPlayNetworking.registerGlobalReceiver(HonkRequest.ID, (payload, context) -> context.server().execute(() -> {
            class_3222 player = context.player();
            if (player.method_5854() instanceof VanEntity van && van.canAccess(player)) van.honk();
        }));
        // Both run at the end of every server tick, advancing courier routes and processing queued
        // virtual deliveries.
        ServerTickEvents.END_SERVER_TICK.register(CourierEntity::resumeRoutes);
        ServerTickEvents.END_SERVER_TICK.register(MailState::tickVirtualDeliveries);
        // On join, load every registered station and let it notify the joining player.
        ServerPlayConnectionEvents.JOIN.register((netHandler, sender, server) -> {
            class_3222 player = netHandler.method_32311();
            // Runs later on the server thread. Each station's chunk is loaded first so that its
            // block entity can be read, and stations whose dimension is missing or whose block
            // entity is gone are skipped.
            server.execute(() -> {
                MailState mail = MailState.get(server);
                for (class_4208 addr : mail.allStations().values()) {
                    class_3218 world = server.method_3847(addr.comp_2207());
                    if (world == null) continue;
                    world.method_22350(addr.comp_2208());
                    if (!(world.method_8321(addr.comp_2208()) instanceof LockerStationEntity station)
                        || station.method_11015()) continue;
                    station.notifyOwnerOnJoin(player);
                }
            });
        });
        ServerPlayNetworking.registerGlobalReceiver(PackRequest.ID, (payload, context) -> context.server().execute(() -> {
            class_3222 player = context.player();
            // Ignored silently unless the sender has a terminal open and in range, and the name is
            // 1-16 letters, digits or underscores.
            if (!(player.field_7512 instanceof LockerTerminalHandler terminal) || !terminal.method_7597(player)
                || !payload.recipient().matches("[A-Za-z0-9_]{1,16}")) return;
            // An online player's profile is used first, then the server's profile cache by name;
            // if neither knows the name, the sender hears the error sound and gets the
            // recipient_offline message.
            class_3222 online = context.server().method_3760().method_14566(payload.recipient());
            GameProfile recipient = online != null ? online.method_7334()
                : context.server().method_3793().method_14515(payload.recipient()).orElse(null);
            if (recipient != null) terminal.sendParcel(player, recipient, payload.destination());
            else {
                terminal.errorSound();
                player.method_7353(class_2561.method_43471("logistics.recipient_offline"), true);
            }
        }));
    }

}
