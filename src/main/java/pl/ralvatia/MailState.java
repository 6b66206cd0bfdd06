/*
 * Keeps the parcel network's bookkeeping, saved with the world: queued deliveries, which courier
 * has claimed which parcel, locker stations by numeric code, and last known courier positions.
 * Callers get the single instance through get, which also copies the current overworld time into
 * now. The readiness queries therefore compare readyAt against the time of the latest get call.
 * Parcels without a destination wait for their recipient to collect them. Parcels with one are
 * either claimed by a courier or pushed into the target station by the periodic virtual-delivery
 * pass. Every change calls method_80, and method_75 and fromNbt convert the whole state to and
 * from NBT.
 */
package pl.ralvatia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4208;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import pl.ralvatia.logistics.LockerStationEntity;

/** Stan przesyłek, paczkomatów i kurierów zapisywany w danych świata. */
public final class MailState extends class_18 {
    /**
     * A null destination marks a parcel the recipient collects directly, and a non-null one routes
     * it to a locker station. Records are immutable, so releaseDestination replaces entries
     * instead of editing them.
     */
    public record Delivery(UUID id, UUID recipient, class_1799 parcel, long readyAt, class_4208 destination) {}
    /**
     * Lets the world's state storage build an empty state with the no-argument constructor or
     * restore one through fromNbt.
     */
    private static final class_18.class_8645<MailState> TYPE = new class_18.class_8645<>(MailState::new, MailState::fromNbt, null);
    /**
     * Kept in insertion order, so the first* and carried* queries return the earliest matching
     * entry and lastEnqueued returns the newest.
     */
    private final List<Delivery> parcels = new ArrayList<>();
    /**
     * Maps a parcel id to the courier that claimed it: each parcel has at most one courier, while
     * one courier may hold several parcels.
     */
    private final Map<UUID, UUID> carriers = new HashMap<>();
    private final Map<Integer, class_4208> stations = new HashMap<>();
    /** Ostatnia znana pozycja kuriera. */
    private final Map<UUID, class_4208> courierPositions = new HashMap<>();
    /**
     * readyCount, waitingCount, firstReady and firstReadyFor test readyAt against this value, so
     * their answers are only as fresh as the last get call.
     */
    private long now;

    /** Stan przechowywany w Overworld; odświeża bieżący czas świata. */
    public static MailState get(MinecraftServer server) {
        // Looks the state up under ralvatia_mail in the overworld's storage and creates it through
        // TYPE on first use, so every dimension shares one instance.
        MailState result = server.method_30002().method_17983().method_17924(TYPE, "ralvatia_mail");
        result.now = server.method_30002().method_8510();
        return result;
    }

    /**
     * Shortcut for a parcel the recipient collects directly, with no destination.
     */
    public boolean enqueue(UUID recipient,class_1799 stack,long readyAt,int capacity){ return enqueue(recipient,stack,readyAt,capacity,null); }
    public boolean enqueue(UUID recipient,class_1799 stack,long readyAt,int capacity,class_4208 destination){
        // Capacity counts every parcel of the recipient, whether ready, waiting or routed to a
        // station. With capacity 3 and three parcels already queued, the call returns false and
        // stores nothing.
        if(parcels.stream().filter(p->p.recipient.equals(recipient)).count()>=capacity) return false;
        // Stores a one-item copy of the stack under a fresh random id.
        parcels.add(new Delivery(UUID.randomUUID(),recipient,stack.method_46651(1),readyAt,destination)); method_80(); return true;
    }
    /**
     * readyCount and waitingCount split totalCount exactly. A parcel is ready only when it has no
     * destination and readyAt has passed, and waiting in every other case.
     */
    public int readyCount(UUID recipient){ return (int)parcels.stream().filter(p->p.destination==null&&p.recipient.equals(recipient)&&p.readyAt<=now).count(); }
    public int waitingCount(UUID recipient){ return (int)parcels.stream().filter(p->p.recipient.equals(recipient)&&(p.destination!=null||p.readyAt>now)).count(); }
    public int totalCount(UUID recipient){ return (int)parcels.stream().filter(p->p.recipient.equals(recipient)).count(); }
    /**
     * Applies the same test as readyCount and returns the earliest match, or null.
     */
    public Delivery firstReady(UUID recipient){ return parcels.stream().filter(p->p.destination==null&&p.recipient.equals(recipient)&&p.readyAt<=now).findFirst().orElse(null); }
    /**
     * Matches only parcels that no courier has claimed, that are routed to exactly this station
     * and that are already due; returns null when none qualifies.
     */
    public Delivery firstReadyFor(class_4208 station){ return parcels.stream().filter(p->!carriers.containsKey(p.id)&&p.destination!=null&&p.destination.equals(station)&&p.readyAt<=now).findFirst().orElse(null); }
    public Delivery delivery(UUID id){ return parcels.stream().filter(p->p.id.equals(id)).findFirst().orElse(null); }
    /** Ostatnio dodana przesyłka. */
    public Delivery lastEnqueued(){ return parcels.isEmpty()?null:parcels.getLast(); }
    /**
     * Null when the parcel is unclaimed.
     */
    public UUID carrier(UUID id){ return carriers.get(id); }
    /**
     * Returns an immutable snapshot, so callers cannot change the stored positions through it.
     */
    public Map<UUID,class_4208> courierPositions(){ return Map.copyOf(courierPositions); }
    /**
     * put returns the previous position, so only a new courier or a changed position marks the
     * state as changed; repeated reports of the same spot do not.
     */
    public void trackCourier(UUID id,class_4208 pos){ if(!pos.equals(courierPositions.put(id,pos))) method_80(); }
    /**
     * Also drops every claim by this courier, which leaves its parcels unclaimed and eligible
     * again for firstReadyFor and the virtual-delivery pass.
     */
    public void forgetCourier(UUID id){ courierPositions.remove(id); carriers.values().removeIf(id::equals); method_80(); }
    /**
     * Fails for an unknown parcel or one already claimed, so two couriers never hold the same
     * parcel.
     */
    public boolean claim(UUID parcelId,UUID courierId){ if(delivery(parcelId)==null||carriers.containsKey(parcelId))return false; carriers.put(parcelId,courierId); method_80(); return true; }
    /**
     * carriedBy returns the courier's earliest parcel in queue order, while allCarriedBy and
     * countCarriedBy cover all of them.
     */
    public Delivery carriedBy(UUID courierId){ return parcels.stream().filter(p->courierId.equals(carriers.get(p.id))).findFirst().orElse(null); }
    public List<Delivery> allCarriedBy(UUID courierId){ return parcels.stream().filter(p->courierId.equals(carriers.get(p.id))).toList(); }
    public int countCarriedBy(UUID courierId){ return(int)parcels.stream().filter(p->courierId.equals(carriers.get(p.id))).count(); }
    /**
     * Narrows the courier's parcels to those routed to one station; a null destination matches
     * nothing.
     */
    public Delivery carriedFor(UUID courierId,class_4208 destination){ return parcels.stream().filter(p->courierId.equals(carriers.get(p.id))&&destination!=null&&destination.equals(p.destination)).findFirst().orElse(null); }

