/*
 * Holds the mod's settings in one static INSTANCE, stored as pretty-printed JSON through Gson in
 * paczkomat.json in the loader's config directory. load replaces INSTANCE with the parsed file,
 * repairs blank strings and clamps numbers into allowed ranges, then writes the result back. Any
 * failure in load resets INSTANCE to defaults. The colour getters turn the hex strings into ARGB
 * ints and derive lighter and darker shades from the main colour.
 */
package pl.ralvatia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Konfiguracja moda zapisywana w pliku paczkomat.json. */
public final class ModConfig {
    private static final Gson GSON=new GsonBuilder().setPrettyPrinting().create();
    /**
     * load reassigns this field, so a reference kept from before load still points at the old
     * object.
     */
    public static ModConfig INSTANCE=new ModConfig();

    public int deliverySeconds=30;
    /** Nie jest zapisywana do pliku konfiguracji. */
    public transient int postageTokens=1;
    /** Opłaty w złocie za poszczególne rozmiary paczek. */
    public int smallParcelGold=1,mediumParcelGold=2,largeParcelGold=3;
    public boolean automaticParking=true;
    public boolean parkingClearBuiltBlocks=false;
    public String parkingFloorBlock="minecraft:stone_bricks";
    public boolean requireParkingToPlace=false;
    /** Mnożnik prędkości kurierów: 1,0 = standard. */
    public double courierSpeedMultiplier=1.0;
    public double courierTurnDegrees=2.5;
    public int smallParcelUnits=16,mediumParcelUnits=64,nonStackableItemUnits=16;
    public int maxParcelsPerPlayer=54;
    public int tokensPerEmerald=8;
    public String lockerName="PACZKOMAT";
    public String lockerColor="#FFD522";
    public String lockerAccentColor="#252C34";
    public String stationStyle="modern";
    public boolean visualCouriers=true;
    public int vanCargoCapacity=16;
    public int parcelExpiryHours=48;

    public int getLockerColorInt(){return parseColor(lockerColor,0xFFFFD522);}
    public int getLockerAccentColorInt(){return parseColor(lockerAccentColor,0xFF252C34);}
    /**
     * Adds 30 to each channel, capped at 255, and forces full alpha: the default 0xFFFFD522
     * becomes 0xFFFFF340.
     */
    public int getLockerHighlightColorInt(){int c=getLockerColorInt();int r=Math.min(255,((c>>16)&0xFF)+30),g=Math.min(255,((c>>8)&0xFF)+30),b=Math.min(255,(c&0xFF)+30);return 0xFF000000|(r<<16)|(g<<8)|b;}
    /**
     * Subtracts 40 from each channel, floored at 0: 0xFFFFD522 becomes 0xFFD7AD00.
     */
    public int getLockerShadowColorInt(){int c=getLockerColorInt();int r=Math.max(0,((c>>16)&0xFF)-40),g=Math.max(0,((c>>8)&0xFF)-40),b=Math.max(0,(c&0xFF)-40);return 0xFF000000|(r<<16)|(g<<8)|b;}

    /**
     * Accepts an optional leading # followed by six digits, with alpha forced to FF, or eight
     * digits read as ARGB. Any other length or a parse error returns fallback. For example,
     * "#252C34" gives 0xFF252C34 and "80FF0000" gives 0x80FF0000.
     */
    private static int parseColor(String hex,int fallback){
        if(hex==null||hex.isBlank())return fallback;
        try{
            String cleanHex=hex.startsWith("#")?hex.substring(1):hex;
            if(cleanHex.length()==6)return 0xFF000000|Integer.parseInt(cleanHex,16);
            else if(cleanHex.length()==8)return(int)Long.parseLong(cleanHex,16);
        }catch(Exception e){}
        return fallback;
    }

    /**
     * Maps each parcel size to its configurable gold fee.
     */
    public int postage(ParcelSize size){return switch(size){case SMALL->smallParcelGold;case MEDIUM->mediumParcelGold;case LARGE->largeParcelGold;};}

