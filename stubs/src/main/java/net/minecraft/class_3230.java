// Stand-in for Minecraft's ChunkTicketType (the real game is not available here).
package net.minecraft;

import java.util.Comparator;

public record class_3230<T>(String name, Comparator<T> comparator, int expiryTicks) {
    public static <T> class_3230<T> method_20628(String name, Comparator<T> comparator, int expiryTicks) { return new class_3230<>(name, comparator, expiryTicks); }
}
