// Stand-in for Fabric Loader: reads fabric.mod.json from the classpath and starts its entry points.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final List<String> modIds = new ArrayList<>();
    private boolean started;

    public static FabricLoader getInstance() { return INSTANCE; }

    /** config/ under the working directory, or where the fabric.configDir property points. */
    public Path getConfigDir() { return Path.of(System.getProperty("fabric.configDir", "config")); }

    public List<String> modIds() { return List.copyOf(modIds); }

    /** Runs every main entry point, then every client one; only the first call does anything. */
    public synchronized void startMods() {
        if (started) return;
        started = true;
        try {
            for (String side : new String[] {"main", "client"}) {
                for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                    try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                        if (side.equals("main")) modIds.add(mod.get("id").getAsString());
                        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                        if (entrypoints == null || !entrypoints.has(side)) continue;
                        for (var entry : entrypoints.getAsJsonArray(side)) {
                            // Only a plain class name with a public no-argument constructor works
                            // here; Fabric also accepts Class::member references and objects
                            // naming a language adapter.
                            Object instance = Class.forName(entry.getAsString()).getConstructor().newInstance();
                            if (instance instanceof ModInitializer main) main.onInitialize();
                            else ((ClientModInitializer) instance).onInitializeClient();
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not start the mods", e);
        }
    }
}
