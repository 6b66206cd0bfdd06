// Stand-in for Brigadier's ArgumentCommandNode (the real library is not available here).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;

    /**
     * Unlike Brigadier's, takes no modifier, fork flag or suggestion provider.
     */
    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement,
            CommandNode<S> redirect) {
        super(name, command, requirement, redirect);
        this.type = type;
    }

    public ArgumentType<T> getType() {
        return type;
    }
}
