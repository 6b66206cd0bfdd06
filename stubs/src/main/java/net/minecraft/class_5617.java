// Stand-in for Minecraft's EntityRendererFactory (the real game is not available here).
package net.minecraft;

public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    record class_5618() {}
}
