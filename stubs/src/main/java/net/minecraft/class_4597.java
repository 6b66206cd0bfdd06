// Stand-in for Minecraft's VertexConsumerProvider; class_4598 records what a frame draws instead of drawing it.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    final class class_4598 implements class_4597 {
        public final Map<String, Integer> vertices = new LinkedHashMap<>();
        public final List<String> texts = new ArrayList<>();
        public final Set<Integer> colors = new LinkedHashSet<>();

        public void text(String text) { texts.add(text); }
        public int total() { return vertices.values().stream().mapToInt(Integer::intValue).sum(); }

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            // The consumer only counts vertices per layer name and collects colours; texture,
            // overlay, light and normal calls are ignored, and nothing is drawn as in Minecraft.
            return new class_4588() {
                @Override public class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z) { vertices.merge(layer.name(), 1, Integer::sum); return this; }
                @Override public class_4588 method_39415(int argb) { colors.add(argb); return this; }
                @Override public class_4588 method_22913(float u, float v) { return this; }
                @Override public class_4588 method_22922(int overlay) { return this; }
                @Override public class_4588 method_60803(int light) { return this; }
                @Override public class_4588 method_60831(class_4587.class_4665 pose, float x, float y, float z) { return this; }
            };
        }

        public void print(String what) {
            if (vertices.isEmpty() && texts.isEmpty()) return;
            MinecraftServer.print("render " + what + ": " + total() + " vertices " + vertices + (texts.isEmpty() ? "" : ", texts " + texts));
        }
    }
}
