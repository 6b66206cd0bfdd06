/*
 * Runs a parcel locker station of 64 compartments, each of which is empty, reserved, outgoing or
 * incoming, and moves parcels between players, the shared MailState queue and couriers. A click on
 * the station face opens the terminal at the centre column, or picks a slot from the hit column
 * and the EDGES height bands; useCompartment then takes a paid parcel into a reserved slot or
 * hands an incoming one over. The server tick closes doors whose timers ran out, drops lapsed
 * reservations, returns expired incoming parcels to their senders, and either dispatches couriers
 * or queues outgoing mail directly. Full state is saved per compartment, while clients receive
 * only VisualOnly bitsets of open and filled slots, which drive the door animation.
 */
package pl.ralvatia.logistics;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_4208;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_747;
import net.minecraft.class_7924;

import pl.ralvatia.InventoryOps;
import pl.ralvatia.MailState;
import pl.ralvatia.ModConfig;
import pl.ralvatia.ModItems;
import pl.ralvatia.ModSounds;
import pl.ralvatia.ParcelItem;
import pl.ralvatia.ParcelSize;

public final class LockerStationEntity extends class_2586 {
    /**
     * Mode values stored in Compartment.mode. Slot i is row i%8 of column group i/8, so each group
     * holds eight stacked compartments.
     */
    public static final int SLOTS = 64, EMPTY = 0, RESERVED = 1, OUTGOING = 2, INCOMING = 3;
    private final Compartment[] compartments = new Compartment[SLOTS];
    public final float[] doorAngles = new float[SLOTS], prevDoorAngles = new float[SLOTS];
    /**
     * Random six-digit code in 100000..999999, replaced by the saved value whenever the tag holds
     * one.
     */
    public int stationCode = 100000 + ThreadLocalRandom.current().nextInt(900000);
    public UUID courier;
    public long courierMissingSince = -1;
    public boolean removing, oneToOneModel;
    /**
     * Filled only from VisualOnly update tags, so these are the client's copy; server logic reads
     * the compartments array.
     */
    private BitSet visibleOpen = new BitSet(SLOTS), visibleFilled = new BitSet(SLOTS);
    /**
     * Set on the first server tick after Routes.register, so each instance registers once.
     */
    private boolean registered;
    /** PIN misses and the lockout end per player, kept here so a reopened terminal keeps them. */
    public final Map<UUID,Integer> pinFailures=new HashMap<>(); public final Map<UUID,Long> pinRetryAt=new HashMap<>();

