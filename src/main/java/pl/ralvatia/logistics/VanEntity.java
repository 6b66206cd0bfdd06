/*
 * Defines a rideable van that carries a 27-slot cargo inventory and syncs three pieces of state to
 * clients: rear-door open, engine running, and a bitmask of filled cargo slots. The server tick
 * rebuilds the cargo mask and runs the engine, brake and horn sound logic, while both sides
 * animate the rear door and wheel rotation. Players either ride and steer it or, while sneaking,
 * open the cargo screen. A service van refuses all players and takes only courier passengers, who
 * drive it through VanMoveControl.
 */
package pl.ralvatia.logistics;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1498;
import net.minecraft.class_1657;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_1924;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4048;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_747;

import pl.ralvatia.ModSounds;

public final class VanEntity extends class_1498 {
    private static final class_2940<Boolean> REAR = class_2945.method_12791(VanEntity.class, class_2943.field_13323);
    private static final class_2940<Integer> CARGO_MASK = class_2945.method_12791(VanEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> ENGINE = class_2945.method_12791(VanEntity.class, class_2943.field_13323);
    /**
     * Starts at the stop threshold of 10, so a freshly spawned or loaded van is not treated as
     * running until it moves or gains a rider.
     */
    private int engineIdleTicks = 10;
    private int hornCooldown, brakeCooldown;
    private double previousAudioSpeed;
    public UUID owner;
    public boolean serviceVan;
    private boolean serviceCargo;

    public void setServiceCargo(boolean on) { serviceCargo = on; }
    public float rearAngle, prevRearAngle, wheelTravel, prevWheelTravel;
    /**
     * Players may use the container only while the van is alive, within 8 blocks (squared distance
     * under 64) and allowed by canAccess, so a service van's cargo stays closed to every player.
     */
    public final class_1277 cargo = new class_1277(27) {
        @Override public boolean method_5443(class_1657 player) { return VanEntity.this.method_5805() && VanEntity.this.method_5858(player) < 64 && VanEntity.this.canAccess(player); }
    };

    public VanEntity(class_1299<? extends VanEntity> type, class_1937 world) {
        super(type, world);
        // Tame, persistent and silent are set together here, and tame is set again after NBT load.
        this.method_6766(true);
        this.method_5971();
        this.method_5803(true);
        this.field_6207 = new VanMoveControl(this);
    }

    public static class_5132.class_5133 attributes() { return method_26899().method_26868(class_5134.field_23716, 60.0).method_26868(class_5134.field_23719, 0.32).method_26868(class_5134.field_47761, 0.6).method_26868(class_5134.field_23728, 0.0); }
    @Override protected void method_5959() {}
    @Override protected void method_5693(class_2945.class_9222 builder) { super.method_5693(builder); builder.method_56912(REAR, false); builder.method_56912(CARGO_MASK, 0); builder.method_56912(ENGINE, false); }
    @Override public boolean method_6725() { return true; }
    @Override public boolean method_6481(class_1799 stack) { return false; }
    @Override public void method_6154(int slot) {}
    @Override public void method_6155(int slot) {}
    @Override public boolean method_6153() { return false; }
    @Override protected void method_5712(class_2338 pos, class_2680 state) {}
    public boolean rearOpen() { return field_6011.method_12789(REAR); }
    /**
     * The door sound plays only on an actual change and only on the server, so setting the current
     * state again stays silent.
     */
    public void setRearOpen(boolean open) {
        boolean changed = rearOpen() != open;
        field_6011.method_12778(REAR, open);
        if (changed && !method_37908().field_9236)
            vehicleSound(open ? ModSounds.LOCKER_OPEN : ModSounds.LOCKER_CLOSE, 0.5F, 0.8F);
    }

    public boolean engineRunning() { return field_6011.method_12789(ENGINE); }
    private void vehicleSound(class_3414 sound, float volume, float pitch) { method_37908().method_43128(null, method_23317(), method_23318() + 1.0, method_23321(), sound, class_3419.field_15254, volume, pitch); }
    public boolean honk() {
        // The cooldown counts down in updateAudio, which runs only on the server, so honking is
        // limited to once per 40 ticks.
        if (method_37908().field_9236 || hornCooldown > 0) return false;
        vehicleSound(ModSounds.VAN_HORN, 0.8F, 1.0F); hornCooldown = 40; return true;
    }

    private void updateAudio() {
        if (hornCooldown > 0) hornCooldown--;
        if (brakeCooldown > 0) brakeCooldown--;
        double speed = method_18798().method_37267();
        // A rider, or horizontal speed above 0.025, resets the counter to 0. Otherwise it grows by
        // one per tick, so the engine stops on the tenth still tick without a rider.
        engineIdleTicks = method_5782() || speed > 0.025 ? 0 : engineIdleTicks + 1;
        boolean running = engineIdleTicks < 10;
        // The start or stop sound plays only when the synced flag flips, not on every tick.
        if (running != engineRunning()) {
            field_6011.method_12778(ENGINE, running);
            vehicleSound(running ? ModSounds.VAN_START : ModSounds.VAN_STOP, 0.45F, 1.0F);
        }
        // A brake sound needs a drop from above 0.09 to below 0.025 between two ticks. The 30-tick
        // cooldown keeps it from repeating.
        if (previousAudioSpeed > 0.09 && speed < 0.025 && brakeCooldown == 0) {
            vehicleSound(ModSounds.VAN_BRAKE, 0.35F, 1.0F);
            brakeCooldown = 30;
        }
        previousAudioSpeed = speed;
    }

    /**
     * Bit i mirrors cargo slot i. A 27-slot inventory fits in the int.
     */
    public boolean visibleCargo(int i) { return (field_6011.method_12789(CARGO_MASK) & (1 << i)) != 0; }
    /**
     * Service vans deny every player. Otherwise an unowned van, its owner or a creative-mode
     * player is allowed.
     */
    public boolean canAccess(class_1657 player) { return !serviceVan && (owner == null || owner.equals(player.method_5667()) || player.method_7337()); }
    @Override protected boolean method_5818(class_1297 passenger) { return (!serviceVan || passenger instanceof CourierEntity) && super.method_5818(passenger); }
    @Override public boolean method_30948() { return method_5805(); }
    @Override public boolean method_5810() { return false; }
    /**
     * Couriers and entities on the same vehicle chain pass through the van. Everything else
     * collides with it while it is alive.
     */
    @Override public boolean method_30949(class_1297 other) { return !(other instanceof CourierEntity) && method_30948() && !method_5794(other); }
    @Override public void method_5697(class_1297 entity) {}

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (!canAccess(player)) {
            if (!method_37908().field_9236) player.method_7353(class_2561.method_43471("logistics.van_busy"), true);
            return class_1269.field_5812;
        }
        if (!method_37908().field_9236) {
            // Sneaking toggles the rear door and opens the cargo screen only if the door ended up
            // open. A plain click mounts the player only when the van is empty, closes the door
            // and turns the player to the van's heading.
            if (player.method_5715()) { setRearOpen(!rearOpen()); if (rearOpen()) player.method_17355(new class_747((id, inv, p) -> class_1707.method_19245(id, inv, cargo), class_2561.method_43471("logistics.cargo"))); }
            else if (!method_5782()) { setRearOpen(false); player.method_36456(method_36454()); player.method_5804(this); }
        }
        return class_1269.method_29236(method_37908().field_9236);
    }

