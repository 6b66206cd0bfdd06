// Stand-in for Minecraft's ServerChunkManager: every chunk counts as loaded, so tickets are only kept.
package net.minecraft;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class class_3215 {
    private final Set<List<Object>> tickets = new HashSet<>();

    public <T> void method_17297(class_3230<T> type, class_1923 pos, int radius, T argument) { tickets.add(List.of(type, pos, radius, argument)); }
    public <T> void method_17300(class_3230<T> type, class_1923 pos, int radius, T argument) { tickets.remove(List.of(type, pos, radius, argument)); }
    public boolean hasTicket(class_1923 pos, Object argument) { return tickets.stream().anyMatch(t -> t.get(1).equals(pos) && t.get(3).equals(argument)); }
}
