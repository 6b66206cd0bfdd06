/*
 * Runs a station courier as a phase machine driven from its own server tick, with the integer
 * `phase` picking one block of the tick per tick and `timer` and `waypointStep` tracking progress
 * inside it. `dispatch` spawns the courier riding a service van near a station. The tick then
 * drives the van in, walks the courier between cab door, trunk and a locker compartment, and moves
 * parcels between the station and `MailState`. `MailState` is the shared record of which parcels
 * the courier carries and where it stands. The courier finally either jumps with the van to the
 * next parcel's destination station or vanishes. `resumeRoutes` and `keepRouteLoaded` renew chunk
 * tickets so a courier keeps ticking when no player is near.
 */
package pl.ralvatia.logistics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1314;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3230;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4208;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

import pl.ralvatia.MailState;
import pl.ralvatia.ModConfig;
import pl.ralvatia.ModItems;
import pl.ralvatia.ModSounds;

/**
 * The courier NPC. Drives the van to the station's parking spot, steps out of the cab, fetches
 * carried parcels from the trunk and puts them into the lockers, loads outgoing ones into the trunk,
 * and then travels to the destination station or drives off and despawns.
 */
public final class CourierEntity extends class_1314 {
	/**
	 * Phase numbers are saved as "RoutePhase" and compared directly, so changing a value changes
	 * how saved couriers resume. The values are not contiguous and do not follow the route order.
	 */
	public static final int PHASE_DRIVE_IN = 0;
	public static final int PHASE_EXIT_CABIN = 1;
	public static final int PHASE_DECIDE = 2;
	public static final int PHASE_WALK_TO_TRUNK_FETCH = 3;
	public static final int PHASE_FETCH_TRUNK = 4;
	public static final int PHASE_WALK_TO_LOCKER = 5;
	public static final int PHASE_AT_LOCKER = 6;
	public static final int PHASE_WALK_TO_TRUNK_LOAD = 7;
	public static final int PHASE_LOAD_TRUNK = 8;
	public static final int PHASE_WALK_TO_CABIN_TRAVEL = 9;
	public static final int PHASE_TELEPORT_TRAVEL = 20;
	public static final int PHASE_WALK_TO_CABIN_DEPART = 10;
	public static final int PHASE_DESPAWN = 30;

	/** Chunk-ticket type keeping a courier's chunks loaded so the tick loop stays alive. */
	private static final class_3230<UUID> ROUTE_TICKET =
			class_3230.method_20628("ralvatia_route", UUID::compareTo, 80);
	/** Tracked couriers that could not be found, with miss counters. */
	private static final Map<UUID, Integer> MISSING = new HashMap<>();

	/** Called every server tick: keeps every tracked courier's chunks loaded and stops tracking
	 *  couriers that stay missing. */
	public static void resumeRoutes(MinecraftServer server) {
		// Works only on every 20th server tick. A courier is therefore declared gone after more
		// than 10 misses in a row, that is on the 11th check, about 220 ticks after it vanished.
		if (server.method_3780() % 20 != 0) {
			return;
		}
		MailState mail = MailState.get(server);
		for (Map.Entry<UUID, class_4208> route : mail.courierPositions().entrySet()) {
			class_3218 world = server.method_3847(route.getValue().comp_2207());
			if (world == null) {
				continue;
			}
			// Ticketing and loading the recorded chunk comes before the entity lookup, because an
			// entity in an unloaded chunk would not be found and would wrongly count as a miss.
			world.method_14178().method_17297(ROUTE_TICKET, new class_1923(route.getValue().comp_2208()), 3, route.getKey());
			world.method_22350(route.getValue().comp_2208());
			// Any successful lookup resets the counter, so only consecutive misses lead to
			// forgetting the route.
			if (world.method_14190(route.getKey()) instanceof CourierEntity) {
				MISSING.remove(route.getKey());
			} else if (MISSING.merge(route.getKey(), 1, Integer::sum) > 10) {
				// Gone for good: stop tracking the route.
				mail.forgetCourier(route.getKey());
				MISSING.remove(route.getKey());
			}
		}
	}

	/**
	 * The station currently being served; `station()` resolves it every tick, and a travel
	 * handover points it at the destination.
	 */
	private class_2338 stationPos;
	/** The station this courier was dispatched from. Kept separate from `stationPos`, which a
	 *  handover re-targets to the destination. */
	private class_2338 homePos;
	private UUID vanUuid;
	/**
	 * The current `PHASE_*` value.
	 */
	private int phase;
	/**
	 * Ticks spent in the current phase; every phase change resets it to 0, and the tick increments
	 * it before the phase code runs, so a phase sees 1 on its first tick.
	 */
	private int timer;
	/**
	 * Locker compartment chosen in the decide phase; -1 means none.
	 */
	private int slot = -1;
	/**
	 * Only read by the interaction message, where more than 200 switches the status text to the
	 * blocked-route text.
	 */
	private int blockedTicks;
	/**
	 * Index of the intermediate spot reached on the current walk; each walking phase defines its
	 * own sequence.
	 */
	private int waypointStep;
	/** The parcel currently carried to or from the locker. */
	private MailState.Delivery parcel;
	/** The chunk we currently keep loaded via the route ticket. */
	private class_1923 ticketChunk;

