// Stand-in for Minecraft's I18n: translations come from assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class class_1074 {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();
    private static int loadedMods = -1;

    private static String lookup(String key) {
        List<String> mods = FabricLoader.getInstance().modIds();
        if (loadedMods != mods.size()) {
            loadedMods = mods.size();
            TRANSLATIONS.putAll(load("minecraft"));
            mods.forEach(mod -> TRANSLATIONS.putAll(load(mod)));
        }
        return TRANSLATIONS.get(key);
    }

    private static Map<String, String> load(String namespace) {
        try (InputStream in = class_1074.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return Map.of();
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            return Map.of();
        }
    }

    /** The translated text with %s / %1$s filled in; an unknown key stands for itself. */
    public static String method_4662(String key, Object... args) {
        String text = lookup(key);
        if (text == null) return key;
        try {
            return String.format(Locale.ROOT, text, args);
        } catch (RuntimeException e) {
            // A bad format gives the raw text here; Minecraft's I18n prefixes it with "Format
            // error: ".
            return text;
        }
    }
}
