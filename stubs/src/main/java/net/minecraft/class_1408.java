// Stand-in for Minecraft's EntityNavigation: there is no pathfinding here, so it never finds a path.
package net.minecraft;

public class class_1408 {
    public boolean method_6337(double x, double y, double z, double speed) { return false; }
    public void method_6340() {}
}
