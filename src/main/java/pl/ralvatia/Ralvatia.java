/*
 * Mod entry point: loads the config, runs each module's setup, registers the parcel commands and
 * then adds a creative tab listing the station, parcel and guide items.
 */
package pl.ralvatia;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.ralvatia.logistics.Logistics;

public final class Ralvatia implements ModInitializer {
    public static final String ID = "ralvatia";
    public static final Logger LOGGER = LoggerFactory.getLogger(ID);

    public static class_2960 id(String path) {
        // Builds an identifier in the mod's own namespace; `id(ID)` below names the creative tab.
        return class_2960.method_60655(ID, path);
    }

    @Override
    public void onInitialize() {
        // The config is loaded first, so its values are in place before anything set up below can
        // read them.
        ModConfig.load();

        ModSounds.init();
        ModItems.init();
        ModBlocks.init();
        MachineScreenHandler.init();
        Logistics.init();
        ParcelService.registerCommands();

        // Registered after `ModItems.init` and `Logistics.init`, because the tab's icon and
        // entries refer to the items those calls set up.
        class_2378.method_10230(class_7923.field_44687, id(ID), FabricItemGroup.builder()
                .method_47321(class_2561.method_43471("itemGroup.ralvatia"))
                .method_47320(() -> new class_1799(Logistics.STATION))
                .method_47317((context, entries) -> {
            entries.method_45421(Logistics.STATION);
            entries.method_45421(ModItems.PARCEL);
            entries.method_45421(ModItems.GUIDE);
        }).method_47324());

        LOGGER.info("Paczkomat / Parcel Locker gotowy.");
    }
}
