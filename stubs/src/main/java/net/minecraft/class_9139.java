// Stand-in for Minecraft's PacketCodec; payloads are handed over without encoding here, so codecs are only kept.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class class_9139<B, V> {
    public static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1, class_9139<? super B, T2> codec2,
                                                               Function<C, T2> from2, BiFunction<T1, T2, C> to) {
        return new class_9139<>();
    }

    public static <B, V> class_9139<B, V> method_56431(V value) { return new class_9139<>(); }
}