    /**
     * The 1-to-1 model is shown if the config style is either 1-to-1 variant or the saved flag is
     * set.
     */
    public boolean isOneToOneModel() { return "1to1".equalsIgnoreCase(ModConfig.INSTANCE.stationStyle)||"classic_1to1".equalsIgnoreCase(ModConfig.INSTANCE.stationStyle)||oneToOneModel; }
    /**
     * Every slot gets its own Compartment, so array lookups never see null.
     */
    public LockerStationEntity(class_2338 pos, class_2680 state){super(Logistics.STATION_ENTITY,pos,state); for(int i=0;i<SLOTS;i++) compartments[i]=new Compartment();}
    public class_2350 facing(){return method_11010().method_11654(LockerStationBlock.FACING);} public class_4208 address(){return class_4208.method_19443(field_11863.method_27983(),field_11867);} public Compartment compartment(int i){return compartments[i];}
    /**
     * Maps slot groups to side offsets and skips 0, which the terminal uses: groups 0-3 give
     * -4..-1, groups 4-7 give 1..4. For example, slot 8 is in group 1 and gives -3, and slot 35 is
     * in group 4 and gives 1.
     */
    public static int column(int i){int c=i/8; return c<4?c-4:c-3;}
    /**
     * A label is the group letter plus row 1-8, so slot 10 is "B3". EDGES holds nine heights above
     * the block base that bound the eight rows: row 0 spans 0.1-0.9, the next six rows are 0.2
     * tall, and the top row runs 2.25-2.82.
     */
    public static String label(int i){return ""+(char)('A'+i/8)+(i%8+1);} public static final double[] EDGES={0.1,0.9,1.25,1.45,1.65,1.85,2.05,2.25,2.82};
    /**
     * Starts at the block origin, shifts along the facing's side direction by the slot's column
     * offset, then 1.35 blocks out along the facing.
     */
    public class_243 frontOf(int i){var right=facing().method_10170(); return class_243.method_24955(field_11867).method_1031(right.method_10148()*column(i),0,right.method_10165()*column(i)).method_1031(facing().method_10148()*1.35,0,facing().method_10165()*1.35);}
    public int freeSlot(){return freeSlot(ParcelSize.SMALL);}public int freeSlot(class_1799 stack){return freeSlot(ParcelSize.of(stack));}
    /**
     * Tries the requested size first, then each later ParcelSize in order. It stops at the first
     * size that has any empty compartment whose door timer has passed and picks one of those at
     * random. Returns -1 if no size has one.
     */
    public int freeSlot(ParcelSize size){for(int need=size.ordinal();need<ParcelSize.values().length;need++){var list=new ArrayList<Integer>(); for(int i=0;i<SLOTS;i++) if(ParcelSize.compartment(i).ordinal()==need&&compartments[i].mode==EMPTY&&compartments[i].openUntil<=field_11863.method_8510())list.add(i); if(!list.isEmpty())return list.get(field_11863.field_9229.method_43048(list.size()));} return -1;}
    /**
     * A null owner counts every compartment in that mode. courierStatus is 0 unless this is a
     * server world and the stored courier UUID resolves to a loaded CourierEntity.
     */
    public int count(int mode,UUID owner){int n=0; for(var c:compartments) if(c.mode==mode&&(owner==null||owner.equals(c.owner)))n++; return n;} public int courierStatus(){return field_11863 instanceof class_3218 w&&courier!=null&&w.method_14190(courier) instanceof CourierEntity c?c.status():0;}
    /**
     * A player holds at most one reservation: an existing one is reused with the new destination
     * and its door reopened for 900 ticks.
     */
    public int reserve(class_3222 player,class_4208 destination){for(int i=0;i<SLOTS;i++) if(compartments[i].mode==RESERVED&&player.method_5667().equals(compartments[i].owner)){compartments[i].destination=destination;open(i,player.method_5667(),900);return i;}
        // New reservations look for a LARGE compartment or a later size. The door timer doubles as
        // the reservation's lifetime, since tick clears RESERVED slots when it runs out.
        int slot=freeSlot(ParcelSize.LARGE);if(slot<0)return -1;var c=compartments[slot];c.mode=RESERVED;c.owner=player.method_5667();c.destination=destination;open(slot,player.method_5667(),900);return slot;}
    public int ownIncoming(UUID owner){for(int i=0;i<SLOTS;i++) if(compartments[i].mode==INCOMING&&owner.equals(compartments[i].owner))return i;return -1;}
    /**
     * Matches owner and PIN together, so a correct PIN belonging to another player's slot is not
     * found.
     */
    public int byPin(UUID owner,int pin){for(int i=0;i<SLOTS;i++) if(compartments[i].mode==INCOMING&&owner.equals(compartments[i].owner)&&compartments[i].pin==pin)return i;return -1;}
    /**
     * The open sound plays only when the door was closed, so extending an open timer is silent. A
     * null owner leaves the current owner unchanged.
     */
    public void open(int slot,UUID owner,int ticks){boolean wasClosed=compartments[slot].openUntil<=field_11863.method_8510();compartments[slot].openUntil=field_11863.method_8510()+ticks;if(owner!=null)compartments[slot].owner=owner;if(wasClosed) sound(ModSounds.LOCKER_OPEN);sync();}

