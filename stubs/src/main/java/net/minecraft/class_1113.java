// Stand-in for Minecraft's SoundInstance with its common fields (the real game is not available here).
package net.minecraft;

public abstract class class_1113 {
    private final class_3414 sound;
    protected float field_5442 = 1.0F, field_5441 = 1.0F;
    protected double field_5439, field_5450, field_5449;
    protected boolean field_5446, field_18936;
    protected int field_5451;
    protected class_1114 field_5440 = class_1114.field_5476;

    /**
     * Category and random are dropped here; the game's sound instance keeps both.
     */
    protected class_1113(class_3414 sound, class_3419 category, class_5819 random) { this.sound = sound; }

    public static class_5819 method_43221() { return new class_5819(System.nanoTime()); }
    public class_2960 id() { return sound.method_14833(); }
    public float volume() { return field_5442; }
    public float pitch() { return field_5441; }
    public boolean method_4785() { return false; }

    public enum class_1114 { field_5478, field_5476 }
}