	/**
	 * The courier is made persistent and invulnerable so that its route can only end through the
	 * tick's own cleanup or despawn phase.
	 */
	public CourierEntity(class_1299<? extends CourierEntity> type, class_1937 world) {
		super(type, world);
		method_5971();
		method_5684(true);
	}

	public static class_5132.class_5133 attributes() {
		// Base attributes: 20 health, 0.25 movement speed and a 64-block follow range for
		// navigation.
		return method_26828()
				.method_26868(class_5134.field_23716, 20.0)
				.method_26868(class_5134.field_23719, 0.25)
				.method_26868(class_5134.field_23717, 64.0);
	}

	/**
	 * An empty goal set leaves `walkTo` and the phase code as the only things moving the courier.
	 */
	@Override
	protected void method_5959() {
		// No goals: movement is driven by the phase machine in the tick.
	}

	@Override
	public boolean method_52534() {
		return false;
	}

	/**
	 * Returning false keeps the courier from being despawned for being far from players.
	 */
	@Override
	public boolean method_5974(double distance) {
		return false;
	}

	@Override
	public boolean method_30949(class_1297 other) {
		// The courier rides inside the van: it must not collide with it.
		if (other instanceof VanEntity) {
			return false;
		}
		return super.method_30949(other);
	}

	@Override
	public void method_5697(class_1297 other) {
		if (other instanceof VanEntity) {
			return;
		}
		super.method_5697(other);
	}

	/**
	 * Not pushable, so players and mobs cannot knock it off a waypoint.
	 */
	@Override
	public boolean method_5810() {
		return false;
	}

	@Override
	protected class_1269 method_5992(class_1657 player, class_1268 hand) {
		// Only the server answers, sending the status as an overlay message with the numeric phase
		// as its argument.
		if (!method_37908().field_9236) {
			player.method_7353(class_2561.method_43469(
					blockedTicks > 200 ? "logistics.route_blocked" : "logistics.courier_status", phase), true);
		}
		return class_1269.method_29236(method_37908().field_9236);
	}

	public static boolean dispatchAutomatically(LockerStationEntity station) {
		// Passing no player makes every failure silent.
		return dispatch(station, null);
	}

	/** Top of the first solid ground found scanning down from two blocks above the position. */
	public static double groundY(class_1937 world, double x, double y, double z) {
		// Starts two blocks above the floored position and checks seven blocks down to five below
		// the start block. For y = 64.3 it checks 66 down to 60, and a solid block at 63 yields
		// 64.0.
		class_2338.class_2339 cursor = new class_2338.class_2339(class_3532.method_15357(x),
				class_3532.method_15357(y + 2), class_3532.method_15357(z));
		for (int dy = 0; dy <= 6; dy++) {
			class_2338 current = cursor.method_10087(dy);
			// A block counts as ground if it is a full solid block or only its top face is solid,
			// as with slabs or stairs laid upside down.
			if (world.method_8320(current).method_26212(world, current)
					|| world.method_8320(current).method_26206(world, current, class_2350.field_11036)) {
				return current.method_10264() + 1;
			}
		}
		// Nothing found within range keeps the input height unchanged, which is not snapped to a
		// block.
		return y;
	}

	public static class_243 adjustToGround(class_1937 world, class_243 pos) {
		// Only Y changes; X and Z pass through.
		return new class_243(pos.field_1352, groundY(world, pos.field_1352, pos.field_1351, pos.field_1350),
				pos.field_1350);
	}

	/** Where customers stand: directly in front of the station. */
	public static class_243 frontOfStation(LockerStationEntity station) {
		class_2350 front = station.facing();
		// Starts from the bottom centre of the station block and moves 2.2 blocks along its
		// facing. A station facing north (Z step -1) gives z - 2.2.
		return class_243.method_24955(station.method_11016())
				.method_1031(front.method_10148() * 2.2, 0, front.method_10165() * 2.2);
	}

	/** Where the van parks: to the right of and in front of the station. */
	public static class_243 parkingFor(LockerStationEntity station) {
		class_2350 front = station.facing();
		// Rotating the facing clockwise gives its right. For a station facing south (0, +1) the
		// right is west (-1, 0), so the spot is 5.5 blocks toward -X and 8.5 blocks toward +Z.
		class_2350 right = front.method_10170();
		return class_243.method_24955(station.method_11016())
				.method_1031(right.method_10148() * 5.5 + front.method_10148() * 8.5, 0,
						right.method_10165() * 5.5 + front.method_10165() * 8.5);
	}

	/** World position of a spot given in the van's local frame. */
	public static class_243 vanLocalToWorld(VanEntity van, double lx, double ly, double lz) {
		// Rotates the local offset by 180 degrees minus the van's yaw, then adds the van's
		// position. At yaw 180 the angle is 0, so the trunk offset (0, 0, 4.5) lands 4.5 blocks
		// along +Z from the van.
		class_243 rotated = new class_243(lx, ly, lz).method_1024((float) Math.toRadians(-van.method_36454() + 180.0f));
		return van.method_19538().method_1019(rotated);
	}

	/** The cab door's step. */
	public static class_243 cabDoorPos(VanEntity van) {
		return vanLocalToWorld(van, -2.4, 0, -1.6);
	}