    /**
     * Only server players hitting the front face are handled.
     */
    public void interact(class_1657 entity,class_1268 hand,class_3965 hit){if(!(entity instanceof class_3222 player))return;if(hit.method_17780()!=facing())return;
        // Projects the hit offset onto the face's side axis and rounds it to the nearest whole
        // column, giving 0 for the centre.
        var d=hit.method_17784().method_1020(class_243.method_24955(field_11867));var right=facing().method_10170();int x=(int)Math.floor(d.field_1352*right.method_10148()+d.field_1350*right.method_10165()+.5);
        if(x==0){player.method_17355(new class_747((id,inv,p)->new LockerTerminalHandler(id,inv,this),class_2561.method_43471("logistics.terminal")));return;}
        // Columns beyond ±4 and heights outside EDGES are ignored. The slot formula reverses
        // column(): x=1 at row 2 gives (1+3)*8+2 = 34, and column(34) is 1.
        if(x<-4||x>4)return;int row=-1;double y=hit.method_17784().field_1351-field_11867.method_10264();for(int i=0;i<8;i++)if(y>=EDGES[i]&&y<EDGES[i+1])row=i;if(row<0)return;useCompartment(player,hand,(x<0?x+4:x+3)*8+row);}

    /**
     * Any action needs an open door and a clicking player who owns the slot; otherwise the player
     * gets a locked hint.
     */
    public boolean useCompartment(class_3222 player,class_1268 hand,int slot){if(slot<0||slot>=SLOTS)return false;var c=compartments[slot];if(c.openUntil<=field_11863.method_8510()||!player.method_5667().equals(c.owner)){player.method_7353(class_2561.method_43469("logistics.locked",label(slot)),true);return false;}
        // A reserved slot accepts only a valid parcel whose size fits this compartment.
        if(c.mode==RESERVED){var stack=player.method_5998(hand);if(!ParcelItem.valid(stack)||!ParcelSize.of(stack).fits(slot)){player.method_7353(class_2561.method_43469("logistics.insert_hint",label(slot)),true);return false;}
            // Refused once the recipient already has maxParcelsPerPlayer parcels in MailState.
            if(MailState.get(player.method_5682()).totalCount(ParcelItem.recipient(stack))>=ModConfig.INSTANCE.maxParcelsPerPlayer){player.method_7353(class_2561.method_43471("message.ralvatia.mail_full"),true);return false;}
            // Postage is taken before anything moves, so a failed payment leaves both the stack
            // and the slot unchanged.
            int postage=ModConfig.INSTANCE.postage(ParcelSize.of(stack));if(!InventoryOps.take(player,class_1802.field_8695,postage)){player.method_7353(class_2561.method_43469("message.ralvatia.no_gold",postage),true);return false;}
            // Stores a one-item copy and shrinks the held stack by one. The door closes after 20
            // ticks, and only then can nextOutgoing pick the slot up.
            c.parcel=stack.method_46651(1);stack.method_7934(1);c.mode=OUTGOING;c.paid=postage;c.paidGold=true;c.openUntil=field_11863.method_8510()+20;player.method_7353(class_2561.method_43469("logistics.deposited",label(slot)),false);sync();return true;}
        // Needs an empty inventory slot; the compartment is cleared only after the copy is
        // actually inserted. The door then stays open for 30 more ticks.
        if(c.mode==INCOMING){if(player.method_31548().method_7376()<0){player.method_7353(class_2561.method_43471("message.ralvatia.inventory_full"),true);return false;}var copy=c.parcel.method_7972();if(!player.method_31548().method_7394(copy))return false;clear(slot);c.openUntil=field_11863.method_8510()+30;player.method_7353(class_2561.method_43469("logistics.collected",label(slot)),false);sync();return true;}
        return false;}

    /**
     * Leaves openUntil, lastNotified and paidGold as they are, so a running door timer survives
     * the reset.
     */
    private void clear(int slot){var c=compartments[slot];c.mode=EMPTY;c.owner=null;c.parcel=class_1799.field_8037;c.pin=0;c.destination=null;c.paid=0;c.depositedAt=0;}
    /**
     * Outgoing parcels count only once their door has closed, so a parcel is never collected while
     * its door is open.
     */
    public int nextOutgoing(){for(int i=0;i<SLOTS;i++) if(compartments[i].mode==OUTGOING&&compartments[i].openUntil<=field_11863.method_8510())return i;return -1;}

