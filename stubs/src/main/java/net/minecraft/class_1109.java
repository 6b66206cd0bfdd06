// Stand-in for Minecraft's PositionedSoundInstance (the real game is not available here).
package net.minecraft;

public class class_1109 extends class_1113 {
    private class_1109(class_3414 sound, float pitch, float volume) {
        super(sound, class_3419.field_15245, method_43221());
        field_5441 = pitch;
        field_5442 = volume;
        field_18936 = true;
    }

    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) { return new class_1109(sound, pitch, volume); }
}