    /** Co 20 ticków przetwarza dostawy do paczkomatów. */
    public static void tickVirtualDeliveries(MinecraftServer server){
        // Runs the pass only on ticks divisible by 20, that is once every 20 server ticks.
        if(server.method_3780()%20!=0)return;
        processVirtualDeliveries(server);
    }

    /**
     * Can be called directly to run one pass regardless of the tick count.
     */
    public static void processVirtualDeliveries(MinecraftServer server){
        MailState state=get(server);long now=server.method_30002().method_8510();
        // Gathered into a separate list before the loop, so station calls made inside it do not
        // iterate parcels itself. Claimed parcels are left to their couriers.
        List<Delivery> ready=state.parcels.stream().filter(p->!state.carriers.containsKey(p.id)&&p.destination()!=null&&p.readyAt()<=now).toList();
        for(Delivery delivery:ready){
            // Skips parcels whose target dimension the server cannot return.
            class_3218 world=server.method_3847(delivery.destination().comp_2207());if(world==null)continue;
            // wczytuje chunk stacji docelowej
            world.method_22350(delivery.destination().comp_2208());
            // Skips the parcel when the block there is no longer a locker station or its block
            // entity was removed. The parcel stays queued and is retried on a later pass.
            if(!(world.method_8321(delivery.destination().comp_2208()) instanceof LockerStationEntity station)||station.method_11015())continue;
            // A negative slot means the station has no room, so the parcel likewise waits for a
            // later pass.
            int slot=station.freeSlot(delivery.parcel());if(slot>=0){station.insertIncoming(slot,delivery);station.sound(ModSounds.LOCKER_CLOSE);station.sync();}
        }
    }

    /** Przy kolizji kodu z innym paczkomatem losuje nowy sześciocyfrowy kod. */
    public int registerStation(int requested,class_4208 gpos){
        // Example: requesting 123456 while another position holds that code draws random codes
        // from 100000 to 999999. It stops at the first code that is free or already points at
        // gpos.
        int code=requested;
        while(stations.containsKey(code)&&!stations.get(code).equals(gpos))code=100000+ThreadLocalRandom.current().nextInt(900000);
        // Registering the same code again at the same position leaves the state unchanged.
        if(!gpos.equals(stations.put(code,gpos)))method_80();
        return code;
    }
    public class_4208 stationAddress(int code){return stations.get(code);}
    public Map<Integer,class_4208> allStations(){return Map.copyOf(stations);}
    /**
     * Removes every code pointing at this position and marks a change only if one was removed.
     */
    public void forgetStation(class_4208 gpos){if(stations.values().removeIf(gpos::equals))method_80();}
    /**
     * Drops the claim before the parcel, but only a removed parcel marks the state as changed.
     */
    public void remove(UUID id){carriers.remove(id); if(parcels.removeIf(p->p.id.equals(id))){method_80();}}
    /**
     * Turns every parcel routed to gpos into one its recipient collects directly, and clears any
     * courier claim on it.
     */
    public void releaseDestination(class_4208 gpos){
        boolean dirty=false;
        for(int i=0;i<parcels.size();i++){Delivery p=parcels.get(i);if(gpos.equals(p.destination)){parcels.set(i,new Delivery(p.id,p.recipient,p.parcel,p.readyAt,null));dirty=true;carriers.remove(p.id);}}
        if(dirty)method_80();
    }

