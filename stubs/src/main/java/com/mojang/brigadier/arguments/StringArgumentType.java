// Stand-in for Brigadier's class: a single unquoted word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() { }

    public static StringArgumentType word() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override public String parse(String word) {
        for (char c : word.toCharArray()) {
            if (!(Character.isLetterOrDigit(c) && c < 128) && "_-.+".indexOf(c) < 0) {
                // Throws IllegalArgumentException here; in Brigadier the dispatcher raises a
                // CommandSyntaxException instead.
                throw new IllegalArgumentException("Expected whitespace to end one argument, but found trailing data");
            }
        }
        return word;
    }
}
