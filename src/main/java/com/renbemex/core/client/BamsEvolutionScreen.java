/*
 * Draws the origin or bloodline evolution graph around the player's current node and lets the
 * player select a node and ask to evolve into it. The origin flag picks which registry node and
 * all read. Both kinds of definition are wrapped into the same Node record, so the rest of the
 * code treats either tree alike. Each frame, lineage gathers every node linked to the current one,
 * and depths and positions lay them out in columns by longest path from a root. Drawing and click
 * testing repeat the same centre, pan and zoom arithmetic. Selecting a node rebuilds the buttons
 * so EVOLVE appears only for a valid choice.
 */
package com.renbemex.core.client;

import com.renbemex.core.bloodline.BamsBloodlineRegistry;
import com.renbemex.core.network.BamsNetwork;
import com.renbemex.core.network.C2SEvolutionChoicePacket;
import com.renbemex.core.origin.BamsOriginRegistry;
import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.registry.BamsCapabilities;
import com.renbemex.core.requirement.BamsRequirement;
import com.renbemex.core.requirement.BamsRequirementEvaluator;
import com.renbemex.core.requirement.BamsRequirementType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class BamsEvolutionScreen extends Screen {
    /**
     * True shows the origin tree and false the bloodline tree. Switching tabs clears selected and
     * resets the pan.
     */
    private boolean origin = true;
    /**
     * Id of the clicked node, or null. It persists across frames and drives highlighting, the
     * details panel and the EVOLVE check.
     */
    private ResourceLocation selected;
    /**
     * The wheel handler keeps zoom between 0.55 and 1.55. panX and panY are screen-pixel offsets
     * added after scaling, so zoom does not change them.
     */
    private double zoom = 1.0, panX, panY;
    /**
     * Set when a left click misses every node and cleared on release. lastX and lastY hold the
     * previous mouse position for drag deltas.
     */
    private boolean dragging; private double lastX, lastY;

    /**
     * Shared view of either definition type: children are the evolution targets, and requirements
     * are conditions checked on top of minReincarnation.
     */
    private record Node(ResourceLocation id, String name, int tier, int minReincarnation, Set<ResourceLocation> children, List<BamsRequirement> requirements) { }

    public BamsEvolutionScreen() { super(Component.m_237113_("BAMS Evolution Tree")); }
    private BamsPlayerData data() { LocalPlayer p = Minecraft.m_91087_().f_91074_; return p == null ? null : p.getCapability(BamsCapabilities.PLAYER_DATA).orElse(null); }
    /**
     * Empty without player data; otherwise the player's origin or bloodline, depending on the tab.
     */
    private Optional<ResourceLocation> current() { BamsPlayerData d = data(); return d == null ? Optional.empty() : origin ? d.origin() : d.bloodline(); }
    private Optional<Node> node(ResourceLocation id) {
        if (origin) return BamsOriginRegistry.get(id).map(d -> new Node(d.id(), d.displayName(), d.tier(), d.minReincarnation(), d.evolutions(), d.evolutionRequirements()));
        return BamsBloodlineRegistry.get(id).map(d -> new Node(d.id(), d.displayName(), d.tier(), d.minReincarnation(), d.evolutions(), d.evolutionRequirements()));
    }
    /**
     * Builds new Node records from the selected registry on every call, and lineage calls it every
     * frame.
     */
    private Collection<Node> all() {
        if (origin) return BamsOriginRegistry.all().stream().map(d -> new Node(d.id(), d.displayName(), d.tier(), d.minReincarnation(), d.evolutions(), d.evolutionRequirements())).toList();
        return BamsBloodlineRegistry.all().stream().map(d -> new Node(d.id(), d.displayName(), d.tier(), d.minReincarnation(), d.evolutions(), d.evolutionRequirements())).toList();
    }

    @Override protected void m_7856_() { m_232761_(); }
    protected void m_232761_() {
        m_169413_();
        m_142416_(Button.m_253074_(Component.m_237113_(origin ? "[Origin]" : "Origin"), b -> { origin = true; selected = null; panX = panY = 0; m_232761_(); }).m_252987_(f_96543_/2 - 105, 30, 100, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_(!origin ? "[Bloodline]" : "Bloodline"), b -> { origin = false; selected = null; panX = panY = 0; m_232761_(); }).m_252987_(f_96543_/2 + 5, 30, 100, 20).m_253136_());
        // s is null when nothing is selected or the selected id is missing from the current
        // registry, which keeps EVOLVE hidden.
        Node s = selected == null ? null : node(selected).orElse(null); BamsPlayerData d = data(); ResourceLocation cur = current().orElse(null);
        // Evolve only into a direct child of the current node whose reincarnation minimum and requirements are all met
        if (s != null && d != null && cur != null && node(cur).map(n -> n.children.contains(s.id)).orElse(false) && d.reincarnationCount() >= s.minReincarnation && BamsRequirementEvaluator.meetsAll(d, s.requirements)) {
            // The lambda captures s and origin as they were at rebuild time, so the packet names
            // the node that passed the check above.
            m_142416_(Button.m_253074_(Component.m_237113_("EVOLVE"), b -> { BamsNetwork.sendToServer(new C2SEvolutionChoicePacket(origin, s.id)); m_7379_(); }).m_252987_(f_96543_-120, f_96544_-32, 100, 20).m_253136_());
        }
    }

    // Every node connected to the current one, walking both child and parent links
    private Set<ResourceLocation> lineage() {
        // With no current node the set is empty, so nothing is drawn or clickable.
        ResourceLocation cur = current().orElse(null); if (cur == null) return Set.of();
        Map<ResourceLocation, Set<ResourceLocation>> parents = new HashMap<>();
        // Turns child links into a parent map so the walk can also climb to ancestors and their
        // other branches. For example, with A to B and A to C and current B, the walk goes B, then
        // A, then C.
        for (Node n : all()) for (ResourceLocation c : n.children) parents.computeIfAbsent(c, k -> new HashSet<>()).add(n.id);
        Set<ResourceLocation> out = new LinkedHashSet<>(); Deque<ResourceLocation> q = new ArrayDeque<>(); q.add(cur);
        // Breadth-first walk; the out.add check skips ids already seen, so cycles and shared
        // children do not loop. A child id missing from the registry is still added, but it has no
        // links to follow.
        while (!q.isEmpty()) { ResourceLocation id = q.removeFirst(); if (!out.add(id)) continue; node(id).ifPresent(n -> q.addAll(n.children)); q.addAll(parents.getOrDefault(id, Set.of())); }
        return out;
    }
    // Longest-path depth of each node, computed in topological order
    private Map<ResourceLocation, Integer> depths(Set<ResourceLocation> ids) {
        // In-edges are counted only between ids, so links leading outside the lineage are ignored.
        Map<ResourceLocation, Integer> parentCount = new HashMap<>(); for (ResourceLocation id : ids) parentCount.put(id, 0);
        for (ResourceLocation id : ids) node(id).ifPresent(n -> { for (ResourceLocation c : n.children) if (ids.contains(c)) parentCount.put(c, parentCount.get(c)+1); });
        Deque<ResourceLocation> q = new ArrayDeque<>(); Map<ResourceLocation, Integer> d = new HashMap<>();
        // Roots start at depth 0. Ids on a cycle never reach a count of zero, so they get no depth
        // here and positions puts them in column 0.
        parentCount.forEach((id,c) -> { if (c == 0) { q.add(id); d.put(id, 0); } });
        // A child is queued only after all its parents are processed, so it ends up with the
        // largest depth over them. With A to B, A to C and B to C: B gets 1, C gets 1 from A and
        // then 2 from B.
        while (!q.isEmpty()) { ResourceLocation id = q.remove(); int nextDepth = d.get(id)+1; node(id).ifPresent(n -> { for (ResourceLocation c : n.children) if (ids.contains(c)) { d.put(c, Math.max(d.getOrDefault(c,0),nextDepth)); parentCount.put(c, parentCount.get(c)-1); if (parentCount.get(c)==0) q.add(c); } }); }
        return d;
    }
    private Map<ResourceLocation,double[]> positions(Set<ResourceLocation> ids) {
        Map<ResourceLocation,Integer> dep = depths(ids); Map<Integer,List<ResourceLocation>> levels = new TreeMap<>();
        for (ResourceLocation id : ids) levels.computeIfAbsent(dep.getOrDefault(id,0), k -> new ArrayList<>()).add(id);
        Map<ResourceLocation,double[]> p = new HashMap<>();
        // Columns are 190 apart by depth, and rows are 62 apart and centred on zero. Sorting by id
        // text keeps the order stable between frames. For example, three nodes at depth 1 get x
        // 190 and y values -62, 0 and 62.
        for (var e : levels.entrySet()) { e.getValue().sort(Comparator.comparing(ResourceLocation::toString)); for (int i=0;i<e.getValue().size();i++) p.put(e.getValue().get(i), new double[]{e.getKey()*190.0, (i-(e.getValue().size()-1)/2.0)*62.0}); }
        return p;
    }

    @Override public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g); g.m_280509_(8,8,f_96543_-8,f_96544_-8,0xD00D1118);
        // cy sits 15 below the middle of the screen. m_6375_ repeats these values for hit testing,
        // so the two must change together.
        Set<ResourceLocation> ids = lineage(); Map<ResourceLocation,double[]> pos = positions(ids); int cx=f_96543_/2, cy=f_96544_/2+15;
        ResourceLocation cur = current().orElse(null);
        // Layout offsets are scaled by zoom around the centre, then shifted by the pan. The
        // min/max pairs keep each edge segment valid whichever node lies further left or higher.
        for (ResourceLocation id : ids) { Node n = node(id).orElse(null); if (n==null) continue; double[] a = pos.get(id); for (ResourceLocation c : n.children) if(ids.contains(c)) { double[] b = pos.get(c); int x1=(int)(cx+panX+a[0]*zoom), y1=(int)(cy+panY+a[1]*zoom), x2=(int)(cx+panX+b[0]*zoom), y2=(int)(cy+panY+b[1]*zoom); g.m_280656_(Math.min(x1,x2),Math.max(x1,x2),y1,0xFF657080); g.m_280315_(x2,Math.min(y1,y2),Math.max(y1,y2),0xFF657080); } }
        BamsPlayerData playerData=data();
        // Boxes scale with zoom but never shrink below 72 by 20. A node is locked when the
        // player's reincarnation count is below its minimum; locked shows ??? instead of the name
        // and its colours take priority over current, then selected. Without player data nothing
        // is locked.
        for (ResourceLocation id : ids) { Node n = node(id).orElse(null); if (n==null) continue; double[] p = pos.get(id); int x=(int)(cx+panX+p[0]*zoom), y=(int)(cy+panY+p[1]*zoom), w=Math.max(72,(int)(132*zoom)), h=Math.max(20,(int)(34*zoom)); boolean current=id.equals(cur), sel=id.equals(selected); boolean locked = playerData != null && playerData.reincarnationCount() < n.minReincarnation; int col=locked?0xEE080A0D:current?0xEE285A42:sel?0xEE3A4E73:0xDD202936; g.m_280509_(x-w/2,y-h/2,x+w/2,y+h/2,col); g.m_280637_(x-w/2,y-h/2,w,h, locked?0xFF2D3138:current?0xFF62E69A:sel?0xFF8EB6FF:0xFF526173); g.m_280137_(f_96547_, f_96547_.m_92834_(locked?"???":n.name, Math.max(40,w-8)), x, y-4, locked?0xFF777C84:0xFFFFFF); }
        super.m_88315_(g,mx,my,pt); g.m_280653_(f_96547_,f_96539_,f_96543_/2,14,0xFFFFFF); g.m_280430_(f_96547_,Component.m_237113_("Drag to pan • Mouse wheel to zoom • Click a node for details"),16,f_96544_-20,0x99A6B8);
        // The panel's fourth bound is 158 plus 11 per requirement, with at least one row, so three
        // requirements give 191. A locked node still lists its checks but hides its name and tier.
        // Without player data the count reads R0 and every extra requirement shows as unmet.
        if (selected != null) { Node n=node(selected).orElse(null); if(n!=null){ int x=18,y=60; BamsPlayerData d=data(); boolean lockedDetails=d != null && d.reincarnationCount() < n.minReincarnation; g.m_280509_(12,54,260,158+Math.max(1,n.requirements.size())*11,0xDD111821); g.m_280430_(f_96547_,Component.m_237113_(lockedDetails?"???":n.name),x,y,lockedDetails?0xFF8A8F98:0xFFFFFF); y+=14; if(!lockedDetails){ g.m_280430_(f_96547_,Component.m_237113_("Lineage Tier "+n.tier),x,y,0xFFD66B); y+=15; } else { g.m_280430_(f_96547_,Component.m_237113_("Identity hidden until reincarnation requirement is met"),x,y,0xFF777C84); y+=15; } int currentReincarnation=d==null?0:d.reincarnationCount(); boolean reincarnationMet=currentReincarnation>=n.minReincarnation; g.m_280430_(f_96547_,Component.m_237113_((reincarnationMet?"[OK] ":"[X] ")+"Reincarnation R"+currentReincarnation+" / R"+n.minReincarnation),x,y,reincarnationMet?0x66EE88:0xFF7777); y+=13; if(n.requirements.isEmpty()) g.m_280430_(f_96547_,Component.m_237113_("No additional requirements"),x,y,0x66EE88); else for(BamsRequirement r:n.requirements){ boolean ok=d!=null&&BamsRequirementEvaluator.meets(d,r); g.m_280430_(f_96547_,Component.m_237113_((ok?"[OK] ":"[X] ")+requirementText(r,d)),x,y,ok?0x66EE88:0xFF7777); y+=11; } } }
    }
    /**
     * Widgets get the click first. A left click tests each node box with the drawing layout, in
     * lineage order, so the first overlapping box wins. A hit selects the node and rebuilds the
     * buttons so EVOLVE reflects it; a miss starts a drag. Every click returns true, even one that
     * does nothing.
     */
    @Override public boolean m_6375_(double mx,double my,int b){ if(super.m_6375_(mx,my,b)) return true; if(b==0){ Set<ResourceLocation> ids=lineage(); Map<ResourceLocation,double[]> pos=positions(ids); int cx=f_96543_/2, cy=f_96544_/2+15; for(ResourceLocation id:ids){ double[] p=pos.get(id); int x=(int)(cx+panX+p[0]*zoom), y=(int)(cy+panY+p[1]*zoom), w=Math.max(72,(int)(132*zoom)), h=Math.max(20,(int)(34*zoom)); if(mx>=x-w/2&&mx<=x+w/2&&my>=y-h/2&&my<=y+h/2){ selected=id; m_232761_(); return true; } } dragging=true; lastX=mx; lastY=my; } return true; }
    /**
     * The pan follows the raw mouse movement since the last event, not dx and dy, and it is
     * unaffected by zoom.
     */
    @Override public boolean m_7979_(double mx,double my,int b,double dx,double dy){ if(dragging&&b==0){ panX+=mx-lastX; panY+=my-lastY; lastX=mx; lastY=my; return true;} return super.m_7979_(mx,my,b,dx,dy); }
    @Override public boolean m_6348_(double mx,double my,int b){ dragging=false; return super.m_6348_(mx,my,b); }
    /**
     * A wheel delta of 1 changes zoom by 0.1, clamped to 0.55 to 1.55. Scaling is around the
     * screen centre, not the cursor.
     */
    @Override public boolean m_6050_(double mx,double my,double delta){ zoom=Math.max(.55,Math.min(1.55,zoom+delta*.1)); return true; }

    /**
     * Reincarnation requirements compare the player's current count with the target. Any other
     * type shows its name, the target's path if there is one, and the value, so a constant FOO_BAR
     * with value 3 and no target reads "Foo bar >= 3".
     */
    private static String requirementText(BamsRequirement r, BamsPlayerData d) {
        if (r.type() == BamsRequirementType.REINCARNATION_COUNT) {
            int current = d == null ? 0 : d.reincarnationCount();
            return "Reincarnation R" + current + " / R" + r.value();
        }
        String target = r.target() == null ? "" : " (" + pretty(r.target().m_135815_()) + ")";
        return pretty(r.type().name()) + target + " >= " + r.value();
    }

    /**
     * Unlike the character screen's pretty, this one turns underscores into spaces. s must be
     * non-empty.
     */
    private static String pretty(String s) {
        s = s.toLowerCase().replace('_', ' ');
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    @Override public boolean m_7043_(){return false;}
}
