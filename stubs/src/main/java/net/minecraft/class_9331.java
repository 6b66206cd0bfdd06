// Stand-in for Minecraft's ComponentType (the real game is not available here).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class class_9331<T> {
    /**
     * Every constructed type joins this list, unlike Minecraft's registry-based component types.
     */
    static final List<class_9331<?>> ALL = new ArrayList<>();
    private final String id;
    private final Function<T, class_2487> writer;
    private final Function<class_2487, T> reader;

    class_9331(String id, Function<T, class_2487> writer, Function<class_2487, T> reader) {
        this.id = id; this.writer = writer; this.reader = reader;
        ALL.add(this);
    }

    String id() { return id; }
    class_2487 write(T value) { return writer.apply(value); }
    T read(class_2487 nbt) { return reader.apply(nbt); }
}
