// Stand-in for Fabric Loader's ModInitializer (the real loader is not available here).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
