// Stand-in for the game's class: a named key binding that counts its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.key = key;
    }

    public void click() { clickCount++; }

    /** True once for each press. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** The bound key's name, e.g. "Z" (GLFW codes of letters and digits are their characters). */
    public Component m_90863_() { return Component.m_237113_(String.valueOf((char) key)); }
}