    /**
     * Errors are logged rather than thrown, so a failed write leaves the in-memory settings in
     * use.
     */
    public static void save(){Path p=FabricLoader.getInstance().getConfigDir().resolve("paczkomat.json");try{Files.createDirectories(p.getParent());Files.writeString(p,GSON.toJson(INSTANCE)+"\n");}catch(Exception e){Ralvatia.LOGGER.error("Nie można zapisać konfiguracji.",e);}}
    /** Wczytuje konfigurację, ogranicza wartości do dozwolonych zakresów i zapisuje ją z powrotem. */
    static void load(){
        Path dir=FabricLoader.getInstance().getConfigDir(),p=dir.resolve("paczkomat.json");
        // ralvatia.json is read only when paczkomat.json is absent. The result is always written
        // to paczkomat.json.
        if(!Files.exists(p)){Path old=dir.resolve("ralvatia.json");if(Files.exists(old)) p=old;}
        try{
            // A file that parses to null, such as an empty one, leaves INSTANCE unchanged.
            if(Files.exists(p)){ModConfig loaded=GSON.fromJson(Files.readString(p),ModConfig.class);if(loaded!=null)INSTANCE=loaded;}
            // Missing or blank strings fall back to their defaults.
            if(INSTANCE.lockerName==null||INSTANCE.lockerName.isBlank()) INSTANCE.lockerName="PACZKOMAT";
            if(INSTANCE.lockerColor==null||INSTANCE.lockerColor.isBlank()) INSTANCE.lockerColor="#FFD522";
            if(INSTANCE.lockerAccentColor==null||INSTANCE.lockerAccentColor.isBlank()) INSTANCE.lockerAccentColor="#252C34";
            if(INSTANCE.stationStyle==null||INSTANCE.stationStyle.isBlank())INSTANCE.stationStyle="modern";
            // Clamping keeps out-of-range numbers usable instead of rejecting the file; for
            // example, deliverySeconds 5000 becomes 3600.
            INSTANCE.deliverySeconds=Math.clamp(INSTANCE.deliverySeconds,0,3600);
            INSTANCE.postageTokens=Math.clamp(INSTANCE.postageTokens,0,64);
            INSTANCE.maxParcelsPerPlayer=Math.clamp(INSTANCE.maxParcelsPerPlayer,1,256);
            INSTANCE.tokensPerEmerald=Math.clamp(INSTANCE.tokensPerEmerald,1,64);
            INSTANCE.smallParcelGold=Math.clamp(INSTANCE.smallParcelGold,0,64);
            INSTANCE.mediumParcelGold=Math.clamp(INSTANCE.mediumParcelGold,0,64);
            INSTANCE.largeParcelGold=Math.clamp(INSTANCE.largeParcelGold,0,64);
            // NaN or infinite values reset to the default instead of being clamped.
            INSTANCE.courierSpeedMultiplier=Double.isFinite(INSTANCE.courierSpeedMultiplier)?Math.clamp(INSTANCE.courierSpeedMultiplier,0.25,2.0):1.0;
            INSTANCE.courierTurnDegrees=Double.isFinite(INSTANCE.courierTurnDegrees)?Math.clamp(INSTANCE.courierTurnDegrees,0.5,5.0):2.5;
            INSTANCE.smallParcelUnits=Math.clamp(INSTANCE.smallParcelUnits,1,576);
            // The lower bound is the already clamped small size, so medium never ends up below
            // small: small 100 with medium 50 gives medium 100.
            INSTANCE.mediumParcelUnits=Math.clamp(INSTANCE.mediumParcelUnits,INSTANCE.smallParcelUnits,576);
            INSTANCE.nonStackableItemUnits=Math.clamp(INSTANCE.nonStackableItemUnits,1,64);
            INSTANCE.vanCargoCapacity=Math.clamp(INSTANCE.vanCargoCapacity,1,64);
            INSTANCE.parcelExpiryHours=Math.clamp(INSTANCE.parcelExpiryHours,0,8760);
            // p is reset here because it may still name the fallback file read above.
            p=dir.resolve("paczkomat.json");Files.createDirectories(p.getParent());Files.writeString(p,GSON.toJson(INSTANCE)+"\n");
        }catch(Exception e){Ralvatia.LOGGER.error("Nie można wczytać konfiguracji; używam bezpiecznych wartości.",e);INSTANCE=new ModConfig();}
    }

}
