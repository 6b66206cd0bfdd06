/*
 * Registers the mod's items and collects them in ALL in declaration order; the empty init only
 * forces the class to load so the static fields register. isDeposit recognises the three empty
 * containers.
 */
package pl.ralvatia;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_4174;
import net.minecraft.class_7923;

public final class ModItems {
    /**
     * Declared first because add appends to it while the field initializers below run.
     */
    public static final List<class_1792> ALL = new ArrayList<>();
    public static final class_1792 TOKEN=add("token",new HintItem(new class_1792.class_1793(),"token"));
    public static final class_1792 EMPTY_PET=add("empty_pet",new HintItem(new class_1792.class_1793(),"deposit"));
    public static final class_1792 EMPTY_GLASS=add("empty_glass",new HintItem(new class_1792.class_1793(),"deposit"));
    public static final class_1792 EMPTY_CAN=add("empty_can",new HintItem(new class_1792.class_1793(),"deposit"));
    /**
     * The empty container fields must stay above the drinks that take them during initialization,
     * or the drinks would receive null.
     */
    public static final class_1792 ORANZADA=add("oranzada",new DrinkItem(EMPTY_GLASS,3,0.3f));
    public static final class_1792 APPLE_DRINK=add("apple_drink",new DrinkItem(EMPTY_PET,2,0.3f));
    public static final class_1792 MALT_DRINK=add("malt_drink",new DrinkItem(EMPTY_CAN,3,0.4f));
    /**
     * A plain item with a food component, with no custom item class.
     */
    public static final class_1792 ZAPIEKANKA=add("zapiekanka",new class_1792(new class_1792.class_1793().method_19265(new class_4174.class_4175().method_19238(8).method_19237(0.6f).method_19242())));
    public static final class_1792 PARCEL=add("parcel",new ParcelItem());
    public static final class_1792 GUIDE=add("guide",new GuideItem());
    private static class_1792 add(String name,class_1792 item){class_2378.method_10230(class_7923.field_41178,Ralvatia.id(name),item);ALL.add(item);return item;}
    public static void init(){}
    /**
     * Compares identity against the three registered container items.
     */
    public static boolean isDeposit(class_1792 item){return item==EMPTY_PET||item==EMPTY_GLASS||item==EMPTY_CAN;}
}