	/** The spot behind the van where the trunk is opened. */
	public static class_243 trunkPos(VanEntity van) {
		return vanLocalToWorld(van, 0, 0, 4.5);
	}

	public static class_243 vanSideRear(VanEntity van) {
		return vanLocalToWorld(van, -2.4, 0, 4.5);
	}

	public static class_243 vanSideFront(VanEntity van) {
		return vanLocalToWorld(van, -2.4, 0, -1.6);
	}

	/**
	 * Returns true only when both van and courier were spawned, linked and tracked; each earlier
	 * exit leaves the world unchanged.
	 */
	public static boolean dispatch(LockerStationEntity station, class_3222 player) {
		class_3218 world = (class_3218) station.method_10997();
		// A live courier already serves this station.
		if (station.courier != null) {
			class_1297 existing = world.method_14190(station.courier);
			// A courier found but dead falls through to the grace-period check like a missing one.
			if (existing instanceof CourierEntity courier && courier.method_5805()) {
				station.courierMissingSince = -1;
				if (player != null) {
					player.method_7353(class_2561.method_43471("logistics.courier_present"), true);
				}
				return false;
			}
			// Grace period: only declare the courier gone after it has stayed missing for a while.
			if (station.courierMissingSince < 0) {
				station.courierMissingSince = world.method_8510();
				return false;
			}
			if (world.method_8510() - station.courierMissingSince < 60) {
				return false;
			}
		}

		class_243 parkPos = parkingFor(station);
		class_2338 parkFloor = class_2338.method_49638(parkPos).method_10074();
		// The block under the parking spot must have a solid top face, otherwise the van has
		// nowhere to stop.
		if (!world.method_8320(parkFloor).method_26206(world, parkFloor, class_2350.field_11036)) {
			if (player != null) {
				player.method_7353(class_2561.method_43471("logistics.parking_blocked"), true);
			}
			return false;
		}
		// Spawn 3.5 blocks in front of the parking spot; the van then drives in to it.
		class_2350 front = station.facing();
		class_243 startPos = parkPos.method_1031(front.method_10148() * 3.5, 0, front.method_10165() * 3.5);
		startPos = adjustToGround(world, startPos);
		// Opposite of the facing's angle, so the van points back along the line it drives in on,
		// toward the station.
		float yaw = front.method_10153().method_10144();
		VanEntity van = Logistics.VAN.method_5883(world);
		CourierEntity courier = Logistics.COURIER.method_5883(world);
		if (van == null || courier == null) {
			return false;
		}

		van.serviceVan = true;
		van.method_5684(true);
		van.setRearOpen(false);
		van.setServiceCargo(false);
		// Van and courier start at the same point because the courier mounts the van below.
		van.method_5808(startPos.field_1352, startPos.field_1351, startPos.field_1350, yaw, 0);
		courier.stationPos = station.method_11016();
		courier.homePos = station.method_11016();
		courier.vanUuid = van.method_5667();
		courier.phase = PHASE_DRIVE_IN;
		courier.method_5808(startPos.field_1352, startPos.field_1351, startPos.field_1350, yaw, 0);
		// The van is spawned first; if the courier then fails to spawn, the van is discarded so no
		// empty service van stays behind.
		if (!world.method_8649(van)) {
			return false;
		}
		if (!world.method_8649(courier)) {
			van.method_31472();
			return false;
		}
		// Riding starts only after both exist in the world, and the courier is forced onto the
		// van.
		courier.method_5873(van, true);
		station.courier = courier.method_5667();
		station.courierMissingSince = -1;
		station.sync();
		world.method_43128(null, startPos.field_1352, startPos.field_1351, startPos.field_1350,
				class_3417.field_14879, class_3419.field_15254, 1.0f, 1.0f);
		world.method_14199(class_2398.field_11214, startPos.field_1352, startPos.field_1351 + 1, startPos.field_1350,
				35, 1.2, 0.8, 1.8, 0.15);
		van.honk();
		// Registering the route makes `resumeRoutes` load its chunk from now on, even before the
		// courier's first tick.
		MailState.get(world.method_8503())
				.trackCourier(courier.method_5667(),
						class_4208.method_19443(world.method_27983(), courier.method_24515()));
		if (player != null) {
			player.method_7353(class_2561.method_43471("logistics.dispatched"), false);
		}
		return true;
	}

	private LockerStationEntity station() {
		// Null only when no station was ever set; the tick then treats the courier as orphaned.
		if (stationPos == null) {
			return null;
		}
		// Make sure the station's chunk is loaded before looking it up.
		if (method_37908() instanceof class_3218 world) {
			// Loading the chunk first means an unloaded station is loaded instead of being
			// mistaken for a removed one.
			world.method_22350(stationPos);
		}
		return method_37908().method_8321(stationPos) instanceof LockerStationEntity locker ? locker : null;
	}

	public VanEntity van() {
		if (vanUuid == null || !(method_37908() instanceof class_3218 world)) {
			return null;
		}
		// A dead van is reported as null as well, so every caller's no-van branch also covers a
		// van that died.
		return world.method_14190(vanUuid) instanceof VanEntity van && van.method_5805() ? van : null;
	}

	public String debugState() {
		return "phase=" + phase + " timer=" + timer + " slot=" + slot + " courier=" + method_19538()
				+ " carrying=" + (parcel != null) + " yaw=" + method_36454();
	}

