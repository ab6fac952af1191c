/*
 * Shows a two-panel screen where the player picks a root origin and a bloodline affinity, or, when
 * built with affinityOnly, only a new bloodline, and sends the choice to the server. entries()
 * filters and sorts the list for the current mode and search text; the drawing code, the click
 * handler and randomize() all read it, so row order matches across them. The choices live in
 * selectedOrigin and selectedAffinity and are kept across mode switches. The detail panel stores
 * detailMaxScroll while drawing, and the wheel handler later clamps against it.
 */
package com.renbemex.core.client;

import com.renbemex.core.affinity.BamsAffinityService;
import com.renbemex.core.api.BamsTierUnlocks;
import com.renbemex.core.api.BamsTraitProfile;
import com.renbemex.core.api.BloodlineDefinition;
import com.renbemex.core.api.OriginDefinition;
import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.bloodline.BamsBloodlineRegistry;
import com.renbemex.core.network.BamsNetwork;
import com.renbemex.core.network.C2SIdentitySelectionPacket;
import com.renbemex.core.origin.BamsOriginRegistry;
import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.registry.BamsCapabilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class BamsIdentitySelectionScreen extends Screen {
 /**
  * scroll is the index of the first visible row, while detailScroll is a pixel offset into the
  * detail text. detailMaxScroll is written during drawing so that wheel input can be clamped
  * between frames. ROW_H is the pixel height of one list row and is shared by drawing and hit
  * testing.
  */
 private enum Mode { ORIGIN, AFFINITY } private Mode mode; private final boolean developerMode; private final boolean affinityOnly; private EditBox search; private ResourceLocation selectedOrigin; private ResourceLocation selectedAffinity; private int scroll; private int detailScroll; private int detailMaxScroll; private static final int ROW_H = 22;
 public BamsIdentitySelectionScreen() { this(false, false); }
 public BamsIdentitySelectionScreen(boolean developerMode) { this(developerMode, false); }
 /**
  * With affinityOnly the screen starts in bloodline mode, and since the ORIGINS button is then
  * never added, it cannot leave that mode.
  */
 public BamsIdentitySelectionScreen(boolean developerMode, boolean affinityOnly) { super(Component.m_237113_(affinityOnly ? "Choose New Bloodline Affinity" : "Create Your BAMS Character")); this.developerMode = developerMode; this.affinityOnly = affinityOnly; this.mode = affinityOnly ? Mode.AFFINITY : Mode.ORIGIN; }
 @Override protected void m_7856_() {
  // The current origin, if any, is preselected unless one is already chosen (init runs again on a
  // resize); the bloodline starts unselected.
  var data = data(); if (data != null && selectedOrigin == null) selectedOrigin = data.origin().orElse(null);
  // All widget x positions are offsets from cx, half of f_96543_; the drawing and click code
  // derive the same cx, so widgets, panels and hit areas line up.
  int cx = f_96543_/2;
  // Switching tabs resets both scroll positions because the other list may be shorter; the
  // selections themselves are kept.
  if (!affinityOnly) m_142416_(Button.m_253074_(Component.m_237113_("ORIGINS"), b -> { mode = Mode.ORIGIN; scroll = 0; detailScroll = 0; }).m_252987_(cx-220,28,100,20).m_253136_());
  m_142416_(Button.m_253074_(Component.m_237113_("BLOODLINES"), b -> { mode = Mode.AFFINITY; scroll = 0; detailScroll = 0; }).m_252987_(cx-(affinityOnly?50:115),28,100,20).m_253136_());
  // The label is fixed from mode when the widgets are built, but the press calls randomize(),
  // which uses whatever mode is current at click time.
  m_142416_(Button.m_253074_(Component.m_237113_(mode == Mode.ORIGIN ? "Randomize" : "Random Bloodline"), b -> randomize()).m_252987_(cx+115,28,110,20).m_253136_());
  // Any edit to the search text sends the list back to its first row, so filtered results start
  // from the top.
  search = new EditBox(f_96547_, cx-245, 56, 235, 20, Component.m_237113_("Search")); search.m_257771_(Component.m_237113_("Search...")); search.m_94151_(s -> scroll = 0); m_142416_(search);
  m_142416_(Button.m_253074_(Component.m_237113_(affinityOnly ? "Bind Bloodline" : "Create Character"), b -> confirm()).m_252987_(cx-80,f_96544_-31,160,20).m_253136_());
 }
 /**
  * Returns null when there is no local player or it lacks the capability; callers then treat the
  * player as having no reincarnations and no bloodlines.
  */
 private BamsPlayerData data(){ LocalPlayer p = Minecraft.m_91087_().f_91074_; return p == null ? null : p.getCapability(BamsCapabilities.PLAYER_DATA).orElse(null); }
 /**
  * The search is a trimmed, case-insensitive substring match on the display name, and an empty
  * query keeps every entry. Each call builds a new ArrayList, so filtering and sorting never alter
  * the registries.
  */
 private List<?> entries(){ String q = search == null ? "" : search.m_94155_().trim().toLowerCase(Locale.ROOT);
  // An origin is kept only if its tier is unlocked for the player's reincarnation count; the rest
  // are sorted by tier, then by name within a tier.
  if (mode == Mode.ORIGIN) { List<OriginDefinition> v = new ArrayList<>(BamsOriginRegistry.roots()); BamsPlayerData d = data(); int reincarnations = d == null ? 0 : d.reincarnationCount(); v.removeIf(o -> !BamsTierUnlocks.unlocked(o.tier(), reincarnations) || (!q.isEmpty() && !o.displayName().toLowerCase(Locale.ROOT).contains(q))); v.sort(Comparator.comparingInt(OriginDefinition::tier).thenComparing(OriginDefinition::displayName)); return v; }
  // Bloodlines the player already holds are removed, so a further affinity cannot repeat one.
  List<BloodlineDefinition> v = new ArrayList<>(BamsBloodlineRegistry.all()); BamsPlayerData d = data(); v.removeIf(a -> (d != null && d.hasBloodlineAffinity(a.id())) || (!q.isEmpty() && !a.displayName().toLowerCase(Locale.ROOT).contains(q))); v.sort(Comparator.comparing(BloodlineDefinition::displayName)); return v; }
 /**
  * Picks uniformly from the filtered list, so the search text also narrows the random pick; with
  * an empty list nothing changes. Only the current mode's selection is replaced.
  */
 private void randomize(){ List<?> v = entries(); if (v.isEmpty()) return; Object o = v.get(ThreadLocalRandom.current().nextInt(v.size())); if (o instanceof OriginDefinition d) selectedOrigin = d.id(); else selectedAffinity = ((BloodlineDefinition)o).id(); }
 /**
  * A bloodline is always required, and an origin too unless affinityOnly. In affinityOnly mode the
  * packet carries a null origin, whatever selectedOrigin holds.
  */
 private void confirm(){ if (selectedAffinity == null) return; if (!affinityOnly && selectedOrigin == null) return; BamsNetwork.sendToServer(new C2SIdentitySelectionPacket(affinityOnly ? null : selectedOrigin, selectedAffinity, affinityOnly)); Minecraft.m_91087_().m_91152_(null); }
 @Override public void m_88315_(GuiGraphics g,int mx,int my,float pt){ m_280273_(g); super.m_88315_(g,mx,my,pt); int cx=f_96543_/2, top=84, bottom=f_96544_-42; panel(g,cx-255,8,cx+255,bottom,0xD00B0F16,0xFF5B4A78); g.m_280653_(f_96547_, Component.m_237113_(affinityOnly ? "REINCARNATION • NEW BLOODLINE AFFINITY" : "BAMS • CHARACTER AWAKENING"), cx, 11, 0xFFFFD77A); g.m_280653_(f_96547_, Component.m_237113_(affinityOnly ? "Your soul can carry one more elemental nature." : "Choose what you are — then choose the elemental nature carried by your soul."), cx, 19, 0xFFB8BBC5);
  panel(g,cx-250,top,cx-5,bottom-4,0xB010141C,0xFF3D4758); panel(g,cx+5,top,cx+250,bottom-4,0xB010141C,0xFF3D4758); g.m_280430_(f_96547_, Component.m_237113_(mode == Mode.ORIGIN ? "ROOT ORIGINS" : "AVAILABLE BLOODLINES"), cx-240, top+8, 0xFFCDB6FF);
  // visible is how many whole rows fit, at least one. scroll is clamped to 0..size-visible; for
  // example, 12 entries with 8 visible allow a scroll of 0 to 4. This clamp also absorbs the
  // unclamped list changes made by the wheel handler.
  List<?> v=entries(); int listTop=top+24, visible=Math.max(1,(bottom-listTop-12)/ROW_H); scroll=Math.max(0,Math.min(scroll,Math.max(0,v.size()-visible)));
  // A row is highlighted when its id equals the current mode's selection; origin rows also show
  // their tier, coloured by tierColor.
  for(int i=0;i<visible&&scroll+i<v.size();i++){ Object o=v.get(scroll+i); int y=listTop+i*ROW_H; ResourceLocation id=id(o); boolean sel=id.equals(mode==Mode.ORIGIN?selectedOrigin:selectedAffinity); g.m_280509_(cx-240,y,cx-15,y+19,sel?0xAA68439A:0x661B222C); g.m_280430_(f_96547_, Component.m_237113_(name(o)), cx-234, y+6, sel?0xFFFFFFFF:0xFFD7DCE5); if(o instanceof OriginDefinition od) g.m_280430_(f_96547_, Component.m_237113_("T"+od.tier()), cx-38, y+6, tierColor(od.tier())); }
  // selected() resolves the id through the registry again, so an id the registry cannot find shows
  // the placeholder text.
  Object chosen=selected(); if(chosen==null) g.m_280653_(f_96547_,Component.m_237113_("Select an entry to inspect it"),cx+128,top+35,0xFFAAAAAA); else details(g,chosen,cx+15,top+10,bottom-12);
  // Both choices are shown whatever the mode, with None for an unset id or one the registry does
  // not resolve.
  String left = "Origin: " + (selectedOrigin == null ? "None" : BamsOriginRegistry.get(selectedOrigin).map(OriginDefinition::displayName).orElse("None")); String right = "Bloodline: " + (selectedAffinity == null ? "None" : BamsBloodlineRegistry.get(selectedAffinity).map(BloodlineDefinition::displayName).orElse("None")); g.m_280653_(f_96547_, Component.m_237113_(left + "   •   " + right), cx, bottom+7, 0xFFEAEAEA);
 }
 /**
  * One detail row: gap is the vertical advance after it, so blank spacer rows contribute only
  * spacing.
  */
 private record DetailLine(String text, int color, int gap) {}
 /**
  * Builds every line first, then sums the gaps to learn how far the text can scroll, then draws
  * only the lines near the clipped view. The text width never drops below 80 pixels.
  */
 private void details(GuiGraphics g,Object o,int x,int y,int bottom){ int panelRight = f_96543_/2+242; int viewTop=y, viewBottom=bottom; int textWidth=Math.max(80, panelRight-x-10); List<DetailLine> lines=new ArrayList<>();
  lines.add(new DetailLine(name(o), 0xFFFFFFFF, 14));
  if(o instanceof OriginDefinition d){ lines.add(new DetailLine("LINEAGE TIER "+d.tier()+" • Evolution ceiling class", tierColor(d.tier()), 16)); }
  else lines.add(new DetailLine("ELEMENTAL BLOODLINE AFFINITY", 0xFFFFD36A, 16));
  String desc=o instanceof OriginDefinition d?d.description():((BloodlineDefinition)o).description(); for(String line:wrapPixels(desc,textWidth)) lines.add(new DetailLine(line, 0xFFBEC4CF, 10));
  lines.add(new DetailLine("", 0, 7));
  BamsTraitProfile t=traits(o); lines.add(new DetailLine("STRENGTHS", 0xFF62E982, 12));
  // For a bloodline, the path of its id is the element key used for the matchup lookups; each
  // matchup list is wrapped to the panel width and skipped when empty.
  if(o instanceof BloodlineDefinition d){ String e=d.id().m_135815_(); lines.add(new DetailLine("+ "+pretty(e)+" mastery: +20% damage (+35% with Origin resonance)", 0xFF82E99A, 10)); List<String> strong=BamsAffinityService.strongAgainst(e); if(!strong.isEmpty()) for(String z:wrapPixels("+ Super effective (1.5x) vs: "+joinPretty(strong), textWidth)) lines.add(new DetailLine(z, 0xFF82E99A, 10)); List<String> resist=BamsAffinityService.resistedBy(e); if(!resist.isEmpty()) for(String z:wrapPixels("+ Resists (0.5x) damage from: "+joinPretty(resist), textWidth)) lines.add(new DetailLine(z, 0xFF82E99A, 10)); }
  // Trait values carry a % sign for origins and are plain numbers for bloodlines.
  for(String z:traitLines(t,true,o instanceof OriginDefinition)) for(String q:wrapPixels("+ "+z, textWidth)) lines.add(new DetailLine(q, 0xFF82E99A, 10));
  lines.add(new DetailLine("", 0, 5)); lines.add(new DetailLine("WEAKNESSES / COSTS", 0xFFFF6C6C, 12));
  if(o instanceof BloodlineDefinition d){ List<String> weak=BamsAffinityService.weakTo(d.id().m_135815_()); if(!weak.isEmpty()) for(String z:wrapPixels("- Weak to (takes 1.5x): "+joinPretty(weak), textWidth)) lines.add(new DetailLine(z, 0xFFFF9090, 10)); }
  for(String z:traitLines(t,false,o instanceof OriginDefinition)) for(String q:wrapPixels("- "+z, textWidth)) lines.add(new DetailLine(q, 0xFFFF9090, 10));
  // Example: lines whose gaps total 300 in a 200-pixel view give detailMaxScroll 100, while
  // shorter content gives 0, which hides the scrollbar below.
  int total=0; for(DetailLine l:lines) total+=l.gap(); detailMaxScroll=Math.max(0,total-(viewBottom-viewTop)); detailScroll=Math.max(0,Math.min(detailScroll,detailMaxScroll));
  // clip the scrollable detail text to the right-hand panel
  g.m_280588_(x-2, viewTop-2, panelRight+2, viewBottom+1); int yy=viewTop-detailScroll; for(DetailLine l:lines){ if(!l.text().isEmpty() && yy>viewTop-14 && yy<viewBottom+2) g.m_280430_(f_96547_,Component.m_237113_(l.text()),x,yy,l.color()); yy+=l.gap(); } g.m_280618_();
  // The thumb height is the view's share of the content, at least 14 pixels. With a 200-pixel
  // track and a max scroll of 100 it is 200*200/300 = 133, and its offset runs from 0 to 67 as
  // detailScroll goes from 0 to 100.
  if(detailMaxScroll>0){ int trackH=viewBottom-viewTop; int thumb=Math.max(14, trackH*trackH/(trackH+detailMaxScroll)); int pos=(trackH-thumb)*detailScroll/detailMaxScroll; g.m_280509_(panelRight+3,viewTop,panelRight+5,viewBottom,0x664D5666); g.m_280509_(panelRight+2,viewTop+pos,panelRight+6,viewTop+pos+thumb,0xFF9A82C7); }
 }
 /**
  * Greedy word wrap measured in font pixels. A word starts a new line when appending it would
  * exceed maxWidth, but a single word wider than maxWidth still gets a line of its own rather than
  * being split.
  */
 private List<String> wrapPixels(String t,int maxWidth){ List<String> out=new ArrayList<>(); StringBuilder line=new StringBuilder(); for(String word:t.split(" ")){ String test=line.length()==0?word:line+" "+word; if(f_96547_.m_92895_(test)>maxWidth && line.length()>0){ out.add(line.toString()); line.setLength(0);} if(line.length()>0) line.append(' '); line.append(word);} if(line.length()>0) out.add(line.toString()); return out;
 }
 private static String joinPretty(Collection<String> values){ return values.stream().map(BamsIdentitySelectionScreen::pretty).collect(Collectors.joining(", ")); }
 /**
  * Attributes are read in enum order and kept by sign, so zero values never appear. The physical
  * damage multiplier is listed only among strengths and only above 1.001; for example, 1.25 prints
  * as Physical Damage +25%.
  */
 private static List<String> traitLines(BamsTraitProfile p,boolean positive,boolean percent){ List<String> out=new ArrayList<>(); for(BamsAttributeType a:BamsAttributeType.values()){ int v=p.attribute(a); if(positive?v>0:v<0) out.add(pretty(a.name())+" "+(v>0?"+":"")+v+(percent?"%":"")); } if(positive&&p.physicalDamageMultiplier()>1.001) out.add("Physical Damage +"+Math.round((p.physicalDamageMultiplier()-1)*100)+"%"); return out; }
 /**
  * Returns the definition for the current mode's selection, or null when nothing is selected or
  * the registry does not find the id.
  */
 private Object selected(){ return mode==Mode.ORIGIN?(selectedOrigin==null?null:BamsOriginRegistry.get(selectedOrigin).orElse(null)):(selectedAffinity==null?null:BamsBloodlineRegistry.get(selectedAffinity).orElse(null)); }
 /**
  * These helpers assume every entry is an OriginDefinition or a BloodlineDefinition; any other
  * object fails the cast.
  */
 private static ResourceLocation id(Object o){ return o instanceof OriginDefinition d?d.id():((BloodlineDefinition)o).id(); } private static String name(Object o){ return o instanceof OriginDefinition d?d.displayName():((BloodlineDefinition)o).displayName(); }
 private static BamsTraitProfile traits(Object o){ return o instanceof OriginDefinition d?d.traits():((BloodlineDefinition)o).traits(); }
 private static List<String> wrap(String t,int max){ List<String> out=new ArrayList<>(); StringBuilder line=new StringBuilder(); for(String word:t.split(" ")){ if(line.length()>0&&line.length()+word.length()+1>max){out.add(line.toString());line.setLength(0);} if(line.length()>0)line.append(' '); line.append(word);} if(line.length()>0)out.add(line.toString()); return out; }
 /**
  * pretty turns underscores into spaces and capitalises only the first letter, so fire_storm
  * becomes Fire storm; it needs a non-empty string. Tiers 1 to 5 each get their own colour, and
  * every other tier shares the default.
  */
 private static String pretty(String s){ s=s.replace('_',' '); return Character.toUpperCase(s.charAt(0))+s.substring(1); } private static int tierColor(int t){ return switch(t){case 1->0xFFBFC7D5;case 2->0xFF6EDB83;case 3->0xFF63B7FF;case 4->0xFFC67CFF;case 5->0xFFFFB64D;default->0xFFFFE06A;}; }
 /**
  * Fills the rectangle, then draws a one-pixel border along its four inner edges.
  */
 private static void panel(GuiGraphics g,int x1,int y1,int x2,int y2,int f,int b){ g.m_280509_(x1,y1,x2,y2,f); g.m_280509_(x1,y1,x2,y1+1,b); g.m_280509_(x1,y2-1,x2,y2,b); g.m_280509_(x1,y1,x1+1,y2,b); g.m_280509_(x2-1,y1,x2,y2,b); }
 /**
  * Widgets get the click first. The row index uses the same listTop, ROW_H and visible row count
  * as drawing.
  * Selecting resets detail scroll, not list scroll.
  */
 @Override public boolean m_6375_(double mx,double my,int button){ if(super.m_6375_(mx,my,button)) return true; int cx=f_96543_/2, top=84, bottom=f_96544_-42, listTop=top+24; if(mx>=cx-240&&mx<=cx-15&&my>=listTop&&my<listTop+Math.max(1,(bottom-listTop-12)/ROW_H)*ROW_H){ int idx=scroll+(int)((my-listTop)/ROW_H); List<?> v=entries(); if(idx>=0&&idx<v.size()){ Object o=v.get(idx); if(o instanceof OriginDefinition d)selectedOrigin=d.id(); else selectedAffinity=((BloodlineDefinition)o).id(); detailScroll=0; return true; } } return false; }
 /**
  * The wheel over the detail panel moves its text 18 pixels per notch, clamped at once. Anywhere
  * else it moves the list 3 rows, left unclamped here because drawing clamps it. The event is
  * always reported as handled.
  */
 @Override public boolean m_6050_(double mx,double my,double delta){ int cx=f_96543_/2, top=84, bottom=f_96544_-42; if(mx>=cx+5&&mx<=cx+250&&my>=top&&my<=bottom){ detailScroll += delta<0?18:-18; detailScroll=Math.max(0,Math.min(detailScroll,detailMaxScroll)); } else scroll+=delta<0?3:-3; return true; } @Override public boolean m_7043_(){return false;}
}
