// Stand-in for the game's class: colour, underline and click action of a component.
package net.minecraft.network.chat;

public record Style(Integer color, Boolean underlined, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, null, null);

    public Style m_178520_(int rgb) { return new Style(rgb, underlined, clickEvent); }

    public Style m_131162_(Boolean value) { return new Style(color, value, clickEvent); }

    public Style m_131142_(ClickEvent event) { return new Style(color, underlined, event); }
}
