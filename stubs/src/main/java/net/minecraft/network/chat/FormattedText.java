// Stand-in for the game's class: text that Font can split into lines.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