	/** Driving in, travelling between stations or leaving. */
	public boolean isTravelling() {
		// These are the phases where the courier rides the van rather than walks.
		return phase == PHASE_DRIVE_IN || phase == PHASE_TELEPORT_TRAVEL || phase == PHASE_DESPAWN;
	}

	/** 2 = travelling, 1 = at a station. */
	public int status() {
		return isTravelling() ? 2 : 1;
	}

	/** Moves toward the target on the ground, facing it, and navigates there as well. Returns true
	 *  once within `reachDist` horizontally. */
	private boolean walkTo(class_3218 world, class_243 target, double speed, double reachDist) {
		// Distance and direction are taken from the grounded target, and height is ignored when
		// testing for arrival.
		class_243 groundTarget = adjustToGround(world, target);
		double dx = groundTarget.field_1352 - method_23317();
		double dz = groundTarget.field_1350 - method_23321();
		double distSq = dx * dx + dz * dz;
		if (distSq <= reachDist * reachDist) {
			method_5942().method_6340();
			// On arrival, navigation stops and horizontal velocity is cleared while vertical
			// velocity is kept, so gravity still applies.
			method_18800(0, method_18798().field_1351, 0);
			return true;
		}
		double dist = Math.sqrt(distSq);
		// Converts atan2 to degrees and subtracts 90 to get yaw. A target due +Z gives atan2(1, 0)
		// = 90 degrees, so yaw is 0, which faces +Z.
		float targetYaw = (float) (class_3532.method_15349(dz, dx) * 57.29577951308232) - 90.0f;
		method_36456(targetYaw);
		method_5636(targetYaw);
		method_5847(targetYaw);
		method_5988().method_20248(groundTarget.field_1352, groundTarget.field_1351 + 1.4, groundTarget.field_1350);
		double ux = dx / dist, uz = dz / dist;
		// Example with speed 0.26: at 3 blocks 0.84 is capped to 0.26; at 0.8 blocks it is 0.224;
		// at 0.5 blocks 0.14 is raised to the 0.18 floor.
		double moveSpeed = Math.min(speed, Math.max(0.18, dist * 0.28)); // slows down near the target
		method_18800(ux * moveSpeed, method_18798().field_1351, uz * moveSpeed);
		// Velocity moves the courier directly, while navigation also runs toward the same point to
		// path around obstacles.
		method_5942().method_6337(groundTarget.field_1352, groundTarget.field_1351, groundTarget.field_1350, speed);
		return false;
	}

