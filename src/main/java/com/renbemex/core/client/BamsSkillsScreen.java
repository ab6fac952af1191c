/*
 * Shows the local player's abilities and skills as a node graph that can be panned and zoomed,
 * split across three tabs, and sends equip or learn requests to the server. Each layout pass
 * (m_232761_) clears the widgets, adds the tab buttons and any slot or learn buttons for the
 * current selection, then rebuilds the nodes from the registries, keeping only entries for the
 * current tab that the player data reports as unlocked, owned or learnable. Drawing maps node
 * coordinates to the screen through sx/sy, using the shared zoom and pan fields. The mouse
 * handlers change those fields or the selection, and a selection change re-runs layout so the
 * buttons match it.
 */
package com.renbemex.core.client;

import com.renbemex.core.ability.BamsAbilityDefinition;
import com.renbemex.core.ability.BamsAbilityRegistry;
import com.renbemex.core.network.BamsNetwork;
import com.renbemex.core.network.C2SEquipAbilityPacket;
import com.renbemex.core.network.C2SLearnSkillPacket;
import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.registry.BamsCapabilities;
import com.renbemex.core.skill.BamsSkillDefinition;
import com.renbemex.core.skill.BamsSkillManager;
import com.renbemex.core.skill.BamsSkillRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Mastery tree screen: zoomable, draggable, and revealing only unlocked branches. */
public final class BamsSkillsScreen extends Screen {
    /**
     * The current tab decides which of the two belongs overloads accept an entry, so changing it
     * needs a node rebuild.
     */
    private enum TreeTab { BLOODLINE, PHYSICAL, RANGED }
    private TreeTab tab = TreeTab.BLOODLINE;
    /**
     * A click sets both selection fields from one node, so at most one of the two is non-null
     * after a click; resetView clears both.
     */
    private BamsAbilityDefinition selectedAbility;
    private BamsSkillDefinition selectedSkill;
    /**
     * Nodes hold coordinates around a tree origin rather than screen pixels, and are rebuilt on
     * every layout pass.
     */
    private final List<Node> nodes = new ArrayList<>();
    /**
     * Pan is kept in unzoomed units, which is why drag deltas are divided by zoom before being
     * added.
     */
    private double zoom = 1.0;
    private double panX = 0.0;
    private double panY = 0.0;
    private boolean dragging = false;
    private double dragX, dragY;

    public BamsSkillsScreen() { super(Component.m_237113_("BAMS Mastery Tree")); }