    /** Puts a parcel handed in through the terminal into a free compartment as outgoing mail. */
    public boolean depositFromTerminal(class_3222 player,class_1799 parcel,class_4208 destination){
        // The slot is chosen by the parcel's own size; if none is free the terminal deposit fails
        // without changes.
        int slot=freeSlot(parcel);if(slot<0)return false;var c=compartments[slot];
        c.parcel=parcel.method_46651(1);c.mode=OUTGOING;c.owner=player.method_5667();c.destination=destination;
        // No items are taken here; paid records the postage that dropContents refunds. openUntil
        // of 0 makes the slot eligible for nextOutgoing at once.
        c.paid=ModConfig.INSTANCE.postage(ParcelSize.of(parcel));c.paidGold=true;c.openUntil=0;sync();return true;
    }

    /**
     * Enqueues with a ready time of now plus deliverySeconds at 20 ticks per second, so 30 seconds
     * gives 600 ticks. If MailState refuses, the parcel stays outgoing and is tried again later.
     */
    public boolean pickupOutgoing(int slot){var c=compartments[slot];if(c.mode!=OUTGOING||ParcelItem.recipient(c.parcel)==null)return false;var mail=MailState.get(field_11863.method_8503());if(!mail.enqueue(ParcelItem.recipient(c.parcel),c.parcel,field_11863.method_8503().method_30002().method_8510()+ModConfig.INSTANCE.deliverySeconds*20L,ModConfig.INSTANCE.maxParcelsPerPlayer,c.destination))return false;clear(slot);open(slot,null,35);return true;}

    /** Queues an outgoing parcel and claims the new delivery for the given courier. */
    public MailState.Delivery pickupForCourier(int slot,UUID carrier){
        // Courier pickup also requires a destination, unlike pickupOutgoing.
        var c=compartments[slot];if(c.mode!=OUTGOING||ParcelItem.recipient(c.parcel)==null||c.destination==null)return null;
        var mail=MailState.get(field_11863.method_8503());
        // A ready time of 0 makes the delivery available immediately.
        if(!mail.enqueue(ParcelItem.recipient(c.parcel),c.parcel,0,ModConfig.INSTANCE.maxParcelsPerPlayer,c.destination))return null;
        // Relies on lastEnqueued returning the delivery just added by enqueue.
        var delivery=mail.lastEnqueued();
        // The compartment is still untouched when this throws, so the parcel stays in place.
        if(!mail.claim(delivery.id(),carrier))throw new IllegalStateException("New delivery already claimed");
        clear(slot);open(slot,null,35);return delivery;
    }

    /**
     * The slot must be empty and sized for the parcel.
     */
    public boolean insertIncoming(int slot,MailState.Delivery delivery){var c=compartments[slot];if(c.mode!=EMPTY||!ParcelSize.of(delivery.parcel()).fits(slot))return false;
        // The delivery is looked up again in MailState. A passed-in delivery that is gone, or is
        // now aimed at another station, is refused.
        var mail=MailState.get(field_11863.method_8503());var current=mail.delivery(delivery.id());if(current==null||!address().equals(current.destination()))return false;
        // Issues a six-digit PIN, starts the expiry clock, takes the delivery out of the queue and
        // opens the door for the recipient. The SMS is sent only when the recipient is online.
        c.parcel=delivery.parcel().method_7972();c.mode=INCOMING;c.owner=delivery.recipient();c.pin=100000+field_11863.field_9229.method_43048(900000);c.destination=null;c.depositedAt=field_11863.method_8510();c.lastNotified=0;mail.remove(delivery.id());open(slot,c.owner,35);var player=field_11863.method_8503().method_3760().method_14602(c.owner);if(player!=null)sendDeliverySms(player,slot);return true;}

