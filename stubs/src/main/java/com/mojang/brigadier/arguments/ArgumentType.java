// Stand-in for Brigadier's class: parses one word of a command into a value.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** Returns the value, or throws IllegalArgumentException with the game's message. */
    T parse(String word);
}
