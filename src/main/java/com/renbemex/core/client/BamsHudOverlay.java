/*
 * Draws a custom client HUD: the vanilla health overlay is cancelled, and after the hotbar overlay
 * renders, three resource bars, a centred level and experience gauge and a column of five ability
 * slots are drawn from the player's capability data. post filters by overlay type and player
 * state, then draw works out every position from the window size and passes it to the drawing
 * helpers, which share the colour constants below. Nothing is drawn when the capability is
 * missing.
 */
package com.renbemex.core.client;

import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.progression.BamsCharacterProgression;
import com.renbemex.core.registry.BamsCapabilities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bams", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BamsHudOverlay {
    /**
     * Colours are packed ARGB with alpha in the high byte; the panel shades are partly
     * translucent, while edges and text are fully opaque.
     */
    private static final int FRAME = 0xE80A1019;
    private static final int PANEL = 0xE8172230;
    private static final int PANEL_HI = 0xE8233447;
    private static final int EDGE = 0xFF55C8FF;
    private static final int EDGE_DARK = 0xFF174C73;
    private static final int TEXT = 0xFFF3F8FC;
    private static final int MUTED = 0xFF9DB3C6;

    private BamsHudOverlay() {
    }

    // The vanilla hearts are replaced by the custom health bar.
    @SubscribeEvent
    public static void pre(RenderGuiOverlayEvent.Pre e) {
        // Health appears instead as the first bar in resourceBar, so this cancel and that bar go
        // together.
        if (e.getOverlay() == VanillaGuiOverlay.PLAYER_HEALTH.type()) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void post(RenderGuiOverlayEvent.Post e) {
        // Drawing after the hotbar overlay makes the panel render once per frame, above that
        // overlay.
        if (e.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        // Returns when there is no player, or when the option flag f_92062_ on f_91066_ is set.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        // When the player lacks the capability, ifPresent skips draw and nothing appears.
        mc.f_91074_.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(d -> draw(e.getGuiGraphics(), mc, d));
    }

    private static void draw(GuiGraphics g, Minecraft mc, BamsPlayerData d) {
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        int rx = 7;
        int rw = 126;
        int rh = 14;
        int rg = 2;
        resourceBar(g, mc, rx, 7, rw, rh, "HEALTH", mc.f_91074_.m_21223_(), mc.f_91074_.m_21233_(), 0xFFF03A55, 0xFF8E172B);
        resourceBar(g, mc, rx, 7 + rh + rg, rw, rh, "MANA", d.mana(), d.maxMana(), 0xFF20C9F5, 0xFF11659B);
        // Bars are stacked every rh + rg = 16 pixels, so their tops sit at y 7, 23 and 39.
        resourceBar(g, mc, rx, 7 + (rh + rg) * 2, rw, rh, "STAMINA", d.stamina(), d.maxStamina(), 0xFF48D765, 0xFF1A7938);

        long xp = d.experience();
        long need = BamsCharacterProgression.getXpRequiredForNextLevel(d.level());
        // The gauge width is a fifth of the screen, clamped to 164 to 220: a width of 960 gives
        // 192, centred at x 384, while 400 gives 80 and is raised to 164.
        int levelW = Math.min(220, Math.max(164, w / 5));
        drawLevel(g, mc, (w - levelW) / 2, 6, levelW, d.level(), xp, need);

        int slot = 18;
        int gap = 2;
        int ax = 8;
        // Five 18-pixel slots with four 2-pixel gaps take 98 pixels in total.
        int total = slot * 5 + gap * 4;
        // The column is centred vertically but never starts above y 56, which keeps it below the
        // bars; a height of 300 gives 101, and 150 gives 26, raised to 56.
        int ay = Math.max(56, (h - total) / 2);
        for (int i = 0; i < 5; i++) drawAbilitySlot(g, mc, d, i, ax, ay + i * (slot + gap), slot);
    }

    private static void drawLevel(GuiGraphics g, Minecraft mc, int x, int y, int width, int level, long xp, long need) {
        int center = x + width / 2;
        String title = "BAMS  LEVEL " + level;
        g.m_280137_(mc.f_91062_, title, center, y, 0xFFBFEAFF);

        int by = y + 11;
        int left = x + 10;
        int right = x + width - 10;
        int bh = 9;
        g.m_280509_(left - 5, by + 2, left, by + bh - 2, EDGE_DARK);
        g.m_280509_(right, by + 2, right + 5, by + bh - 2, EDGE_DARK);
        g.m_280509_(left, by, right, by + bh, FRAME);
        g.m_280509_(left + 1, by + 1, right - 1, by + bh - 1, PANEL);
        g.m_280509_(left + 2, by + 2, right - 2, by + 3, PANEL_HI);
        g.m_280509_(left, by, right, by + 1, EDGE_DARK);
        g.m_280509_(left, by + bh - 1, right, by + bh, EDGE_DARK);

        // Experience over the requirement, clamped to 0 to 1; a requirement of zero or less
        // divides by 1 instead of zero.
        double ratio = Math.min(1.0, Math.max(0.0, (double) xp / Math.max(1L, need)));
        // The fill area is width minus 24: 10 pixels of inset per side plus a 2-pixel inner
        // border. A width of 192 gives 168, so 50 of 200 xp fills 42.
        int usable = Math.max(0, right - left - 4);
        int fill = (int) Math.round(usable * ratio);
        if (fill > 0) {
            g.m_280509_(left + 2, by + 2, left + 2 + fill, by + bh - 2, 0xFF139BCB);
            g.m_280509_(left + 2, by + 2, left + 2 + fill, by + 3, 0xFF7EE6FF);
        }
        String progress = xp + " / " + need;
        g.m_280137_(mc.f_91062_, progress, center, by + bh + 2, MUTED);
    }

    private static void drawAbilitySlot(GuiGraphics g, Minecraft mc, BamsPlayerData d, int index, int x, int y, int size) {
        g.m_280509_(x + 2, y, x + size - 2, y + size, EDGE_DARK);
        g.m_280509_(x, y + 2, x + size, y + size - 2, EDGE_DARK);
        g.m_280509_(x + 1, y + 2, x + size - 1, y + size - 2, FRAME);
        g.m_280509_(x + 3, y + 3, x + size - 3, y + size - 3, PANEL);
        g.m_280509_(x + 3, y + 3, x + size - 3, y + 4, 0xFF39799F);
        // index must be a valid position in BamsClientKeys.ABILITY_SLOTS; draw only passes 0 to 4.
        String key = BamsClientKeys.ABILITY_SLOTS[index].m_90863_().getString();
        ResourceLocation id = d.abilitySlot(index);
        if (id != null) {
            // The icon texture path is built from the ability id's m_135815_() value.
            ResourceLocation icon = new ResourceLocation("bams", "textures/gui/abilities/" + id.m_135815_() + ".png");
            int pad = 1;
            int iconSize = size - pad * 2;
            // A 1-pixel pad on each side leaves an 18-pixel slot with a 16-pixel icon.
            g.m_280163_(icon, x + pad, y + pad, 0.0F, 0.0F, iconSize, iconSize, 16, 16);
            // A dark backing sits behind the key label so it stays readable over the icon.
            g.m_280509_(x + 1, y + 1, x + 7, y + 9, 0xB0000000);
            g.m_280056_(mc.f_91062_, key, x + 2, y + 2, TEXT, false);
        } else {
            g.m_280056_(mc.f_91062_, key, x + 2, y + 2, TEXT, false);
        }
    }

    private static void resourceBar(GuiGraphics g, Minecraft mc, int x, int y, int width, int height, String label, double cur, double max, int color, int darkColor) {
        // max is at least 1 and cur is clamped into 0..max, so the fill never divides by zero or
        // overflows the bar.
        max = Math.max(1.0, max);
        cur = Math.max(0.0, Math.min(cur, max));
        g.m_280509_(x + 3, y, x + width - 5, y + height, EDGE_DARK);
        g.m_280509_(x, y + 3, x + width - 2, y + height - 3, EDGE_DARK);
        g.m_280509_(x + 3, y + 1, x + width - 5, y + height - 1, FRAME);
        g.m_280509_(x + 5, y + 3, x + width - 7, y + height - 3, PANEL);
        int bx = x + 5;
        int by = y + 3;
        int bw = width - 12;
        int bh = height - 6;
        // The inner bar is width minus 12 wide (114 here), so 10 of 20 fills 57.
        int fill = (int) Math.round(bw * (cur / max));
        if (fill > 0) {
            g.m_280509_(bx, by, bx + fill, by + bh, darkColor);
            // The main colour leaves the bottom 2 rows dark as a shade; this is skipped when the
            // bar is 2 rows or less.
            if (bh > 2) g.m_280509_(bx, by, bx + fill, by + bh - 2, color);
            g.m_280509_(bx, by, bx + fill, by + 1, brighten(color));
        }
        g.m_280509_(x + 2, y + 2, x + 38, y + height - 2, 0xC9080D14);
        g.m_280056_(mc.f_91062_, label, x + 5, y + 3, TEXT, false);
        String value = Math.round(cur) + "/" + Math.round(max);
        // The value's x comes from subtracting the font's m_92895_ result for the string plus 8
        // from the right edge, so it ends at the same place whatever its length.
        g.m_280056_(mc.f_91062_, value, x + width - mc.f_91062_.m_92895_(value) - 8, y + 3, TEXT, false);
    }

    /**
     * Adds 55 to each colour channel, capped at 255, and keeps alpha: 0xFFF03A55 becomes
     * 0xFFFF718C.
     */
    private static int brighten(int argb) {
        int alpha = (argb >>> 24) & 255;
        int red = Math.min(255, ((argb >>> 16) & 255) + 55);
        int green = Math.min(255, ((argb >>> 8) & 255) + 55);
        int blue = Math.min(255, (argb & 255) + 55);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
