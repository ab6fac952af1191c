// Stand-in for Brigadier's class: a long number with a minimum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class LongArgumentType implements ArgumentType<Long> {
    private final long minimum;

    private LongArgumentType(long minimum) { this.minimum = minimum; }

    public static LongArgumentType longArg(long min) { return new LongArgumentType(min); }

    public static long getLong(CommandContext<?> context, String name) { return context.getArgument(name, Long.class); }

    /**
     * Brigadier reads a StringReader and throws CommandSyntaxException; this takes a word and
     * throws IllegalArgumentException.
     */
    @Override public Long parse(String word) {
        long value;
        try {
            value = Long.parseLong(word);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid long '" + word + "'");
        }
        if (value < minimum) throw new IllegalArgumentException("Long must not be less than " + minimum + ", found " + value);
        return value;
    }
}
