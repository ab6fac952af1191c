// Stand-in for the game's class: a text field that takes typing once focused by a click.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_257771_(Component hint) { this.hint = hint; }

    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    public String m_94155_() { return value; }

    @Override public boolean charTyped(char c, int modifiers) {
        if (!isFocused() || c < ' ') return false;
        // Appends at the end with no length limit; the game inserts at the cursor and stops at the
        // maximum length, 32 by default.
        value += c;
        if (responder != null) responder.accept(value);
        return true;
    }

    @Override protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0xFF000000);
        boolean empty = value.isEmpty() && hint != null;
        g.m_280056_(font, empty ? hint.getString() : value, m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, empty ? 0xFF707070 : 0xFFE0E0E0, true);
    }

    @Override protected void m_168797_(NarrationElementOutput output) { output.add("title", m_6035_()); }
}
