// Stand-in for Brigadier's ArgumentBuilder (the real library is not available here).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> children = new ArrayList<>();
    Command<S> command;
    Predicate<S> requirement = source -> true;
    CommandNode<S> target;

    abstract T getThis();

    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    /**
     * Brigadier throws IllegalStateException on a redirect for a node with children and on then()
     * after a redirect; this stub checks neither.
     */
    public T redirect(CommandNode<S> target) {
        this.target = target;
        return getThis();
    }

    public abstract CommandNode<S> build();

    <N extends CommandNode<S>> N withChildren(N node) {
        children.forEach(node::addChild);
        return node;
    }
}