    public void method_6722(class_1657 player) {
        if (!method_37908().field_9236 && canAccess(player)) { setRearOpen(true); player.method_17355(new class_747((id, inv, p) -> class_1707.method_19245(id, inv, cargo), class_2561.method_43471("logistics.cargo"))); }
    }

    /**
     * The seat offset is rotated by the van's yaw, so the rider stays at the same spot on the body
     * as it turns.
     */
    @Override protected class_243 method_52533(class_1297 passenger, class_4048 dimensions, float scale) { return new class_243(-0.6, 0.32, -1.6).method_1024((float) Math.toRadians(-method_36454() + 180)); }
    // Box sized to the van's footprint rotated by its yaw
    @Override protected class_238 method_33332() { double yaw = Math.toRadians(method_36454()); double sx = Math.abs(Math.cos(yaw)) * 1.5 + Math.abs(Math.sin(yaw)) * 3.5, sz = Math.abs(Math.sin(yaw)) * 1.5 + Math.abs(Math.cos(yaw)) * 3.5; return new class_238(method_23317() - sx, method_23318(), method_23321() - sz, method_23317() + sx, method_23318() + 3.0, method_23321() + sz); }
    /**
     * Turning scales with sideways input by 2.5 degrees, reduced to a quarter when standing still
     * and mirrored when reversing. Full left input moving forward gives -2.5 degrees per tick, and
     * standing still gives -0.625. Reverse input is cut to 40% speed.
     */
    @Override protected class_243 method_49482(class_1657 player, class_243 input) { method_36456(method_36454() + -VanMoveControl.MAX_TURN * player.field_6212 * (player.field_6250 == 0 ? 0.25F : Math.signum(player.field_6250))); player.method_36456(method_36454()); return new class_243(0.0, 0.0, player.field_6250 * (player.field_6250 < 0 ? 0.4 : 1.0)); }
    @Override protected class_241 method_49489(class_1309 passenger) { return new class_241(0.0F, method_36454()); }

