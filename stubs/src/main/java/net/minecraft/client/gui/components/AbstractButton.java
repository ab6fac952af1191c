// Stand-in for the game's class: a widget that does something when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public abstract void m_5691_();

    @Override public void onClick(double mx, double my) { m_5691_(); }

    protected void m_168802_(NarrationElementOutput output) { output.add("title", m_6035_()); }
}
