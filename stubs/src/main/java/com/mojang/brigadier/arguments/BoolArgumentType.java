// Stand-in for Brigadier's BoolArgumentType (the real library is not available here).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class BoolArgumentType implements ArgumentType<Boolean> {
    private BoolArgumentType() {
    }

    public static BoolArgumentType bool() {
        return new BoolArgumentType();
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }

    @Override
    public Boolean parse(StringReader reader) throws CommandSyntaxException {
        // Only an unquoted word is read; Brigadier's bool argument also accepts true or false in
        // quotes.
        String value = reader.readUnquotedString();
        return switch (value) {
            case "true" -> true;
            case "false" -> false;
            default -> throw new CommandSyntaxException("Invalid boolean, expected true or false but found '" + value + "'");
        };
    }
}