    public void sendDeliverySms(class_3222 player, int slot) {
        Compartment c = compartments[slot];
        // Only incoming compartments are announced.
        if (c == null || c.mode != INCOMING) return;
        // Records the notification time and marks the entity dirty, so the saved LastNotified
        // throttles join reminders across restarts.
        c.lastNotified = field_11863.method_8510();
        method_5431();

        String lockerLabel = label(slot);
        // Zero-padded to six digits.
        String pinStr = String.format("%06d", c.pin);
        String locStr = "X: " + field_11867.method_10263() + ", Y: " + field_11867.method_10264() + ", Z: " + field_11867.method_10260();
        
        // A configured name is trimmed and upper-cased; a missing or blank name falls back to the
        // built-in default.
        String lName = ModConfig.INSTANCE.lockerName != null && !ModConfig.INSTANCE.lockerName.isBlank() ? ModConfig.INSTANCE.lockerName.trim().toUpperCase() : "PACZKOMAT";

        // The message is seven chat lines sent in a fixed order, with the station code, slot
        // label, PIN and coordinates filled in.
        player.method_7353(class_2561.method_43469("chat.ralvatia.sms_header", lName), false);
        player.method_7353(class_2561.method_43471("chat.ralvatia.sms_title"), false);
        player.method_7353(class_2561.method_43469("chat.ralvatia.sms_station", stationCode, lockerLabel), false);
        player.method_7353(class_2561.method_43469("chat.ralvatia.sms_pin", pinStr), false);
        player.method_7353(class_2561.method_43469("chat.ralvatia.sms_location", locStr), false);
        player.method_7353(class_2561.method_43471("chat.ralvatia.sms_hint"), false);
        player.method_7353(class_2561.method_43471("chat.ralvatia.sms_footer"), false);

        player.method_5783(class_3417.field_14709, 0.75f, 1.25f);
    }

    /**
     * Runs over every slot, so a player with several incoming parcels gets one message per parcel.
     */
    public void notifyOwnerOnJoin(class_3222 player) {
        for (int slot = 0; slot < SLOTS; slot++) {
            Compartment c = compartments[slot];
            if (c.mode == INCOMING && player.method_5667().equals(c.owner)) {
                // Re-announces a parcel that was never announced, or one last announced at least
                // 24000 ticks ago.
                if (c.lastNotified == 0 || (field_11863.method_8510() - c.lastNotified >= 24000L)) {
                    sendDeliverySms(player, slot);
                }
            }
        }
    }
    /** Whether there is outgoing mail or a ready delivery that fits a free compartment. */
    public boolean hasWork(){if(nextOutgoing()>=0)return true;var delivery=MailState.get(field_11863.method_8503()).firstReadyFor(address());return delivery!=null&&freeSlot(delivery.parcel())>=0;}
    /**
     * Drops a copy of every stored parcel. Outgoing slots also refund their recorded postage as
     * gold or token items, depending on paidGold. Every slot is cleared afterwards.
     */
    public void dropContents(){for(int i=0;i<SLOTS;i++){var c=compartments[i];if(!c.parcel.method_7960())class_2248.method_9577(field_11863,field_11867,c.parcel.method_7972());if(c.mode==OUTGOING&&c.paid>0)class_2248.method_9577(field_11863,field_11867,new class_1799(c.paidGold?class_1802.field_8695:ModItems.TOKEN,c.paid));clear(i);}}
    public void sound(class_3414 sound){field_11863.method_8396(null,field_11867,sound,class_3419.field_15245,.55f,1f);}
    /**
     * Marks the entity dirty and sends a block update, so clients receive a fresh update tag.
     */
    public void sync(){method_5431();field_11863.method_8413(field_11867,method_11010(),method_11010(),3);}
    public boolean isDoorOpen(int slot){return visibleOpen.get(slot);} public boolean hasVisibleParcel(int slot){return visibleFilled.get(slot);}

