// Stand-in for Minecraft's EntityArgumentType for players: a name, or @s, @p, @a.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class class_2186 implements ArgumentType<class_2186.Selector> {
    private final boolean single;

    private class_2186(boolean single) { this.single = single; }

    public static class_2186 method_9305() { return new class_2186(true); }
    public static class_2186 method_9308() { return new class_2186(false); }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        String text = reader.readUnquotedString();
        // Only @s, @p and @a are known here, with no bracketed options; Minecraft also accepts @r
        // and such options.
        if (text.startsWith("@") && !List.of("@s", "@p", "@a").contains(text)) throw new CommandSyntaxException("Unknown selector type '" + text + "'");
        if (single && text.equals("@a")) throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        if (text.isEmpty()) throw new CommandSyntaxException("Expected a player name or selector");
        return new Selector(text);
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return method_9312(context, name).iterator().next();
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> players = context.getArgument(name, Selector.class).select(context.getSource());
        if (players.isEmpty()) throw new CommandSyntaxException("No player was found");
        return players;
    }

    public record Selector(String text) {
        List<class_3222> select(class_2168 source) {
            List<class_3222> online = source.method_9211().method_3760().method_14571();
            class_3222 self = source.method_44023();
            return switch (text) {
                case "@a" -> online;
                case "@s" -> self == null ? List.of() : List.of(self);
                // Unlike Minecraft, @p finds nothing when no player runs the command, where
                // Minecraft measures from the source's position.
                case "@p" -> self == null ? List.of() : online.stream().min(Comparator.comparingDouble(p -> p.method_5858(self))).stream().toList();
                default -> online.stream().filter(p -> p.method_7334().getName().equalsIgnoreCase(text)).toList();
            };
        }
    }
}
