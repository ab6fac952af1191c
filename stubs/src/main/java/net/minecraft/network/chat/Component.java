// Stand-in for the game's class: chat text with a style and appended siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }

    Style getStyle();

    List<Component> getSiblings();
}
