// Stand-in for Minecraft's SoundManager: keeps the playing sounds and ticks the moving ones.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public final class class_1144 {
    private final List<class_1113> playing = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        playing.add(sound);
        MinecraftServer.print("client sound " + sound.id() + " started" + (sound.field_5446 ? " (looping)" : ""));
        // Here a sound that neither loops nor moves ends at once; in the game it keeps playing
        // until it finishes.
        if (!sound.field_5446 && !(sound instanceof class_1101)) playing.remove(sound);
    }

    public void method_4870(class_1113 sound) {
        if (playing.remove(sound)) MinecraftServer.print("client sound " + sound.id() + " stopped");
    }

    public boolean method_4877(class_1113 sound) { return playing.contains(sound); }
    void stopAll() { playing.clear(); }

    void tick() {
        for (class_1113 sound : List.copyOf(playing)) {
            if (sound instanceof class_1101 moving) {
                moving.method_16896();
                if (moving.method_4793()) method_4870(sound);
            }
        }
    }
}
