/*
 * Registers the mod's sound events. Each event is built from, and registered under, the same id
 * from Ralvatia.id. Registration runs in the static initializers when the class first loads.
 */
package pl.ralvatia;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/** Dźwięki paczkomatu, terminala i samochodu dostawczego. */
public final class ModSounds {
    /**
     * Private constructor, because the class only holds constants.
     */
    private ModSounds() {}

    public static final class_3414 LOCKER_OPEN = register("locker_open");
    public static final class_3414 LOCKER_CLOSE = register("locker_close");
    public static final class_3414 TERMINAL_CLICK = register("terminal_click");
    public static final class_3414 TERMINAL_CONFIRM = register("terminal_confirm");
    public static final class_3414 TERMINAL_ERROR = register("terminal_error");
    public static final class_3414 VAN_ENGINE = register("van_engine");
    public static final class_3414 VAN_START = register("van_start");
    public static final class_3414 VAN_STOP = register("van_stop");
    public static final class_3414 VAN_BRAKE = register("van_brake");
    public static final class_3414 VAN_HORN = register("van_horn");

    /**
     * Returns the object handed back by registration, so each constant refers to the event held in
     * the registry.
     */
    private static class_3414 register(String path) {
        class_2960 id = Ralvatia.id(path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /** Wymusza załadowanie klasy, a tym samym rejestrację dźwięków. */
    public static void init() {}
}
