// Stand-in for Minecraft's UserCache: every player who has joined.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public final class class_3312 {
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();

    public void method_14508(GameProfile profile) { byName.put(profile.getName().toLowerCase(Locale.ROOT), profile); }
    /**
     * A name never added gives empty here, while the game's cache can also ask the profile
     * service.
     */
    public Optional<GameProfile> method_14515(String name) { return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT))); }
}