    @Override
    public void method_5773() {
        prevWheelTravel = wheelTravel;
        // The box is refreshed before the parent tick because the yaw may have changed since the
        // last tick, and the box depends on it.
        method_5857(method_33332());
        super.method_5773();
        // The door angle eases 18% of the remaining way each tick toward 1 (open) or 0 (closed).
        // The previous values are kept so renderers can interpolate.
        prevRearAngle = rearAngle; rearAngle = class_3532.method_16439(0.18F, rearAngle, rearOpen() ? 1.0F : 0.0F);
        // Wheel travel grows by 2.6 times the horizontal distance moved this tick.
        wheelTravel += (float) Math.sqrt((method_23317() - field_6014) * (method_23317() - field_6014) + (method_23321() - field_5969) * (method_23321() - field_5969)) * 2.6F;
        // A loaded service van sets bit 0 even when slot 0 is empty, so it shows cargo without
        // holding items.
        if (!method_37908().field_9236) { int mask = serviceVan && serviceCargo ? 1 : 0; for (int i = 0; i < cargo.method_5439(); i++) if (!cargo.method_5438(i).method_7960()) mask |= 1 << i; field_6011.method_12778(CARGO_MASK, mask); updateAudio(); }
    }

    @Override public void method_5652(class_2487 nbt) { super.method_5652(nbt); if (owner != null) nbt.method_25927("Owner", owner); nbt.method_10556("ServiceVan", serviceVan); nbt.method_10556("RearOpen", rearOpen()); nbt.method_10566("Cargo", cargo.method_7660(method_56673())); }
    /**
     * The cargo is cleared before reading, so stacks from earlier state do not survive into the
     * loaded list.
     */
    @Override public void method_5749(class_2487 nbt) { super.method_5749(nbt); owner = nbt.method_25928("Owner") ? nbt.method_25926("Owner") : null; serviceVan = nbt.method_10577("ServiceVan"); field_6011.method_12778(REAR, nbt.method_10577("RearOpen")); cargo.method_5448(); cargo.method_7659(nbt.method_10554("Cargo", 10), method_56673()); this.method_6766(true); }
    /**
     * Drops each non-empty cargo stack, removing it from the inventory.
     */
    @Override protected void method_16078() { for (int s = 0; s < cargo.method_5439(); s++) { class_1799 stack = cargo.method_5441(s); if (!stack.method_7960()) method_5775(stack); } }
    public Object method_47827() { return super.method_27077(); }
    public class_1924 method_48926() { return super.method_37908(); }
}
