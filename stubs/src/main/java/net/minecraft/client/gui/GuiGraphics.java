// Stand-in for the game's class: keeps what is drawn (texts with position and colour, fills, blits
// with their texture) so that it can be printed; nothing outside the scissor area is kept.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    /** kind is "text", "fill" or "blit"; text holds the text, the fill's far corner or the texture. */
    public record Drawn(String kind, int x, int y, int color, String text) {
        @Override public String toString() {
            return kind + " (" + x + "," + y + ")" + (kind.equals("blit") ? " " : String.format(" #%08X ", color)) + text;
        }
    }

    private final List<Drawn> drawn = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public List<Drawn> drawn() { return drawn; }

    private void keep(String kind, int x, int y, int color, String text) {
        int[] s = scissors.peek();
        // Keeps or drops a whole draw by its start point, checked against the top scissor only;
        // the game clips pixels to the scissor intersected with enclosing ones, so text crossing
        // the edge is cut and a fill starting outside still shows inside.
        if (s == null || (x >= s[0] && x < s[2] && y >= s[1] && y < s[3])) drawn.add(new Drawn(kind, x, y, color, text));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { keep("fill", Math.min(x1, x2), Math.min(y1, y2), color, Math.max(x1, x2) + "," + Math.max(y1, y2)); }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) { m_280137_(font, text.getString(), centerX, y, color); }

    public void m_280137_(Font font, String text, int centerX, int y, int color) { keep("text", centerX - font.m_92895_(text) / 2, y, color, text); }

    public void m_280430_(Font font, Component text, int x, int y, int color) { keep("text", x, y, color, text.getString()); }

    public void m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { keep("text", x, y, color, text); }

    public void m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) { keep("text", x, y, color, text.text()); }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        keep("blit", x, y, 0, texture + " " + width + "x" + height);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) { scissors.push(new int[] {x1, y1, x2, y2}); }

    public void m_280618_() { scissors.pop(); }

    public void m_280637_(int x, int y, int width, int height, int color) {
        m_280509_(x, y, x + width, y + 1, color);
        m_280509_(x, y + height - 1, x + width, y + height, color);
        m_280509_(x, y + 1, x + 1, y + height - 1, color);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void m_280656_(int x1, int x2, int y, int color) { m_280509_(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color); }

    public void m_280315_(int x, int y1, int y2, int color) { m_280509_(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), color); }
}