    public static void tick(class_1937 world,class_2338 pos,class_2680 state,LockerStationEntity self){
        // On the client each door moves 22% of the remaining way toward open (1) or closed (0) per
        // tick: from closed it reaches 0.22 and then 0.3916. prevDoorAngles keeps the previous
        // value for frame interpolation.
        if(world.field_9236){for(int i=0;i<SLOTS;i++){self.prevDoorAngles[i]=self.doorAngles[i];self.doorAngles[i]=class_3532.method_16439(.22F,self.doorAngles[i],self.isDoorOpen(i)?1F:0F);}return;}
        if(!self.registered){Routes.register(self);self.registered=true;}boolean changed=false;
        // An openUntil above 0 marks a running timer. When it runs out the timer resets to 0, and
        // a reserved slot loses its reservation.
        for(int i=0;i<SLOTS;i++){var c=self.compartments[i];if(c.openUntil>0&&c.openUntil<=world.method_8510()){c.openUntil=0;if(c.mode==RESERVED)self.clear(i);changed=true;}}
        
        // Expiry is checked every 100 ticks, and only when parcelExpiryHours is positive.
        if(world.method_8510()%100==0 && ModConfig.INSTANCE.parcelExpiryHours > 0) {
            // At 20 ticks per second an hour is 72000 ticks, so 48 hours gives 3,456,000 ticks.
            long maxTicks = ModConfig.INSTANCE.parcelExpiryHours * 72000L;
            for(int i=0;i<SLOTS;i++) {
                Compartment c = self.compartments[i];
                // A depositedAt of 0 means no deposit time, so such a parcel never expires.
                if(c.mode == INCOMING && c.depositedAt > 0 && world.method_8510() - c.depositedAt >= maxTicks) {
                    self.expireParcel(i);
                    changed = true;
                }
            }
        }

        // One close sound and one sync per tick, however many slots changed.
        if(changed){self.sound(ModSounds.LOCKER_CLOSE);self.sync();}
        // Couriers are dispatched at most once per 100 ticks, and only when hasWork finds
        // something to do.
        if(world.method_8510()%100==0&&self.hasWork()&&ModConfig.INSTANCE.visualCouriers) CourierEntity.dispatchAutomatically(self);
        // Without couriers, outgoing mail leaves the station on its own.
        if(!ModConfig.INSTANCE.visualCouriers){int out=self.nextOutgoing();if(out>=0)self.pickupOutgoing(out);}
    }

    public void expireParcel(int slot) {
        var c = compartments[slot];
        if (c.mode != INCOMING || c.parcel.method_7960()) return;
        UUID sender = ParcelItem.sender(c.parcel);
        UUID recipient = c.owner;
        String recipName = ParcelItem.recipientName(c.parcel);
        // The copy is taken before clear() replaces the stored parcel with an empty stack.
        var copy = c.parcel.method_7972();
        
        clear(slot);
        
        if (sender != null) {
            MailState mail = MailState.get(field_11863.method_8503());
            // The returned parcel goes to the sender with a ready time of 0 and no destination. The
            // compartment is already cleared, so no cap applies: a refusal would lose the parcel.
            mail.enqueue(sender, copy, 0, Integer.MAX_VALUE, null);
            
            // Both notices reach only players who are online.
            class_3222 senderPlayer = field_11863.method_8503().method_3760().method_14602(sender);
            if (senderPlayer != null) {
                senderPlayer.method_7353(class_2561.method_43469("chat.ralvatia.parcel_returned", recipName != null ? recipName : "odbiorcę"), false);
            }
        }
        
        if (recipient != null) {
            class_3222 recipPlayer = field_11863.method_8503().method_3760().method_14602(recipient);
            if (recipPlayer != null) {
                recipPlayer.method_7353(class_2561.method_43471("chat.ralvatia.parcel_expired"), false);
            }
        }
    }

