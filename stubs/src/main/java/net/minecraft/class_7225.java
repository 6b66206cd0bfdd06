// Stand-in for Minecraft's RegistryWrapper (the real game is not available here).
package net.minecraft;

public interface class_7225 {
    /** The registries handed to (de)serialisation; the stand-ins look everything up in class_7923. */
    interface class_7874 {
        class_7874 ALL = new class_7874() {};
    }
}
