/*
 * Registers the mod's chat commands and implements the server-side actions behind them: placing,
 * removing and listing locker stations, editing settings, and packing, sending and claiming
 * parcels. Each command node reads its arguments from the Brigadier context and calls one of the
 * private static handlers below. Each handler replies through the command source and returns a
 * count that Brigadier reports as the command result. Settings live in the shared
 * ModConfig.INSTANCE and every setter saves them right away, while station codes and queued
 * deliveries live in the MailState fetched per server. Parcel data flows through pack creating the
 * parcel stack, then send queuing it in MailState, then claim moving ready deliveries into the
 * recipient's inventory.
 */
package pl.ralvatia;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4208;
import net.minecraft.server.MinecraftServer;

import pl.ralvatia.logistics.LockerPartBlock;
import pl.ralvatia.logistics.LockerStationBlock;
import pl.ralvatia.logistics.LockerStationEntity;
import pl.ralvatia.logistics.Logistics;

/**
 * Holds only static members and keeps no state of its own, so every call works on
 * ModConfig.INSTANCE or on the MailState of the server it is given.
 */
public final class ParcelService {

    public static void registerCommands() {
        // Nothing is registered until Fabric fires this callback with a dispatcher, so
        // registerCommands must be called before that event for any of these commands to exist.
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, environment) -> {
            // The same tree is built twice, under the Polish and the English root, giving two
            // independent but identical node sets. Both must be registered before the redirects
            // below, because getChild only finds nodes already in the root.
            dispatcher.register(buildLockerCommand("paczkomat"));
            dispatcher.register(buildLockerCommand("parcellocker"));
            // "locker" and "parcel" are redirects, so they share every subcommand and permission
            // check of "parcellocker" instead of copying the tree. A redirect runs only its own
            // command when typed bare, so each also prints the help itself.
            dispatcher.register(class_2170.method_9247("locker").executes(ctx -> sendHelp(ctx.getSource()))
                    .redirect(dispatcher.getRoot().getChild("parcellocker")));
            // Same arrangement as "locker": a bare "parcel" prints help, anything after it is
            // parsed by the "parcellocker" tree.
            dispatcher.register(class_2170.method_9247("parcel").executes(ctx -> sendHelp(ctx.getSource()))
                    .redirect(dispatcher.getRoot().getChild("parcellocker")));

            // The "ralvatia" root adds a one-line guide under "pomoc", the full help under "help",
            // a packing shortcut, and a "paczkomat" redirect that needs the "paczkomat" root
            // registered above it.
            dispatcher.register(class_2170.method_9247("ralvatia")
                    .then(class_2170.method_9247("pomoc").executes(ctx -> {
                        // The false flag keeps the reply to the caller only; the config setters
                        // pass true, so their confirmations are also broadcast to other operators.
                        ctx.getSource().method_9226(() -> class_2561.method_43471("guide.ralvatia.commands"), false);
                        return 1;
                    }))
                    .then(class_2170.method_9247("help").executes(ctx -> sendHelp(ctx.getSource())))
                    .then(class_2170.method_9247("zapakuj").then(class_2170.method_9244("odbiorca", class_2186.method_9305())
                            .executes(ctx -> pack(ctx.getSource().method_9207(),
                                    class_2186.method_9315(ctx, "odbiorca")) ? 1 : 0)))
                    .then(class_2170.method_9247("paczkomat").redirect(dispatcher.getRoot().getChild("paczkomat"))));
        });
    }

    /**
     * Builds the locker command tree under the given root name.
     */
    private static LiteralArgumentBuilder<class_2168> buildLockerCommand(String rootName) {
        // Every action has an English and a Polish literal wired to the same handler, and the bare
        // root prints help. Branches gated by requires with level 2 are operator-only, while help,
        // list, pack and plain config (which only displays settings) are open to any source. give
        // without targets wraps the caller as the only target; place without a direction passes
        // null so placeLocker uses the player's facing. Numeric arguments are range-checked by
        // Brigadier: capacity 1 to 64 and expiry 0 to 24 * 365 = 8760 hours. "visual" is an alias
        // of "couriers" and sets the same field.
        return class_2170.method_9247(rootName).executes(ctx -> sendHelp(ctx.getSource()))
                .then(class_2170.method_9247("help").executes(ctx -> sendHelp(ctx.getSource())))
                .then(class_2170.method_9247("pomoc").executes(ctx -> sendHelp(ctx.getSource())))
                .then(class_2170.method_9247("list").executes(ctx -> listStations(ctx.getSource())))
                .then(class_2170.method_9247("lista").executes(ctx -> listStations(ctx.getSource())))
                .then(class_2170.method_9247("give").requires(s -> s.method_9259(2))
                        .executes(ctx -> giveLocker(ctx.getSource(), List.of(ctx.getSource().method_9207())))
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(ctx -> giveLocker(ctx.getSource(),
                                        class_2186.method_9312(ctx, "targets")))))
                .then(class_2170.method_9247("daj").requires(s -> s.method_9259(2))
                        .executes(ctx -> giveLocker(ctx.getSource(), List.of(ctx.getSource().method_9207())))
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(ctx -> giveLocker(ctx.getSource(),
                                        class_2186.method_9312(ctx, "targets")))))
                .then(class_2170.method_9247("place").requires(s -> s.method_9259(2))
                        .executes(ctx -> placeLocker(ctx.getSource(), null))
                        .then(class_2170.method_9244("direction", StringArgumentType.word())
                                .suggests((c, b) -> class_2172.method_9265(List.of("north", "south", "east", "west"), b))
                                .executes(ctx -> placeLocker(ctx.getSource(),
                                        class_2350.method_10168(StringArgumentType.getString(ctx, "direction"))))))
                .then(class_2170.method_9247("postaw").requires(s -> s.method_9259(2))
                        .executes(ctx -> placeLocker(ctx.getSource(), null))
                        .then(class_2170.method_9244("direction", StringArgumentType.word())
                                .suggests((c, b) -> class_2172.method_9265(List.of("north", "south", "east", "west"), b))
                                .executes(ctx -> placeLocker(ctx.getSource(),
                                        class_2350.method_10168(StringArgumentType.getString(ctx, "direction"))))))
                .then(class_2170.method_9247("remove").requires(s -> s.method_9259(2))
                        .executes(ctx -> removeTarget(ctx.getSource())))
                .then(class_2170.method_9247("usun").requires(s -> s.method_9259(2))
                        .executes(ctx -> removeTarget(ctx.getSource())))
                .then(class_2170.method_9247("style").requires(s -> s.method_9259(2))
                        .then(class_2170.method_9244("mode", StringArgumentType.word())
                                .suggests((c, b) -> class_2172.method_9265(List.of("modern", "1to1"), b))
                                .executes(ctx -> setConfigStyle(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "mode")))))
                .then(class_2170.method_9247("styl").requires(s -> s.method_9259(2))
                        .then(class_2170.method_9244("mode", StringArgumentType.word())
                                .suggests((c, b) -> class_2172.method_9265(List.of("modern", "1to1"), b))
                                .executes(ctx -> setConfigStyle(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "mode")))))
                .then(class_2170.method_9247("pack").then(class_2170.method_9244("odbiorca", class_2186.method_9305())
                        .executes(ctx -> pack(ctx.getSource().method_9207(),
                                class_2186.method_9315(ctx, "odbiorca")) ? 1 : 0)))
                .then(class_2170.method_9247("zapakuj").then(class_2170.method_9244("odbiorca", class_2186.method_9305())
                        .executes(ctx -> pack(ctx.getSource().method_9207(),
                                class_2186.method_9315(ctx, "odbiorca")) ? 1 : 0)))
                .then(class_2170.method_9247("config")
                        .executes(ctx -> showConfig(ctx.getSource()))
                        .then(class_2170.method_9247("style").requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("mode", StringArgumentType.word())
                                        .suggests((c, b) -> class_2172.method_9265(List.of("modern", "1to1"), b))
                                        .executes(ctx -> setConfigStyle(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "mode")))))
                        .then(class_2170.method_9247("styl").requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("mode", StringArgumentType.word())
                                        .suggests((c, b) -> class_2172.method_9265(List.of("modern", "1to1"), b))
                                        .executes(ctx -> setConfigStyle(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "mode")))))
                        .then(class_2170.method_9247("name").requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("value", StringArgumentType.greedyString())
                                        .executes(ctx -> setConfigName(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "value")))))
                        .then(class_2170.method_9247("color").requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("hex", StringArgumentType.word())
                                        .executes(ctx -> setConfigColor(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "hex")))))
                        .then(class_2170.method_9247("accent").requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("hex", StringArgumentType.word())
                                        .executes(ctx -> setConfigAccent(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "hex")))))
                        .then(class_2170.method_9247("parking").requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                        .executes(ctx -> setConfigParking(ctx.getSource(),
                                                BoolArgumentType.getBool(ctx, "enabled")))))
                        .then(class_2170.method_9247("couriers").requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                        .executes(ctx -> setConfigCouriers(ctx.getSource(),
                                                BoolArgumentType.getBool(ctx, "enabled")))))
                        .then(class_2170.method_9247("visual").requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                        .executes(ctx -> setConfigCouriers(ctx.getSource(),
                                                BoolArgumentType.getBool(ctx, "enabled")))))
                        .then(class_2170.method_9247("capacity").requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 64))
                                        .executes(ctx -> setConfigCapacity(ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "count")))))
                        .then(class_2170.method_9247("expiry").requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("hours", IntegerArgumentType.integer(0, 24 * 365))
                                        .executes(ctx -> setConfigExpiry(ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "hours"))))));
    }

    // ---- /paczkomat config ------------------------------------------------------

    private static int setConfigCouriers(class_2168 source, boolean enabled) {
        // Each config setter follows the same order: write the field, save to disk, then confirm
        // with broadcast enabled, so the saved file matches what the message reports.
        ModConfig.INSTANCE.visualCouriers = enabled;
        ModConfig.save();
        source.method_9226(() -> class_2561.method_43469("command.ralvatia.config_couriers_set",
                enabled ? class_2561.method_43471("command.ralvatia.couriers_physical")
                        : class_2561.method_43471("command.ralvatia.couriers_virtual")), true);
        // A constant 1 tells Brigadier the command succeeded; the setters have no failing path of
        // their own because bad input is rejected by the argument types.
        return 1;
    }

    private static int setConfigCapacity(class_2168 source, int capacity) {
        // No range check is needed here because the integer argument already limits capacity to
        // 1..64.
        ModConfig.INSTANCE.vanCargoCapacity = capacity;
        ModConfig.save();
        source.method_9226(() -> class_2561.method_43469("command.ralvatia.config_capacity_set", capacity), true);
        return 1;
    }

    private static int setConfigExpiry(class_2168 source, int hours) {
        // The argument limits hours to 0..8760; how a value such as 0 is interpreted is up to
        // whatever reads parcelExpiryHours.
        ModConfig.INSTANCE.parcelExpiryHours = hours;
        ModConfig.save();
        source.method_9226(() -> class_2561.method_43469("command.ralvatia.config_expiry_set", hours), true);
        return 1;
    }

    private static int setConfigParking(class_2168 source, boolean enabled) {
        // When this is true, placeLocker refuses a spot whose parking area is blocked even though
        // the station itself would fit.
        ModConfig.INSTANCE.requireParkingToPlace = enabled;
        ModConfig.save();
        source.method_9226(() -> class_2561.method_43469("command.ralvatia.config_parking_set",
                enabled ? class_2561.method_43471("command.ralvatia.enabled")
                        : class_2561.method_43471("command.ralvatia.disabled")), true);
        return 1;
    }

    private static int showConfig(class_2168 source) {
        // Read-only: prints six lines sent only to the caller, and nothing is saved. cfg is read
        // once, so every line comes from the same config instance.
        ModConfig cfg = ModConfig.INSTANCE;
        source.method_9226(() -> class_2561.method_43469("command.ralvatia.config_status",
                cfg.lockerName, cfg.lockerColor, cfg.lockerAccentColor), false);
        source.method_9226(() -> class_2561.method_43469("command.ralvatia.config_style_status",
                cfg.stationStyle), false);
        // Booleans are shown as translated enabled/disabled or physical/virtual words rather than
        // raw true or false.
        source.method_9226(() -> class_2561.method_43469("command.ralvatia.config_parking_status",
                cfg.requireParkingToPlace ? class_2561.method_43471("command.ralvatia.enabled")
                        : class_2561.method_43471("command.ralvatia.disabled")), false);
        source.method_9226(() -> class_2561.method_43469("command.ralvatia.config_couriers_status",
                cfg.visualCouriers ? class_2561.method_43471("command.ralvatia.couriers_physical")
                        : class_2561.method_43471("command.ralvatia.couriers_virtual")), false);
        source.method_9226(() -> class_2561.method_43469("command.ralvatia.config_capacity_status",
                cfg.vanCargoCapacity), false);
        source.method_9226(() -> class_2561.method_43469("command.ralvatia.config_expiry_status",
                cfg.parcelExpiryHours), false);
        return 1;
    }

    private static int setConfigStyle(class_2168 source, String style) {
        // Anything other than "1to1" or "classic", ignoring case, is stored as "modern". For
        // example "CLASSIC" stores "1to1" and "fancy" stores "modern", so the stored style is
        // always one of the two values.
        String clean = "1to1".equalsIgnoreCase(style) || "classic".equalsIgnoreCase(style)
                ? "1to1" : "modern";
        ModConfig.INSTANCE.stationStyle = clean;
        ModConfig.save();
        source.method_9226(() -> class_2561.method_43469("command.ralvatia.config_style_set", clean), true);
        return 1;
    }

    private static int setConfigName(class_2168 source, String name) {
        // The greedy string keeps inner spaces; trim removes only leading and trailing ones, and
        // the confirmation echoes the stored, trimmed value rather than the raw input.
        ModConfig.INSTANCE.lockerName = name.trim();
        ModConfig.save();
        source.method_9226(() -> class_2561.method_43469("command.ralvatia.config_name_set",
                ModConfig.INSTANCE.lockerName), true);
        return 1;
    }

    private static int setConfigColor(class_2168 source, String hex) {
        // A missing "#" is prepended, so "ff8800" is stored as "#ff8800" while "#ff8800" is stored
        // unchanged.
        if (!hex.startsWith("#")) hex = "#" + hex;
        ModConfig.INSTANCE.lockerColor = hex.trim();
        ModConfig.save();
        source.method_9226(() -> class_2561.method_43469("command.ralvatia.config_color_set",
                ModConfig.INSTANCE.lockerColor), true);
        return 1;
    }

    private static int setConfigAccent(class_2168 source, String hex) {
        // Same normalisation as the main colour: "00aaff" becomes "#00aaff".
        if (!hex.startsWith("#")) hex = "#" + hex;
        ModConfig.INSTANCE.lockerAccentColor = hex.trim();
        ModConfig.save();
        source.method_9226(() -> class_2561.method_43469("command.ralvatia.config_accent_set",
                ModConfig.INSTANCE.lockerAccentColor), true);
        return 1;
    }

    // ---- /paczkomat help --------------------------------------------------------

    private static int sendHelp(class_2168 source) {
        // Eleven translated lines, sent only to the caller and shown in chat in the order of these
        // calls. Used by every bare root, by help and pomoc, and by the "locker" and "parcel"
        // aliases.
        source.method_9226(() -> class_2561.method_43471("command.ralvatia.help_header"), false);
        source.method_9226(() -> class_2561.method_43471("command.ralvatia.help_help"), false);
        source.method_9226(() -> class_2561.method_43471("command.ralvatia.help_list"), false);
        source.method_9226(() -> class_2561.method_43471("command.ralvatia.help_give"), false);
        source.method_9226(() -> class_2561.method_43471("command.ralvatia.help_place"), false);
        source.method_9226(() -> class_2561.method_43471("command.ralvatia.help_style"), false);
        source.method_9226(() -> class_2561.method_43471("command.ralvatia.help_remove"), false);
        source.method_9226(() -> class_2561.method_43471("command.ralvatia.help_config"), false);
        source.method_9226(() -> class_2561.method_43471("command.ralvatia.help_pack"), false);
        source.method_9226(() -> class_2561.method_43471("command.ralvatia.help_protection"), false);
        source.method_9226(() -> class_2561.method_43471("command.ralvatia.help_footer"), false);
        return 1;
    }

    // ---- /paczkomat give ----------------------------------------------------

    private static int giveLocker(class_2168 source, Collection<class_3222> targets) {
        // A new stack is made for each target, so players never receive the same item instance.
        for (class_3222 target : targets) {
            class_1799 stack = new class_1799(Logistics.STATION);
            // When the inventory does not accept the stack, method_7328 drops it into the world
            // from the player instead of discarding it.
            if (!target.method_31548().method_7394(stack)) {
                target.method_7328(stack, false);
            }
            // One broadcast confirmation per player, naming that player.
            source.method_9226(() -> class_2561.method_43469(
                    "command.ralvatia.give_success", target.method_5477().getString()), true);
        }
        // Returns the number of targets, for example 3 for a selector matching three players,
        // which Brigadier reports as the result.
        return targets.size();
    }

    // ---- /paczkomat place ---------------------------------------------------

    private static int placeLocker(class_2168 source, class_2350 facing) {
        // method_44023 yields null for a non-player source such as the server console, and
        // placement needs a player's position and facing.
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43471("command.ralvatia.place_player_only"));
            return 0;
        }
        class_3218 world = player.method_51469();
        class_2338 anchor = player.method_24515();
        // Without an argument the station faces opposite the player's horizontal facing; a player
        // looking north places it facing south, toward them.
        class_2350 dir = facing != null ? facing : player.method_5735().method_10153();

        // checkPlacement only inspects the world; its result picks which error, if any, is
        // reported.
        LockerStationBlock.PlacementCheck check = LockerStationBlock.checkPlacement(world, anchor, dir);
        if (!check.canPlaceStation()) {
            // Obstacles are reported before missing ground: the total obstacle count plus the
            // coordinates of the first one. Only when there are none is the count of missing
            // ground blocks shown.
            if (!check.stationObstacles.isEmpty()) {
                class_2338 first = check.stationObstacles.get(0);
                source.method_9213(class_2561.method_43469("logistics.space_obstacles_detail",
                        check.stationObstacles.size(), first.method_10263(), first.method_10264(), first.method_10260()));
            } else {
                source.method_9213(class_2561.method_43469("logistics.space_ground", check.missingGround.size()));
            }
            return 0;
        }
        // Parking space is enforced only when the config requires it; the station area itself has
        // already passed at this point.
        if (ModConfig.INSTANCE.requireParkingToPlace && !check.parkingObstacles.isEmpty()) {
            source.method_9213(class_2561.method_43471("logistics.parking_space"));
            return 0;
        }

        // Flag 3 both updates neighbours and sends the change to clients. The anchor block goes in
        // before buildParts adds the surrounding parts, and it must exist before its block entity
        // can be looked up below.
        world.method_8652(anchor, Logistics.STATION.method_9564()
                .method_11657(LockerStationBlock.FACING, dir), 3);
        LockerStationBlock.buildParts(world, anchor, dir);
        if (world.method_8321(anchor) instanceof LockerStationEntity be) {
            // MailState.registerStation receives the entity's current code and address and returns
            // the code to keep, which replaces the entity's own; sync then pushes the new code
            // out.
            be.stationCode = MailState.get(world.method_8503()).registerStation(be.stationCode, be.address());
            be.sync();
            source.method_9226(() -> class_2561.method_43469(
                    "command.ralvatia.place_success",
                    be.stationCode, anchor.method_10263(), anchor.method_10264(), anchor.method_10260(),
                    dir.method_15434()), true);
        }
        // Returns 1 even when no LockerStationEntity is found at the anchor; in that case no
        // success message is sent.
        return 1;
    }

    // ---- /paczkomat remove ----------------------------------------------------

    private static int removeTarget(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43471("command.ralvatia.place_player_only"));
            return 0;
        }
        // Raycasts up to 8 blocks from the player's eyes with tick delta 0, ignoring fluids, so
        // the player can aim through water.
        class_239 hit = player.method_5745(8.0D, 0.0F, false);
        // Any hit type other than a block, including a miss, gives the look-at error; this check
        // also makes the cast to class_3965 below valid.
        if (hit.method_17783() != class_239.class_240.field_1332) {
            source.method_9213(class_2561.method_43471("command.ralvatia.remove_look_at"));
            return 0;
        }

        class_2338 hitPos = ((class_3965) hit).method_17777();
        class_3218 world = player.method_51469();
        class_2680 hitState = world.method_8320(hitPos);

        // The anchor is the station block itself, or for a part block the position
        // LockerPartBlock.anchor derives from the part's state; any other block leaves it null.
        class_2338 anchor = null;
        if (hitState.method_27852(Logistics.STATION)) {
            anchor = hitPos;
        } else if (hitState.method_27852(Logistics.PART)) {
            anchor = LockerPartBlock.anchor(hitState, hitPos);
        }

        // A station or part whose anchor no longer holds a LockerStationEntity falls through to
        // the not-a-locker error.
        if (anchor != null && world.method_8321(anchor) instanceof LockerStationEntity be) {
            // The code is read before breaking, since the block entity goes away with the block;
            // false means the block drops no items.
            int code = be.stationCode;
            world.method_22352(anchor, false);
            source.method_9226(() -> class_2561.method_43469("command.ralvatia.remove_success", code), true);
            return 1;
        }

        source.method_9213(class_2561.method_43471("command.ralvatia.remove_not_locker"));
        return 0;
    }

    // ---- /paczkomat list ------------------------------------------------------

    private static int listStations(class_2168 source) {
        // Stations come from the server-wide MailState registry, keyed by station code.
        Map<Integer, class_4208> stations = MailState.get(source.method_9211()).allStations();
        if (stations.isEmpty()) {
            source.method_9226(() -> class_2561.method_43471("command.ralvatia.list_empty"), false);
            // An empty registry still returns 1 as success; otherwise the result is the number of
            // stations listed.
            return 1;
        }
        source.method_9226(() -> class_2561.method_43471("command.ralvatia.list_header"), false);
        stations.forEach((code, address) -> {
            // Coordinates are joined as text such as "120, 64, -30", and the dimension is reduced
            // to the path of its identifier, for example "the_nether" from minecraft:the_nether.
            String coords = address.comp_2208().method_10263() + ", "
                    + address.comp_2208().method_10264() + ", "
                    + address.comp_2208().method_10260();
            String dim = address.comp_2207().method_29177().method_12832();
            source.method_9226(() -> class_2561.method_43469(
                    "command.ralvatia.list_entry", code, dim, coords), false);
        });
        // The footer follows all entries because forEach has finished before this line runs.
        source.method_9226(() -> class_2561.method_43471("command.ralvatia.list_footer"), false);
        return stations.size();
    }

    /** Pack the off-hand item into a parcel for the recipient and put it back in the off hand. */
    public static boolean pack(class_3222 sender, class_3222 recipient) {
        // Only the off-hand is used. An empty hand or a stack that is already a parcel is refused,
        // so parcels are never packed inside parcels.
        class_1799 content = sender.method_6079();
        if (content.method_7960() || content.method_31574(ModItems.PARCEL)) {
            sender.method_7353(class_2561.method_43471("message.ralvatia.pack_offhand"), false);
            return false;
        }

        // ParcelItem.create builds the parcel from the sender, recipient and off-hand content, and
        // the result replaces the whole off-hand stack, so the content is not returned to the
        // inventory here.
        class_1799 parcel = ParcelItem.create(sender, recipient, content);
        sender.method_6122(class_1268.field_5810, parcel);
        // This message goes only to the sender; the recipient hears nothing until the parcel is
        // sent.
        sender.method_7353(class_2561.method_43469("message.ralvatia.packed", recipient.method_5477()), false);
        return true;
    }

    /** Mail a packed parcel to its recipient, charging postage in gold. */
    public static boolean send(class_3222 sender, class_1799 parcel) {
        // An invalid parcel is rejected before any mail state, limit or gold is touched.
        UUID recipient = ParcelItem.recipient(parcel);
        if (!ParcelItem.valid(parcel)) {
            sender.method_7353(class_2561.method_43471("message.ralvatia.invalid_parcel"), true);
            return false;
        }

        MailState mail = MailState.get(sender.method_5682());
        ModConfig cfg = ModConfig.INSTANCE;
        // The limit counts every parcel already held for the recipient; with maxParcelsPerPlayer
        // 10 and 10 waiting, sending is refused before the fee is even computed.
        if (mail.totalCount(recipient) >= cfg.maxParcelsPerPlayer) {
            sender.method_7353(class_2561.method_43471("message.ralvatia.mail_full"), true);
            return false;
        }

        // The fee depends on the parcel's size through the config. Gold is only counted here and
        // taken after enqueue succeeds, so a refused send costs nothing.
        int fee = cfg.postage(ParcelSize.of(parcel));
        if (InventoryOps.count(sender, class_1802.field_8695) < fee) {
            sender.method_7353(class_2561.method_43469("message.ralvatia.no_gold", fee), true);
            return false;
        }

        MinecraftServer server = sender.method_5682();
        // readyAt is in ticks of the world from method_30002, at 20 ticks per second:
        // deliverySeconds 30 at time 1000 gives 1000 + 600 = 1600.
        long readyAt = server.method_30002().method_8510() + cfg.deliverySeconds * 20L;
        // enqueue gets the per-player limit again and may still refuse; this path returns without
        // a message and without charging.
        if (!mail.enqueue(recipient, parcel, readyAt, cfg.maxParcelsPerPlayer)) {
            return false;
        }

        InventoryOps.take(sender, class_1802.field_8695, fee);
        // Only one item of the held parcel stack is consumed, and method_5431 marks the inventory
        // as changed so it is saved and synced.
        parcel.method_7934(1);
        sender.method_31548().method_5431();

        sender.method_7353(class_2561.method_43469("message.ralvatia.sent", cfg.deliverySeconds), false);
        ShopService.ding(sender);
        // Only an online recipient is notified now; an offline one gets no message here.
        class_3222 online = server.method_3760().method_14602(recipient);
        if (online != null) {
            online.method_7353(class_2561.method_43469(
                    "message.ralvatia.incoming", sender.method_5477(), cfg.deliverySeconds), false);
        }
        return true;
    }

    /** Claim all delivered parcels for a player. */
    public static boolean claim(class_3222 player) {
        MailState mail = MailState.get(player.method_5682());
        // got counts claimed parcels and picks the final message.
        int got = 0;

        MailState.Delivery d;
        // Takes ready deliveries one at a time. Each is removed from MailState only after its copy
        // went into the inventory, so a parcel that does not fit stays queued for a later claim.
        while ((d = mail.firstReady(player.method_5667())) != null) {
            // A negative empty-slot index means no free slot, so the loop stops before trying to
            // insert.
            if (player.method_31548().method_7376() < 0) break;
            // A copy is inserted because inserting can shrink the stack it is given, while the
            // stored delivery stays untouched until removed.
            class_1799 stack = d.parcel().method_7972();
            if (!player.method_31548().method_7394(stack)) break;
            mail.remove(d.id());
            got++;
        }

        // The key is "claimed" when anything was taken, otherwise "inventory_full" if ready
        // parcels remain, else "no_mail"; got is the argument in every case. With 3 ready parcels
        // and room for 2, got is 2, one stays queued and "claimed" is shown.
        player.method_7353(class_2561.method_43469(got > 0
                        ? "message.ralvatia.claimed"
                        : (mail.readyCount(player.method_5667()) > 0
                        ? "message.ralvatia.inventory_full"
                        : "message.ralvatia.no_mail"),
                got), true);
        // The sound plays only when at least one parcel was actually claimed, matching the
        // returned result.
        if (got > 0) ShopService.ding(player);
        return got > 0;
    }
}
