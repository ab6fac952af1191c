// Stand-in for the game's class: one line of text as Font split it.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