    /**
     * Removes the station from Routes when the block entity is removed.
     */
    @Override public void method_11012(){super.method_11012();Routes.remove(this);}
    /**
     * The one-to-one flag is stored under the key "TestModel".
     */
    @Override protected void method_11007(class_2487 nbt,class_7225.class_7874 lookup){super.method_11007(nbt,lookup);nbt.method_10569("Station",stationCode);if(courier!=null)nbt.method_25927("Courier",courier);nbt.method_10556("TestModel",oneToOneModel);
        // Every slot is written with its index, including empty ones; the deposit time, notify
        // time, owner and parcel are written only when set.
        var list=new class_2499();for(int i=0;i<SLOTS;i++){var c=compartments[i];var tag=new class_2487();tag.method_10569("Slot",i);tag.method_10569("Mode",c.mode);tag.method_10569("Pin",c.pin);tag.method_10569("Paid",c.paid);tag.method_10556("PaidGold",c.paidGold);tag.method_10544("OpenUntil",c.openUntil);if(c.depositedAt>0)tag.method_10544("DepositedAt",c.depositedAt);if(c.lastNotified>0)tag.method_10544("LastNotified",c.lastNotified);if(c.owner!=null)tag.method_25927("Owner",c.owner);if(!c.parcel.method_7960())tag.method_10566("Parcel",c.parcel.method_57358(lookup));
            // A destination is stored as its dimension id string plus the position packed into a
            // long.
            if(c.destination!=null){tag.method_10582("Dimension",c.destination.comp_2207().method_29177().toString());tag.method_10544("Position",c.destination.comp_2208().method_10063());}list.add(tag);}nbt.method_10566("Compartments",list);}
    @Override protected void method_11014(class_2487 nbt,class_7225.class_7874 lookup){super.method_11014(nbt,lookup);if(nbt.method_10545("TestModel"))oneToOneModel=nbt.method_10577("TestModel");
        // A VisualOnly tag from the client update carries only bitsets, the code and the model
        // flag. The early return leaves the compartments unchanged.
        if(nbt.method_10577("VisualOnly")){visibleOpen=BitSet.valueOf(nbt.method_10565("Open"));visibleFilled=BitSet.valueOf(nbt.method_10565("Filled"));stationCode=nbt.method_10550("Station");return;}
        // The code is kept when absent, while a missing Courier clears the courier.
        if(nbt.method_10545("Station"))stationCode=nbt.method_10550("Station");courier=nbt.method_25928("Courier")?nbt.method_25926("Courier"):null;
        // Out-of-range slot indices are skipped. Slots absent from the list keep their current
        // state.
        var list=nbt.method_10554("Compartments",10);for(int n=0;n<list.size();n++){var tag=list.method_10602(n);int i=tag.method_10550("Slot");if(i<0||i>=SLOTS)continue;var c=compartments[i];c.mode=tag.method_10550("Mode");c.pin=tag.method_10550("Pin");c.paid=tag.method_10550("Paid");c.paidGold=tag.method_10577("PaidGold");c.openUntil=tag.method_10537("OpenUntil");c.owner=tag.method_25928("Owner")?tag.method_25926("Owner"):null;
            c.depositedAt=tag.method_10545("DepositedAt")?tag.method_10537("DepositedAt"):0;c.lastNotified=tag.method_10545("LastNotified")?tag.method_10537("LastNotified"):0;
            // A parcel that fails to decode becomes empty. The destination is set only when a
            // Dimension entry exists.
            c.parcel=tag.method_10545("Parcel")?class_1799.method_57360(lookup,tag.method_10562("Parcel")).orElse(class_1799.field_8037):class_1799.field_8037;if(tag.method_10545("Dimension"))c.destination=class_4208.method_19443(class_5321.method_29179(class_7924.field_41223,class_2960.method_60654(tag.method_10558("Dimension"))),class_2338.method_10092(tag.method_10537("Position")));}}
    /**
     * A slot counts as open while its timer is in the future, and as filled while it holds a
     * parcel. The model flag is sent from isOneToOneModel(), so the configured style reaches
     * clients.
     */
    @Override public class_2487 method_16887(class_7225.class_7874 lookup){var nbt=new class_2487();BitSet open=new BitSet(SLOTS),filled=new BitSet(SLOTS);for(int i=0;i<SLOTS;i++){if(compartments[i].openUntil>field_11863.method_8510())open.set(i);if(!compartments[i].parcel.method_7960())filled.set(i);}nbt.method_10556("VisualOnly",true);nbt.method_10564("Open",open.toLongArray());nbt.method_10564("Filled",filled.toLongArray());nbt.method_10569("Station",stationCode);nbt.method_10556("TestModel",isOneToOneModel());return nbt;}
    public class_2622 toUpdatePacket(){return class_2622.method_38585(this);} @Override public class_2596 method_38235(){return toUpdatePacket();}

    /**
     * openUntil of 0 means no door timer, and lastNotified of 0 means never announced. paid is an
     * item count.
     */
    public static final class Compartment{public int mode,pin,paid;public UUID owner;public class_1799 parcel=class_1799.field_8037;public long openUntil,depositedAt,lastNotified;public class_4208 destination;public boolean paidGold;}
}