    /**
     * Returns null when there is no local player or the capability is absent; callers then skip
     * building nodes and the learn button.
     */
    private BamsPlayerData data() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        return p == null ? null : p.getCapability(BamsCapabilities.PLAYER_DATA).orElse(null);
    }

    /**
     * All edges sit 18 pixels inside the screen; the tree panel stops 205 pixels short of the
     * right edge to leave the details column, and starts 54 below the top to clear the title and
     * tab row.
     */
    private int left() { return 18; }
    private int right() { return f_96543_ - 18; }
    private int top() { return 18; }
    private int bottom() { return f_96544_ - 18; }
    private int treeRight() { return right() - 205; }
    private int treeTop() { return top() + 54; }
    private int treeBottom() { return bottom() - 18; }

    @Override protected void m_7856_() { m_232761_(); }
    @Override protected void m_232761_() {
        // Clears old widgets first, so repeated layout passes never stack duplicate buttons.
        m_169413_();
        int tabX = left() + 14;
        // Tab buttons are 90 wide and advance by 96, leaving a 6 pixel gap.
        m_142416_(Button.m_253074_(Component.m_237113_("BLOODLINE"), b -> { tab = TreeTab.BLOODLINE; resetView(); }).m_252987_(tabX, top() + 28, 90, 20).m_253136_()); tabX += 96;
        m_142416_(Button.m_253074_(Component.m_237113_("PHYSICAL"), b -> { tab = TreeTab.PHYSICAL; resetView(); }).m_252987_(tabX, top() + 28, 90, 20).m_253136_()); tabX += 96;
        m_142416_(Button.m_253074_(Component.m_237113_("RANGED"), b -> { tab = TreeTab.RANGED; resetView(); }).m_252987_(tabX, top() + 28, 90, 20).m_253136_());
        if (selectedAbility != null) {
            int bx = right() - 194, by = bottom() - 38;
            // Five buttons labelled S1 to S5 send slot indices 0 to 4; the copy into slot gives
            // each lambda its own fixed index.
            for (int i = 0; i < 5; i++) { final int slot = i; m_142416_(Button.m_253074_(Component.m_237113_("S" + (i + 1)), b -> BamsNetwork.sendToServer(new C2SEquipAbilityPacket(slot, selectedAbility.id()))).m_252987_(bx + i * 36, by, 32, 20).m_253136_()); }
        }
        if (selectedSkill != null) {
            BamsPlayerData d = data();
            // canLearn is checked only at layout time, so the button stays as built until the next
            // layout pass.
            if (d != null && BamsSkillManager.canLearn(d, selectedSkill)) m_142416_(Button.m_253074_(Component.m_237113_("LEARN / RANK UP"), b -> BamsNetwork.sendToServer(new C2SLearnSkillPacket(selectedSkill.id()))).m_252987_(right() - 190, bottom() - 38, 176, 20).m_253136_());
        }
        rebuildNodes();
    }

    private void resetView() { selectedAbility = null; selectedSkill = null; zoom = 1.0; panX = 0; panY = 0; m_232761_(); }

    /**
     * Abilities with no affinity go to RANGED, affinity path "physical" to PHYSICAL, and any other
     * affinity to BLOODLINE, so each ability fits exactly one tab.
     */
    private boolean belongs(BamsAbilityDefinition a) {
        if (tab == TreeTab.RANGED) return a.affinity() == null;
        if (tab == TreeTab.PHYSICAL) return a.affinity() != null && "physical".equals(a.affinity().m_135815_());
        return a.affinity() != null && !"physical".equals(a.affinity().m_135815_());
    }
    private boolean belongs(BamsSkillDefinition s) {
        // Skills with no proficiency go to BLOODLINE; the lowercased id decides between RANGED
        // (contains ranged, bow, archer or crossbow) and PHYSICAL (none of those).
        String id = s.proficiencyId() == null ? "" : s.proficiencyId().m_135815_().toLowerCase(Locale.ROOT);
        if (tab == TreeTab.RANGED) return id.contains("ranged") || id.contains("bow") || id.contains("archer") || id.contains("crossbow");
        if (tab == TreeTab.PHYSICAL) return s.proficiencyId() != null && !id.contains("ranged") && !id.contains("bow") && !id.contains("archer") && !id.contains("crossbow");
        return s.proficiencyId() == null;
    }

    private void rebuildNodes() {
        nodes.clear();
        BamsPlayerData d = data(); if (d == null) return;
        // Sorted by required level, then name, which fixes each ability's left-to-right order
        // inside its tier.
        List<BamsAbilityDefinition> abilities = BamsAbilityRegistry.values().stream().filter(this::belongs).filter(a -> a.unlockedFor(d)).sorted(Comparator.comparingInt(BamsAbilityDefinition::requiredLevel).thenComparing(BamsAbilityDefinition::displayName)).toList();
        // A skill is revealed only if the player already has it or can learn it now.
        List<BamsSkillDefinition> skills = BamsSkillRegistry.all().stream().filter(this::belongs).filter(s -> d.hasSkill(s.id()) || BamsSkillManager.canLearn(d, s)).sorted(Comparator.comparing(BamsSkillDefinition::displayName)).toList();
        Map<Integer, Integer> seen = new HashMap<>();
        for (BamsAbilityDefinition a : abilities) {
            int tier = tierIndex(a.requiredLevel());
            // idx is the node's 0-based position within its tier, in the sorted order above.
            // Reordering that sort moves the nodes.
            int idx = seen.merge(tier, 1, Integer::sum) - 1;
            nodes.add(new Node(branchX(idx, countTier(abilities, tier), tier), tierY(tier), a, null));
        }
        // Skills alternate sides, moving outward and down per pair: i=0 at (-145,70), i=1 at
        // (145,70), i=2 at (-163,128), i=3 at (163,128).
        int firstSkillY = 70;
        for (int i = 0; i < skills.size(); i++) {
            int side = (i % 2 == 0) ? -1 : 1, row = i / 2;
            nodes.add(new Node(side * (145 + row * 18), firstSkillY + row * 58, null, skills.get(i)));
        }
    }
    private int countTier(List<BamsAbilityDefinition> abilities, int tier) { return (int) abilities.stream().filter(a -> tierIndex(a.requiredLevel()) == tier).count(); }
    /**
     * Spreads a tier evenly around x=0, at most 150 apart, with odd tiers shifted 20 right. For 3
     * nodes in tier 1, spread is min(150, 250) = 150, giving x = -130, 20, 170; 6 nodes get spread
     * 100.
     */
    private int branchX(int idx, int count, int tier) { if (count <= 1) return 0; double spread = Math.min(150, 500.0 / Math.max(1, count - 1)); return (int) Math.round((idx - ((count - 1) / 2.0)) * spread + ((tier % 2 == 0) ? 0 : 20)); }
    /**
     * Higher tiers sit higher on screen: tiers 0 to 3 land at y = 170, 25, -120, -265, the same
     * values renderTree uses for its spine.
     */
    private int tierY(int tier) { return 170 - tier * 145; }
    /**
     * Levels 0–9 map to tier 0, 10–29 to tier 1, 30–59 to tier 2 and 60 or more to tier 3.
     */
    private int tierIndex(int level) { return level >= 60 ? 3 : level >= 30 ? 2 : level >= 10 ? 1 : 0; }
    /**
     * Screen x is the tree panel's centre plus the panned coordinate times zoom; sy does the same
     * vertically.
     */
    private int sx(double x) { return (int) Math.round(((left() + treeRight()) / 2.0) + (x + panX) * zoom); }
    private int sy(double y) { return (int) Math.round(((treeTop() + treeBottom()) / 2.0) + (y + panY) * zoom); }

    /**
     * Draw order matters: frame and panels first, widgets via super, then the tree and details on
     * top, then the hint line.
     */
    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        g.m_280509_(left(), top(), right(), bottom(), 0xF00A111B);
        g.m_280509_(left(), top(), right(), top() + 3, 0xFF8A55FF);
        g.m_280509_(left() + 8, top() + 7, right() - 8, top() + 25, 0xCC111D2B);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, top() + 12, 0xFFFFD66B);
        g.m_280509_(left() + 8, treeTop(), treeRight(), treeBottom(), 0xB00C1724);
        g.m_280509_(treeRight() + 8, treeTop(), right() - 8, treeBottom(), 0xCC111B29);
        super.m_88315_(g, mx, my, pt);
        renderTree(g);
        renderDetails(g);
        g.m_280430_(f_96547_, Component.m_237113_("Mouse wheel: zoom   •   Drag: pan   •   Click node: inspect"), left() + 16, bottom() - 13, 0xFF73869B);
    }

    private void renderTree(GuiGraphics g) {
        // Clips drawing to the tree panel so panned nodes and lines stay inside it; the clip is
        // released at the end of this method.
        g.m_280588_(left() + 8, treeTop(), treeRight(), treeBottom());
        int cx = sx(0);
        int[] ys = {sy(170), sy(25), sy(-120), sy(-265)};
        // Three 2-pixel spine segments join the four tier rows through x=0.
        for (int i = 0; i < 3; i++) g.m_280509_(cx - 1, Math.min(ys[i], ys[i + 1]), cx + 1, Math.max(ys[i], ys[i + 1]), 0xFF425A78);
        String[] names = {"STARTER", "BEGINNER", "INTERMEDIATE", "MASTERY"};
        for (int i = 0; i < 4; i++) g.m_280653_(f_96547_, Component.m_237113_(names[i]), cx, ys[i] - 34, i == 3 ? 0xFFFFD66B : 0xFF8FD7FF);
        List<Node> abilityNodes = nodes.stream().filter(n -> n.ability() != null).toList();
        for (Node n : abilityNodes) {
            int ti = tierIndex(n.ability().requiredLevel());
            if (ti <= 0) continue;
            // Each ability above tier 0 links to the node in the tier below whose x is closest; no
            // line is drawn if that tier has no visible node.
            Node parent = abilityNodes.stream().filter(p -> tierIndex(p.ability().requiredLevel()) == ti - 1).min(Comparator.comparingInt(p -> Math.abs(p.x() - n.x()))).orElse(null);
            if (parent != null) line(g, sx(parent.x()), sy(parent.y()), sx(n.x()), sy(n.y()), 0xFF5D477E);
        }
        // Nodes are drawn after the link lines so they cover the line ends.
        for (Node n : nodes) drawNode(g, n);
        g.m_280618_();
    }

    private void drawNode(GuiGraphics g, Node n) {
        // Abilities draw as 22-pixel squares and skills as 18-pixel squares, each with a 2-pixel
        // dark border.
        int x = sx(n.x()), y = sy(n.y()), r = n.ability() != null ? 11 : 9;
        boolean selected = (n.ability() != null && n.ability() == selectedAbility) || (n.skill() != null && n.skill() == selectedSkill);
        int color = selected ? 0xFFFFD66B : n.ability() != null ? 0xFF8A55FF : 0xFF45C9C5;
        g.m_280509_(x-r,y-r,x+r,y+r,0xFF111827); g.m_280509_(x-r+2,y-r+2,x+r-2,y+r-2,color);
        // Labels are hidden below zoom 0.72 and cut to 20 characters.
        if (zoom >= 0.72) g.m_280653_(f_96547_, Component.m_237113_(shortName(n.name(), 20)), x, y + r + 4, 0xFFE7EDF6);
    }

    private void renderDetails(GuiGraphics g) {
        int x = treeRight() + 20, y = treeTop() + 14, width = right() - x - 14;
        BamsPlayerData d = data();
        g.m_280430_(f_96547_, Component.m_237113_(tab == TreeTab.BLOODLINE ? "BLOODLINE MASTERY" : tab == TreeTab.PHYSICAL ? "PHYSICAL MASTERY" : "RANGED MASTERY"), x, y, 0xFFFFD66B); y += 20;
        if (selectedAbility != null) {
            BamsAbilityDefinition a = selectedAbility; y = heading(g, a.displayName(), x, y); y = wrap(g, a.description(), x, y, width, 0xFFDCE6F2) + 8;
            y = line(g, a.tier().toUpperCase(Locale.ROOT) + " • LV. " + a.requiredLevel(), x, y, 0xFFB99AFF);
            y = line(g, "Mana: " + fmt(a.manaCost()) + "   Stamina: " + fmt(a.staminaCost()), x, y, 0xFF78D8FF);
            // Cooldown ticks are divided by 20 for seconds (50 ticks shows 2.5s); lifesteal is a
            // fraction shown as a percent (0.15 shows 15%).
            y = line(g, "Cooldown: " + fmt(a.cooldownTicks()/20.0) + "s", x, y, 0xFFFFC66D); if (a.lifesteal() > 0) y = line(g, "Lifesteal: " + Math.round(a.lifesteal()*100) + "%", x, y, 0xFFFF6F8E); y += 8;
            y = wrap(g, "Equip this ability directly to one of your five ability slots below.", x, y, width, 0xFF94A6BA);
        } else if (selectedSkill != null) {
            BamsSkillDefinition s = selectedSkill; y = heading(g, s.displayName(), x, y); y = wrap(g, s.description(), x, y, width, 0xFFDCE6F2) + 8;
            // Shows rank 0 when player data is missing.
            int rank = d == null ? 0 : d.skillRank(s.id()); y = line(g, "Rank " + rank + " / " + s.maxRank(), x, y, 0xFF8FD7FF); y = line(g, "Cost: " + s.skillPointCost() + " SP", x, y, 0xFFFFC66D);
        } else y = wrap(g, "Choose a glowing node to inspect it. Only skills and abilities you have reached are revealed; future progression stays hidden.", x, y, width, 0xFF94A6BA);
        if (d != null) g.m_280430_(f_96547_, Component.m_237113_("Level " + d.level() + "   •   Skill Points " + d.skillPoints()), x, treeBottom() - 18, 0xFFAFC4D8);
    }

    /**
     * Each text helper returns the next y: heading adds 17, line adds 13, and wrap adds 11 per
     * wrapped line, treating null text as empty.
     */
    private int heading(GuiGraphics g, String s, int x, int y) { g.m_280430_(f_96547_, Component.m_237113_(s), x, y, 0xFFFFFFFF); return y + 17; }
    private int line(GuiGraphics g, String s, int x, int y, int c) { g.m_280430_(f_96547_, Component.m_237113_(s), x, y, c); return y + 13; }
    private int wrap(GuiGraphics g, String s, int x, int y, int wrap, int c) { for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237113_(s == null ? "" : s), wrap)) { g.m_280648_(f_96547_, line, x, y, c); y += 11; } return y; }
    /**
     * Whole values print without decimals (20.0 prints "20"); others print with one decimal (2.25
     * prints "2.3").
     */
    private static String fmt(double d) { return d == (long)d ? Long.toString((long)d) : String.format(Locale.ROOT, "%.1f", d); }
    /**
     * A 25-character name with max 20 keeps 19 characters plus the ellipsis, for 20 in all.
     */
    private static String shortName(String s, int max) { return s.length() <= max ? s : s.substring(0, max - 1) + "…"; }
    /**
     * Steps along the longer axis with integer interpolation, drawing one 1-pixel square per step;
     * a zero-length line draws nothing.
     */
    private static void line(GuiGraphics g, int x1, int y1, int x2, int y2, int color) { int dx = x2 - x1, dy = y2 - y1, steps = Math.max(Math.abs(dx), Math.abs(dy)); if (steps == 0) return; for (int i = 0; i <= steps; i++) g.m_280509_(x1 + dx * i / steps, y1 + dy * i / steps, x1 + dx * i / steps + 1, y1 + dy * i / steps + 1, color); }

    /**
     * A left click in the tree panel selects the nearest node within 16 pixels and re-runs layout;
     * a click elsewhere in the panel starts a drag. Clicks outside the panel go to super, which
     * handles the buttons.
     */
    @Override public boolean m_6375_(double mx, double my, int button) {
        if (button == 0 && mx >= left() + 8 && mx <= treeRight() && my >= treeTop() && my <= treeBottom()) {
            Node nearest = nodes.stream().min(Comparator.comparingDouble(n -> Math.hypot(mx - sx(n.x()), my - sy(n.y())))).orElse(null);
            if (nearest != null && Math.hypot(mx - sx(nearest.x()), my - sy(nearest.y())) <= 16) { selectedAbility = nearest.ability(); selectedSkill = nearest.skill(); m_232761_(); return true; }
            dragging = true; dragX = mx; dragY = my; return true;
        }
        return super.m_6375_(mx, my, button);
    }
    /**
     * Dividing by zoom keeps the content moving with the cursor at any zoom level.
     */
    @Override public boolean m_7979_(double mx, double my, int button, double dx, double dy) { if (dragging && button == 0) { panX += dx / zoom; panY += dy / zoom; dragX = mx; dragY = my; return true; } return super.m_7979_(mx, my, button, dx, dy); }
    /**
     * Any button release ends dragging, even when the release is outside the tree panel.
     */
    @Override public boolean m_6348_(double mx, double my, int button) { dragging = false; return super.m_6348_(mx, my, button); }
    @Override public boolean m_6050_(double mx, double my, double delta) {
        // Each wheel notch changes zoom by 0.10, clamped to 0.55–1.65.
        if (mx >= left() + 8 && mx <= treeRight() && my >= treeTop() && my <= treeBottom()) { zoom = Math.max(0.55, Math.min(1.65, zoom + (delta > 0 ? 0.10 : -0.10))); return true; }
        return super.m_6050_(mx, my, delta);
    }
    @Override public boolean m_7043_() { return false; }
    /**
     * rebuildNodes always sets exactly one of ability or skill, and name() relies on that.
     */
    private record Node(int x, int y, BamsAbilityDefinition ability, BamsSkillDefinition skill) { String name() { return ability != null ? ability.displayName() : skill.displayName(); } }
}
