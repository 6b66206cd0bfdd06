// Stand-in for Minecraft's ItemPlacementContext (the real game is not available here).
package net.minecraft;

public class class_1750 extends class_1838 {
    public class_1750(class_1838 context) { super(context.player, context.hand, context.hit); }

    /** The clicked block if it can be replaced, otherwise its neighbour on the clicked side. */
    @Override
    public class_2338 method_8037() {
        class_2338 clicked = super.method_8037();
        return method_8045().method_8320(clicked).method_45474() ? clicked : clicked.method_10093(method_8038());
    }
}