	@Override
	public void method_5773() {
		super.method_5773();
		// The phase machine runs only on the server; the client just shows the synced entity.
		if (!(method_37908() instanceof class_3218 world)) {
			return;
		}
		LockerStationEntity station = station();
		MailState mail = MailState.get(method_5682());
		keepRouteLoaded(world); // chunks change under the courier as he drives: re-ticket continuously
		if (station == null) {
			method_5942().method_6340();
			// The 100-tick age check keeps a freshly loaded courier from being removed before its
			// station's chunk had a chance to load.
			if (field_6012 > 100) {
				// Station no longer exists: clean up the courier and its van.
				MailState.get(world.method_8503()).forgetCourier(method_5667());
				VanEntity van = van();
				if (van != null) {
					van.method_31472();
				}
				method_31472();
			}
			return;
		}
		timer++;

		// Drive-in: the courier sits in the van, which is moved by hand toward the station's
		// parking spot.
		if (phase == PHASE_DRIVE_IN) {
			VanEntity van = van();
			// Without a van the courier skips straight to deciding on foot, where it is.
			if (van == null) {
				phase = PHASE_DECIDE;
				timer = 0;
				waypointStep = 0;
				return;
			}
			// Re-mounting covers a courier reloaded from a save in this phase, since riding is not
			// restored here.
			if (!method_5765()) {
				method_5873(van, true);
			}
			class_243 target = parkingFor(station);
			// Step the van toward the parking spot, easing its height onto the ground ahead.
			double dx = target.field_1352 - van.method_23317();
			double dz = target.field_1350 - van.method_23321();
			double dist = Math.sqrt(dx * dx + dz * dz);
			float yaw = station.facing().method_10153().method_10144();
			// The van steps until it is within 0.8 blocks or 100 ticks pass, whichever comes
			// first.
			if (dist > 0.8 && timer < 100) {
				// At 10 blocks 0.8 is capped to 0.26 per tick; at 1 block the step is 0.17.
				double spd = Math.min(0.26, dist * 0.07 + 0.1);
				double ux = dx / dist, uz = dz / dist;
				double nx = van.method_23317() + ux * spd, nz = van.method_23321() + uz * spd;
				double step = groundY(world, nx, van.method_23318(), nz);
				// Height moves 30 percent toward the ground under the next step, which smooths
				// kerbs and slopes instead of snapping.
				double ny = class_3532.method_16436(0.30, van.method_23318(), step);
				van.method_5808(nx, ny, nz, yaw, 0);
				van.method_18800(ux * spd, ny - van.method_23318(), uz * spd);
				van.prevWheelTravel = van.wheelTravel;
				// The wheel animation advances 2.6 units per block travelled, and the previous
				// value is kept for interpolation.
				van.wheelTravel += (float) spd * 2.6f;
			} else {
				van.method_18800(0, 0, 0);
				// The final snap puts the van exactly on the parking spot and on the ground there,
				// even if the 100-tick limit cut the drive short.
				van.method_5808(target.field_1352, groundY(world, target.field_1352, target.field_1351,
						target.field_1350), target.field_1350, yaw, 0); // brake on the road, not in it
				world.method_43128(null, van.method_23317(), van.method_23318() + 1, van.method_23321(),
						ModSounds.VAN_BRAKE, class_3419.field_15254, 0.35f, 1.0f);
				phase = PHASE_EXIT_CABIN;
				timer = 0;
				waypointStep = 0;
			}
			return;
		}

		if (phase == PHASE_EXIT_CABIN) {
			VanEntity van = van();
			// Waits 16 ticks before the courier leaves the van.
			if (timer < 16) {
				return; // let the brakes settle
			}
			if (method_5765()) {
				method_5848();
			}
			if (van != null) {
				class_243 exitPos = cabDoorPos(van);
				exitPos = adjustToGround(world, exitPos);
				// The courier is placed on the ground at the cab door, facing the same way as the
				// van.
				method_5808(exitPos.field_1352, exitPos.field_1351, exitPos.field_1350, van.method_36454(), 0);
				method_5636(van.method_36454());
				method_5847(van.method_36454());
			}
			phase = PHASE_DECIDE;
			timer = 0;
			waypointStep = 0;
			return;
		}

		if (phase == PHASE_DECIDE) {
			// Decides only every fifth tick.
			if (timer % 5 != 0) {
				return;
			}
			// Priority order: first a carried parcel addressed here, then outgoing parcels while
			// below van capacity, then claiming a ready parcel for this station, and last leaving.
			MailState.Delivery forThis = mail.carriedFor(method_5667(), station.address());
			if (forThis != null) {
				// Empty-handed: fetch it from the trunk first; otherwise take it to a free locker.
				if (method_6047().method_7960()) {
					parcel = forThis;
					phase = PHASE_WALK_TO_TRUNK_FETCH;
					timer = 0;
					waypointStep = 0;
					return;
				}
				// With no free compartment the carried parcel stays in the van and the decision
				// falls through to the outgoing and claim checks.
				slot = station.freeSlot(forThis.parcel());
				if (slot >= 0) {
					parcel = forThis;
					phase = PHASE_WALK_TO_LOCKER;
					timer = 0;
					waypointStep = 0;
					return;
				}
			}
			// load outgoing from this station, capped at the van's payload
			int carriedCount = mail.countCarriedBy(method_5667());
			if (carriedCount < ModConfig.INSTANCE.vanCargoCapacity) {
				slot = station.nextOutgoing();
				if (slot >= 0) {
					// A null parcel tells the locker phase to pick up rather than insert.
					parcel = null;
					phase = PHASE_WALK_TO_LOCKER;
					timer = 0;
					waypointStep = 0;
					return;
				}
			}
			// claim a ready parcel addressed to this station
			MailState.Delivery readyForStation = mail.firstReadyFor(station.address());
			if (readyForStation != null) {
				slot = station.freeSlot(readyForStation.parcel());
				// The claim comes after the slot check, so a parcel is only claimed when there is
				// a compartment to put it into.
				if (slot >= 0 && mail.claim(readyForStation.id(), method_5667())) {
					parcel = readyForStation;
					phase = PHASE_WALK_TO_LOCKER;
					timer = 0;
					waypointStep = 0;
					return;
				}
			}
			// nothing else to do here: travel on with carried parcels, or drive away empty
			List<MailState.Delivery> carried = mail.allCarriedBy(method_5667());
			if (!carried.isEmpty()) {
				phase = PHASE_WALK_TO_CABIN_TRAVEL;
				timer = 0;
				waypointStep = 0;
			} else {
				phase = PHASE_WALK_TO_CABIN_DEPART;
				timer = 0;
				waypointStep = 0;
			}
			return;
		}

		if (phase == PHASE_WALK_TO_TRUNK_FETCH) {
			VanEntity van = van();
			if (van == null) {
				phase = PHASE_DECIDE;
				timer = 0;
				waypointStep = 0;
				return;
			}
			// Two legs: along the van's side to its rear corner, then to the trunk.
			class_243 target = waypointStep == 0 ? vanSideRear(van) : trunkPos(van);
			// After more than 75 ticks on a leg the courier is teleported onto its target, so a
			// blocked path cannot stall the route.
			if (walkTo(world, target, 0.26, 0.7) || timer > 75) {
				if (timer > 75) {
					method_5808(target.field_1352, target.field_1351, target.field_1350, method_36454(), 0);
				}
				if (waypointStep == 0) {
					waypointStep = 1;
					timer = 0;
				} else {
					float yaw = van.method_36454();
					method_5808(target.field_1352, target.field_1351, target.field_1350, yaw, 0);
					method_5636(yaw);
					method_5847(yaw);
					// The rear stays open for the whole fetch phase and is closed at its end.
					van.setRearOpen(true);
					phase = PHASE_FETCH_TRUNK;
					timer = 0;
					waypointStep = 0;
				}
			}
			return;
		}

		if (phase == PHASE_FETCH_TRUNK) {
			VanEntity van = van();
			if (van != null) {
				method_5988().method_20248(van.method_23317(), van.method_23318() + 1.2, van.method_23321());
			}
			if (timer == 20) {
				if (van != null) {
					// The cargo stays visible only if other carried parcels remain after this one
					// is taken; a single carried parcel empties the trunk.
					van.setServiceCargo(mail.countCarriedBy(method_5667()) > 1);
				}
				method_5673(class_1304.field_6173, new class_1799(ModItems.PARCEL));
				world.method_43128(null, method_23317(), method_23318(), method_23321(),
						class_3417.field_15197, class_3419.field_15248, 0.8f, 1.0f);
			}
			if (timer >= 40) {
				if (van != null) {
					van.setRearOpen(false);
				}
				phase = PHASE_DECIDE;
				timer = 0;
				waypointStep = 0;
			}
			return;
		}

		if (phase == PHASE_WALK_TO_LOCKER) {
			VanEntity van = van();
			class_243 target;
			if (van == null) {
				// Without a van the courier goes straight to the compartment, and the van leg is
				// skipped by setting the step to 1.
				target = station.frontOf(slot);
				waypointStep = 1;
			} else if (waypointStep == 0) {
				// The squared distance below 4.0 means within 2 blocks of the trunk. From there
				// the courier rounds the van's rear corner; otherwise it goes via the cab door,
				// which keeps it from walking through the van body.
				target = method_5707(trunkPos(van)) < 4.0
						? vanSideRear(van) : cabDoorPos(van);
			} else {
				target = station.frontOf(slot);
			}
			if (walkTo(world, target, 0.26, 0.75) || timer > 90) {
				if (timer > 90) {
					method_5808(target.field_1352, target.field_1351, target.field_1350, method_36454(), 0);
				}
				if (waypointStep == 0) {
					waypointStep = 1;
					timer = 0;
				} else {
					float yaw = station.facing().method_10153().method_10144();
					method_5808(target.field_1352, target.field_1351, target.field_1350, yaw, 0);
					method_5636(yaw);
					method_5847(yaw);
					// Opens the chosen compartment for 120 ticks, which covers the 55-tick locker
					// phase.
					station.open(slot, null, 120);
					phase = PHASE_AT_LOCKER;
					timer = 0;
					waypointStep = 0;
				}
			}
			return;
		}

		if (phase == PHASE_AT_LOCKER) {
			class_243 target = station.frontOf(slot);
			method_5988().method_20248(target.field_1352, target.field_1351 + 1.3, target.field_1350);
			if (timer < 30) {
				return;
			}
			// The swap happens on exactly tick 30, once per visit. Delivering clears the parcel
			// and the hand; picking up shows a parcel in hand only if the station handed one over.
			if (timer == 30) {
				if (parcel != null) {
					station.insertIncoming(slot, parcel);
					world.method_43128(null, method_23317(), method_23318(), method_23321(),
							class_3417.field_15197, class_3419.field_15248, 0.8f, 1.0f);
					parcel = null;
					method_5673(class_1304.field_6173, class_1799.field_8037);
				} else {
					parcel = station.pickupForCourier(slot, method_5667());
					method_5673(class_1304.field_6173,
							parcel != null ? new class_1799(ModItems.PARCEL) : class_1799.field_8037);
					world.method_43128(null, method_23317(), method_23318(), method_23321(),
							class_3417.field_15197, class_3419.field_15248, 0.8f, 1.0f);
				}
			}
			if (timer < 55) {
				return;
			}
			// A picked-up parcel is taken to the trunk; after a delivery, or an empty pickup, the
			// courier decides again.
			if (parcel != null) {
				phase = PHASE_WALK_TO_TRUNK_LOAD;
				timer = 0;
				waypointStep = 0;
			} else {
				phase = PHASE_DECIDE;
				timer = 0;
				waypointStep = 0;
			}
			return;
		}

		if (phase == PHASE_WALK_TO_TRUNK_LOAD) {
			VanEntity van = van();
			if (van == null) {
				phase = PHASE_DECIDE;
				timer = 0;
				waypointStep = 0;
				return;
			}
			class_243 target;
			// Three legs from the locker side: cab door, rear corner, then trunk, so the courier
			// walks around the van rather than through it.
			if (waypointStep == 0) {
				target = cabDoorPos(van);
			} else if (waypointStep == 1) {
				target = vanSideRear(van);
			} else {
				target = trunkPos(van);
			}
			if (walkTo(world, target, 0.26, 0.7) || timer > 75) {
				if (timer > 75) {
					method_5808(target.field_1352, target.field_1351, target.field_1350, method_36454(), 0);
				}
				if (waypointStep < 2) {
					waypointStep++;
					timer = 0;
				} else {
					float yaw = van.method_36454();
					method_5808(target.field_1352, target.field_1351, target.field_1350, yaw, 0);
					method_5636(yaw);
					method_5847(yaw);
					van.setRearOpen(true);
					phase = PHASE_LOAD_TRUNK;
					timer = 0;
					waypointStep = 0;
				}
			}
			return;
		}

		if (phase == PHASE_LOAD_TRUNK) {
			VanEntity van = van();
			if (van != null) {
				method_5988().method_20248(van.method_23317(), van.method_23318() + 1.2, van.method_23321());
			}
			if (timer == 20) {
				if (van != null) {
					// After loading, the trunk always shows cargo.
					van.setServiceCargo(true);
				}
				method_5673(class_1304.field_6173, class_1799.field_8037);
				world.method_43128(null, method_23317(), method_23318(), method_23321(),
						class_3417.field_15197, class_3419.field_15248, 0.8f, 1.0f);
			}
			if (timer >= 40) {
				if (van != null) {
					van.setRearOpen(false);
				}
				phase = PHASE_DECIDE;
				timer = 0;
				waypointStep = 0;
			}
			return;
		}

		if (phase == PHASE_WALK_TO_CABIN_TRAVEL) {
			VanEntity van = van();
			if (van == null) {
				phase = PHASE_DECIDE;
				timer = 0;
				waypointStep = 0;
				return;
			}
			// Returns to the cab along the side: rear corner first, then the cab door, where it
			// mounts.
			class_243 target = waypointStep == 0 ? vanSideRear(van) : cabDoorPos(van);
			if (walkTo(world, target, 0.26, 0.7) || timer > 70) {
				if (timer > 70) {
					method_5808(target.field_1352, target.field_1351, target.field_1350, method_36454(), 0);
				}
				if (waypointStep == 0) {
					waypointStep = 1;
					timer = 0;
				} else {
					method_5873(van, true);
					phase = PHASE_TELEPORT_TRAVEL;
					timer = 0;
					waypointStep = 0;
				}
			}
			return;
		}

		if (phase == PHASE_TELEPORT_TRAVEL) {
			VanEntity van = van();
			if (van == null) {
				phase = PHASE_DECIDE;
				timer = 0;
				return;
			}
			// Ticks 1 to 24 play the departure sound once and send out particles every third tick.
			if (timer == 1) {
				world.method_43128(null, van.method_23317(), van.method_23318(), van.method_23321(),
						class_3417.field_14879, class_3419.field_15254, 1.0f, 1.0f);
			}
			if (timer < 25) {
				if (timer % 3 == 0) {
					world.method_14199(class_2398.field_11214, van.method_23317(), van.method_23318() + 1, van.method_23321(), 18, 1.2, 0.8, 1.8, 0.1);
				}
				return;
			}
			if (timer == 25) {
				List<MailState.Delivery> carried = mail.allCarriedBy(method_5667());
				// The trip goes to the station of the first carried parcel that has a destination;
				// other destinations wait for later stops.
				MailState.Delivery next = carried.stream().filter(d -> d.destination() != null).findFirst().orElse(null);
				if (next != null && next.destination() != null) {
					class_4208 dest = next.destination();
					class_3218 destWorld = world.method_8503().method_3847(dest.comp_2207());
					if (destWorld != null) {
						// The destination chunk is loaded on demand so its station block can be
						// found even with no player nearby.
						destWorld.method_22350(dest.comp_2208()); // force load
						if (destWorld.method_8321(dest.comp_2208()) instanceof LockerStationEntity destStation) {
							LockerStationEntity origin = station();
							// The origin is only freed if it is still bound to this courier, so a
							// replacement courier dispatched there meanwhile is left alone.
							if (origin != null && method_5667().equals(origin.courier)) {
								origin.courier = null; // free the origin station for re-dispatch
								origin.courierMissingSince = -1;
								origin.sync();
							}
							stationPos = destStation.method_11016();
							destStation.courier = method_5667(); // bind the destination station to this courier
							destStation.courierMissingSince = -1;
							destStation.sync();
							class_243 destPark = parkingFor(destStation);
							// Arrive ten blocks out in front of the parking spot and drive in from there
							class_243 destSpawn = destPark.method_1031(destStation.facing().method_10148() * 10.0, 0, destStation.facing().method_10165() * 10.0);
							destSpawn = adjustToGround(destWorld, destSpawn);
							float destYaw = destStation.facing().method_10153().method_10144();

							class_1923 destChunk = new class_1923(dest.comp_2208());
							// Both the station chunk and the arrival chunk are ticketed before the
							// move. `ticketChunk` then points at the arrival chunk, so
							// `keepRouteLoaded` drops that ticket once the courier drives out of
							// it.
							destWorld.method_14178().method_17297(ROUTE_TICKET, destChunk, 3, method_5667());
							class_1923 spawnChunk = new class_1923(class_2338.method_49638(destSpawn));
							destWorld.method_14178().method_17297(ROUTE_TICKET, spawnChunk, 3, method_5667());
							ticketChunk = spawnChunk;

							van.method_5808(destSpawn.field_1352, destSpawn.field_1351, destSpawn.field_1350, destYaw, 0);
							method_5808(destSpawn.field_1352, destSpawn.field_1351, destSpawn.field_1350, destYaw, 0);
							method_5873(van, true);

							destWorld.method_43128(null, destSpawn.field_1352, destSpawn.field_1351, destSpawn.field_1350,
									class_3417.field_14879, class_3419.field_15254, 1.0f, 1.0f);
							destWorld.method_14199(class_2398.field_11214, destSpawn.field_1352, destSpawn.field_1351 + 1, destSpawn.field_1350, 40, 1.2, 0.8, 1.8, 0.15);
							van.honk();
							// The phase stays the same, so ticks 26 to 44 do nothing. At 45
							// drive-in starts toward whatever station `stationPos` now names,
							// which is the origin again if no destination was found.
							return;
						}
					}
				}
			}
			if (timer >= 45) {
				phase = PHASE_DRIVE_IN;
				timer = 0;
			}
			return;
		}

		if (phase == PHASE_WALK_TO_CABIN_DEPART) {
			VanEntity van = van();
			if (van == null) {
				phase = PHASE_DESPAWN;
				timer = 0;
				waypointStep = 0;
				return;
			}
			class_243 target;
			if (waypointStep == 0) {
				// The squared distance below 3.5 means within about 1.87 blocks of the trunk, so
				// the courier goes round the rear corner first; otherwise it heads straight to the
				// cab.
				target = method_5707(trunkPos(van)) < 3.5
						? vanSideRear(van) : cabDoorPos(van);
			} else {
				target = cabDoorPos(van);
			}
			if (walkTo(world, target, 0.26, 0.7) || timer > 75) {
				if (timer > 75) {
					method_5808(target.field_1352, target.field_1351, target.field_1350, method_36454(), 0);
				}
				// The courier mounts when the first target was already the cab door, or after the
				// second leg. Both sides are computed from the same van position, so the equality
				// test is exact.
				if (waypointStep == 0 && !target.equals(cabDoorPos(van))) {
					waypointStep = 1;
					timer = 0;
				} else {
					method_5873(van, true);
					phase = PHASE_DESPAWN;
					timer = 0;
					waypointStep = 0;
				}
			}
			return;
		}

		if (phase == PHASE_DESPAWN) {
			VanEntity van = van();
			// Without a van, the effects play where the courier stands.
			class_243 pos = van != null ? van.method_19538() : method_19538();
			if (timer == 1) {
				world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350,
						class_3417.field_14879, class_3419.field_15254, 1.0f, 1.0f);
			}
			// Plays the same 25-tick effect as travel, then removes everything on tick 25.
			if (timer < 25) {
				if (timer % 3 == 0) {
					world.method_14199(class_2398.field_11214, pos.field_1352, pos.field_1351 + 1, pos.field_1350, 18, 1.2, 0.8, 1.8, 0.1);
				}
				return;
			}
			world.method_14199(class_2398.field_11214, pos.field_1352, pos.field_1351 + 1, pos.field_1350,
					45, 1.2, 0.8, 1.8, 0.15);
			// The station is freed only if it still names this courier, so a newer courier's
			// binding is left as it is.
			if (station != null && method_5667().equals(station.courier)) {
				station.courier = null; // free the station for the next dispatch
				station.courierMissingSince = -1;
				station.sync();
			}
			// Forgetting the route before discarding stops `resumeRoutes` from re-loading this
			// courier's chunk.
			MailState.get(world.method_8503()).forgetCourier(method_5667());
			if (van != null) {
				method_5848();
				van.method_31472();
			}
			method_31472();
		}
	}

	/** Records the courier's position and moves the route ticket to the chunk he stands in. */
	private void keepRouteLoaded(class_3218 world) {
		// Runs every tick, so the tracked position `resumeRoutes` loads is always the courier's
		// latest block.
		MailState.get(world.method_8503())
				.trackCourier(method_5667(), class_4208.method_19443(world.method_27983(), method_24515()));
		class_1923 current = new class_1923(method_24515());
		// The old ticket is removed only when the courier changed chunk. The current one is
		// re-added every tick, which refreshes it before its 80-tick expiry.
		if (ticketChunk != null && !ticketChunk.equals(current)) {
			world.method_14178().method_17300(ROUTE_TICKET, ticketChunk, 3, method_5667());
		}
		world.method_14178().method_17297(ROUTE_TICKET, current, 3, method_5667());
		ticketChunk = current;
	}

	@Override
	public void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		// Only the route target, van link, phase and slot persist; the timer, waypoint, parcel and
		// riding state are rebuilt on load.
		if (stationPos != null) {
			nbt.method_10544("StationPos", stationPos.method_10063());
		}
		if (homePos != null) {
			nbt.method_10544("HomePos", homePos.method_10063());
		}
		if (vanUuid != null) {
			nbt.method_25927("Van", vanUuid);
		}
		nbt.method_10569("RoutePhase", phase);
		nbt.method_10569("Slot", slot);
	}

	@Override
	public void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		stationPos = nbt.method_10545("StationPos") ? class_2338.method_10092(nbt.method_10537("StationPos")) : null;
		// Saves without a home position fall back to the station position read just before.
		homePos = nbt.method_10545("HomePos") ? class_2338.method_10092(nbt.method_10537("HomePos")) : stationPos;
		vanUuid = nbt.method_25928("Van") ? nbt.method_25926("Van") : null;
		// A save without the key reads 0, which is `PHASE_DRIVE_IN`.
		phase = nbt.method_10550("RoutePhase");
		// Timers and waypoint restart, so a reloaded courier resumes its saved phase from its start,
		// at the compartment it had chosen.
		timer = 0;
		slot = nbt.method_10545("Slot") ? nbt.method_10550("Slot") : -1;
		parcel = null;
		waypointStep = 0;
		// Don't reload holding a parcel: the carried state lives in MailState.
		method_5673(class_1304.field_6173, class_1799.field_8037);
	}
}
