// Stand-in for Brigadier's RootCommandNode (the real library is not available here).
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", null, source -> true, null);
    }
}
