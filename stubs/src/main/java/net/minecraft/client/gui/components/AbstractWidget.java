// Stand-in for the game's class: a widget on a screen, with bounds, label and mouse handling.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public int f_93618_;
    public int f_93619_;
    public boolean f_93623_ = true;
    public boolean visible = true;
    private int x;
    private int y;
    private Component message;
    protected boolean isHovered;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public int m_252754_() { return x; }

    public int m_252907_() { return y; }

    public Component m_6035_() { return message; }

    public boolean m_198029_() { return isHovered || focused; }

    public boolean isFocused() { return focused; }

    public void setFocused(boolean focused) { this.focused = focused; }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        // Needs the widget to be active here; the game sets hover from the bounds alone, so an
        // inactive widget can be hovered.
        isHovered = isMouseOver(mouseX, mouseY);
        m_87963_(g, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    protected abstract void m_168797_(NarrationElementOutput output);

    public boolean isMouseOver(double mx, double my) {
        return f_93623_ && visible && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
    }

    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0 || !isMouseOver(mx, my)) return false;
        // The game also plays a click sound here.
        onClick(mx, my);
        return true;
    }

    public void onClick(double mx, double my) { }

    public boolean charTyped(char c, int modifiers) { return false; }
}
