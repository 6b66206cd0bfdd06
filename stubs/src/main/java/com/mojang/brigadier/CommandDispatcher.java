// Stand-in for Brigadier's CommandDispatcher (the real library is not available here).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private static final String INCORRECT = "Incorrect argument for command";
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        CommandNode<S> parent = root;
        while (reader.canRead()) {
            // Brigadier parses every matching child branch and keeps the best result. This stub
            // commits to the first node that matches each word, never backtracks, and follows a
            // redirect with no source modifier or fork.
            node = match(parent, reader, source, arguments);
            if (reader.canRead()) {
                reader.skip();
                if (!reader.canRead() || reader.peek() == ' ') {
                    throw new CommandSyntaxException(INCORRECT);
                }
            }
            parent = node.getRedirect() != null ? node.getRedirect() : node;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> match(CommandNode<S> parent, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        if (parent.getChild(reader.readUnquotedString()) instanceof LiteralCommandNode<S> literal && literal.canUse(source)) {
            return literal;
        }
        CommandSyntaxException error = null;
        for (CommandNode<S> child : parent.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !argument.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            try {
                Object value = argument.getType().parse(reader);
                if (!reader.canRead() || reader.peek() == ' ') {
                    arguments.put(argument.getName(), value);
                    return argument;
                }
                error = error != null ? error : new CommandSyntaxException(INCORRECT);
            } catch (CommandSyntaxException e) {
                error = error != null ? error : e;
            }
        }
        throw error != null ? error : new CommandSyntaxException(parent == root ? UNKNOWN : INCORRECT);
    }
}
