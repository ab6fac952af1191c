/*
 * Client screen that shows the local player's progression data on three tabs picked by buttons:
 * general stats, attribute values with a "+" per row that sends a one-point allocation packet to
 * the server, and the list of chosen classes. The tab field is shared by widget setup and drawing.
 * Drawing reads the player's data capability again each frame and draws nothing below the title
 * when there is no player or capability. Values are only read here; attribute changes go out as
 * server packets.
 */
package com.renbemex.core.client;

import com.renbemex.core.affinity.BamsAffinityService;
import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.classes.BamsClassProgress;
import com.renbemex.core.integration.BamsProgressionIntegration;
import com.renbemex.core.network.BamsNetwork;
import com.renbemex.core.network.C2SAllocateAttributePacket;
import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.registry.BamsCapabilities;

import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class BamsCharacterScreen extends Screen {
    /**
     * Open tab: 0 Overview, 1 Attributes, 2 Classes; any other value draws only the title and
     * buttons. It starts at 0, so a new screen opens on Overview.
     */
    private int tab;

    public BamsCharacterScreen() { super(Component.m_237113_("BAMS Character")); }

    @Override
    protected void m_7856_() {
        // Tab buttons are 72 wide and sit 77 apart, starting at the centre minus 155. Each one
        // sets tab and calls m_232761_. The "+" buttons below are added only when m_7856_ runs
        // with tab equal to 1.
        m_142416_(Button.m_253074_(Component.m_237113_("Overview"), b -> { tab = 0; m_232761_(); }).m_252987_(f_96543_ / 2 - 155, 34, 72, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Attributes"), b -> { tab = 1; m_232761_(); }).m_252987_(f_96543_ / 2 - 78, 34, 72, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Classes"), b -> { tab = 2; m_232761_(); }).m_252987_(f_96543_ / 2 - 1, 34, 72, 20).m_253136_());
        // On the Attributes tab each row gets a "+" that asks the server to spend one point on it.
        if (tab == 1) {
            // Starts at 66 and steps 14 per attribute, two pixels above the text rows that
            // m_88315_ draws from 68. Each "+" lines up with its row because both loops walk
            // values() in the same order.
            int y = 66;
            for (BamsAttributeType type : BamsAttributeType.values()) { m_142416_(new BamsMenuButton(f_96543_ / 2 + 130, y, 12, 12, Component.m_237113_("+"), true, b -> BamsNetwork.sendToServer(new C2SAllocateAttributePacket(type, 1)))); y += 14; }
        }
    }

    /**
     * Returns null when there is no local player or the player lacks the data capability, so
     * callers must check for null.
     */
    private BamsPlayerData data() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91074_ == null ? null : mc.f_91074_.getCapability(BamsCapabilities.PLAYER_DATA).orElse(null);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mx, my, partialTick);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 14, 0xFFFFFF);
        BamsPlayerData d = data();
        // Without data, stop after the title so no field of d is read.
        if (d == null) return;
        int x = f_96543_ / 2 - 150, y = 68;
        if (tab == 0) {
            line(g, x, y, "Level: " + d.level()); y += 14;
            line(g, x, y, "Reincarnation: R" + d.reincarnationCount()); y += 14;
            line(g, x, y, "Origin: " + d.origin().map(Object::toString).orElse("None") + " (T" + BamsProgressionIntegration.originTier(d) + ")"); y += 14;
            // Only each id's path is shown, with its first letter made upper case by pretty, so a
            // path of fire_blood becomes Fire_blood; underscores stay.
            line(g, x, y, "Bloodline Affinities: " + (d.bloodlineAffinities().isEmpty() ? "None" : d.bloodlineAffinities().stream().map(id -> id.m_135815_()).map(BamsCharacterScreen::pretty).collect(Collectors.joining(", ")))); y += 14;
            line(g, x, y, "Affinity slots: " + d.affinityCount() + " / " + d.expectedAffinityCount() + "  •  Resonance: " + BamsAffinityService.resonanceCount(d)); y += 14;
            // %.2f keeps two decimals, so 1.5 prints as x1.50. Mana and stamina below use %.0f,
            // which rounds their fractions away.
            line(g, x, y, String.format("Evolution Power: x%.2f", BamsProgressionIntegration.evolutionPowerMultiplier(d))); y += 14;
            line(g, x, y, String.format("Mana: %.0f / %.0f", d.mana(), d.maxMana())); y += 14;
            line(g, x, y, String.format("Stamina: %.0f / %.0f", d.stamina(), d.maxStamina()));
        } else if (tab == 1) {
            for (BamsAttributeType type : BamsAttributeType.values()) { line(g, x, y, pretty(type.name()) + ": " + d.getAttribute(type) + "  (effective " + BamsProgressionIntegration.effectiveAttribute(d, type) + ")"); y += 14; }
            // y is already past the last attribute row; the extra 5 pixels set the unspent line
            // apart.
            y += 5; line(g, x, y, "Unspent points: " + d.unspentAttributePoints());
        } else if (tab == 2) {
            line(g, x, y, "Class slots: " + d.classCount() + " / " + d.maxClassSlots()); y += 16;
            for (BamsClassProgress c : d.classes()) { line(g, x, y, c.classId() + "  Lv." + c.level()); y += 14; }
            // The loop above drew nothing, so y is unchanged and the message takes the first row
            // position.
            if (d.classes().isEmpty()) line(g, x, y, "No classes selected.");
        }
    }

    private void line(GuiGraphics g, int x, int y, String s) { g.m_280430_(f_96547_, Component.m_237113_(s), x, y, 0xFFFFFF); }
    /**
     * Lower-cases the text and then upper-cases only the first character, so STRENGTH becomes
     * Strength. raw must be non-empty for charAt(0).
     */
    private static String pretty(String raw) { String s = raw.toLowerCase(); return Character.toUpperCase(s.charAt(0)) + s.substring(1); }
    @Override public boolean m_7043_() { return false; }
}