    /**
     * Each delivery stores id, recipient, ready time and the encoded stack, plus Carrier when
     * claimed and Dimension with a packed Position only when routed. Stations and courier
     * positions use the same dimension-id-plus-packed-long form.
     */
    @Override public class_2487 method_75(class_2487 tag,class_7225.class_7874 registries){
        class_2499 list=new class_2499();
        for(Delivery delivery:parcels){
            class_2487 item=new class_2487();item.method_25927("Id",delivery.id);item.method_25927("Recipient",delivery.recipient);item.method_10544("ReadyAt",delivery.readyAt);item.method_10566("Parcel",delivery.parcel.method_57358(registries));if(carriers.containsKey(delivery.id))item.method_25927("Carrier",carriers.get(delivery.id));
            if(delivery.destination!=null){item.method_10582("Dimension",delivery.destination.comp_2207().method_29177().toString());item.method_10544("Position",delivery.destination.comp_2208().method_10063());}
            list.add(item);
        }
        class_2499 paczkomaty=new class_2499();stations.forEach((code,gpos)->{
            class_2487 item=new class_2487();item.method_10569("Code",code);item.method_10582("Dimension",gpos.comp_2207().method_29177().toString());item.method_10544("Position",gpos.comp_2208().method_10063());paczkomaty.add(item);
        });tag.method_10566("Stations",paczkomaty);
        class_2499 track=new class_2499();courierPositions.forEach((id,gpos)->{class_2487 item=new class_2487();item.method_25927("Courier",id);item.method_10582("Dimension",gpos.comp_2207().method_29177().toString());item.method_10544("Position",gpos.comp_2208().method_10063());track.add(item);});tag.method_10566("Couriers",track);
        tag.method_10569("Schema",2);tag.method_10566("Deliveries",list);return tag;
    }

    /**
     * Each list entry is parsed inside its own try, so a malformed entry is logged and skipped
     * without losing the rest.
     */
    public static MailState fromNbt(class_2487 tag,class_7225.class_7874 registries){
        MailState state=new MailState(); class_2499 list=tag.method_10554("Deliveries",10);
        for(int i=0;i<list.size();i++){class_2487 item=list.method_10602(i);try{
            // A stack that fails to decode becomes empty, and the next check then rejects it.
            class_1799 stack=class_1799.method_57360(registries,item.method_10562("Parcel")).orElse(class_1799.field_8037);
            // Keeps only parcel items that still carry a recipient.
            if(!stack.method_31574(ModItems.PARCEL)||ParcelItem.recipient(stack)==null){Ralvatia.LOGGER.warn("Pominięto nieprawidłową przesyłkę nr {}",i);continue;}
            // The presence of Dimension alone decides whether a destination is restored, with
            // Position read back as the packed block position written by method_75.
            class_4208 destination=item.method_10545("Dimension")?class_4208.method_19443(class_5321.method_29179(class_7924.field_41223,class_2960.method_60654(item.method_10558("Dimension"))),class_2338.method_10092(item.method_10537("Position"))):null;
            // Stored again as a one-item copy, matching enqueue.
            state.parcels.add(new Delivery(item.method_25926("Id"),item.method_25926("Recipient"),stack.method_46651(1),item.method_10537("ReadyAt"),destination));
            // The claim is keyed by the parcel's Id, which rebuilds the carriers map.
            if(item.method_25928("Carrier"))state.carriers.put(item.method_25926("Id"),item.method_25926("Carrier"));
        }catch(RuntimeException ex){Ralvatia.LOGGER.error("Nie można odczytać przesyłki nr "+i,ex);}}
        class_2499 paczkomaty=tag.method_10554("Stations",10);
        // A station entry that cannot be read is logged and skipped.
        for(int i=0;i<paczkomaty.size();i++){class_2487 item=paczkomaty.method_10602(i);try{state.stations.put(item.method_10550("Code"),class_4208.method_19443(class_5321.method_29179(class_7924.field_41223,class_2960.method_60654(item.method_10558("Dimension"))),class_2338.method_10092(item.method_10537("Position"))));}catch(RuntimeException e){Ralvatia.LOGGER.warn("Nieprawidłowy adres paczkomatu",e);}}
        class_2499 track=tag.method_10554("Couriers",10);
        for(int i=0;i<track.size();i++){class_2487 item=track.method_10602(i);try{state.courierPositions.put(item.method_25926("Courier"),class_4208.method_19443(class_5321.method_29179(class_7924.field_41223,class_2960.method_60654(item.method_10558("Dimension"))),class_2338.method_10092(item.method_10537("Position"))));}catch(RuntimeException e){Ralvatia.LOGGER.warn("Nieprawidłowy zapis kursu kuriera",e);}}
        return state;
    }
}
