/*
 * Registers the mod's blocks, each with a block item under the same id, and records them in ALL in
 * declaration order. The static initializers do the work, so calling the empty init loads the
 * class and triggers registration.
 */
package pl.ralvatia;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2766;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class ModBlocks {
    /**
     * Must stay above the block fields: static fields initialize in textual order, and add would
     * otherwise run before ALL exists.
     */
    public static final List<class_2248> ALL=new ArrayList<>();

    public static final class_2248 PARCEL_LOCKER=machine("parcel_locker",MachineBlock.Kind.PARCEL);
    public static final class_2248 RETURN_MACHINE=machine("return_machine",MachineBlock.Kind.RETURN);
    public static final class_2248 SHOP_COUNTER=machine("shop_counter",MachineBlock.Kind.SHOP);
    /**
     * Gives the sign a constant light level of 6.
     */
    public static final class_2248 SHOP_SIGN=add("shop_sign",new FacingDecorationBlock(class_4970.class_2251.method_9637().method_9632(1.5f).method_9626(class_2498.field_11547).method_22488().method_9631(s->6)));
    public static final class_2248 PARCEL_EXTENSION=add("parcel_extension",new FacingDecorationBlock(class_4970.class_2251.method_9637().method_9632(3.0f).method_9626(class_2498.field_11533)));
    /**
     * Takes its settings from an existing vanilla block instead of building new ones.
     */
    public static final class_2248 PAVING=add("paving",new class_2248(class_4970.class_2251.method_9630(class_2246.field_10056)));

    private static class_2248 machine(String name, MachineBlock.Kind kind){
        // Machine blocks glow at level 8 while their ACTIVE property is set and at 2 otherwise.
        return add(name,new MachineBlock(class_4970.class_2251.method_9637().method_9632(3.5f).method_9626(class_2498.field_11533).method_51368(class_2766.field_18284).method_9631(s->s.method_11654(MachineBlock.ACTIVE)?8:2),kind));
    }
    private static class_2248 add(String name,class_2248 block){
        class_2378.method_10230(class_7923.field_41175,Ralvatia.id(name),block);
        class_2378.method_10230(class_7923.field_41178,Ralvatia.id(name),new class_1747(block,new class_1792.class_1793()));
        ALL.add(block); return block;
    }
    public static void init(){}
}
