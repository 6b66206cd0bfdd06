// Stand-in for Minecraft's PlayerManager (the real game is not available here).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public void add(class_3222 player) { players.add(player); }
    public void remove(class_3222 player) { players.remove(player); }
    /**
     * Gives a copy here, while the game hands out its own live list.
     */
    public List<class_3222> method_14571() { return List.copyOf(players); }
    public class_3222 method_14602(UUID uuid) { return players.stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null); }
    public class_3222 method_14566(String name) { return players.stream().filter(p -> p.method_7334().getName().equalsIgnoreCase(name)).findFirst().orElse(null); }
}
