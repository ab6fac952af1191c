package com.renbemex.core.affinity;

import com.renbemex.core.origin.BamsOriginRegistry;
import com.renbemex.core.player.BamsPlayerData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** Shared affinity rules for bloodlines, resonance and combat modifiers. */
public final class BamsAffinityService {
    private BamsAffinityService(){}
    /**
     * These names must match the affinity strings used by the ability catalog. resonanceCount
     * walks them in this order.
     */
    public static final List<String> ELEMENTS=List.of("fire","water","earth","wind","lightning","ice","nature","light","dark","physical","poison","blood","arcane","void","chaos","time","space");
    /**
     * Each attacking element is strong against exactly two others.
     */
    private static final Map<String,Set<String>> STRONG=Map.ofEntries(
            e("fire","ice","nature"),e("water","fire","earth"),e("earth","lightning","poison"),
            e("wind","earth","poison"),e("lightning","water","wind"),e("ice","wind","nature"),
            e("nature","water","earth"),e("light","dark","void"),e("dark","light","arcane"),
            e("physical","arcane","ice"),e("poison","nature","blood"),e("blood","physical","dark"),
            e("arcane","physical","chaos"),e("void","arcane","space"),e("chaos","time","light"),
            e("time","space","chaos"),e("space","void","time"));
    /**
     * Each defender resists attacks of its own element plus one other.
     */
    private static final Map<String,Set<String>> RESISTS=Map.ofEntries(
            e("fire","fire","nature"),e("water","water","fire"),e("earth","earth","lightning"),
            e("wind","wind","earth"),e("lightning","lightning","wind"),e("ice","ice","water"),
            e("nature","nature","earth"),e("light","light","arcane"),e("dark","dark","void"),
            e("physical","physical","blood"),e("poison","poison","nature"),e("blood","blood","physical"),
            e("arcane","arcane","light"),e("void","void","dark"),e("chaos","chaos","arcane"),
            e("time","time","space"),e("space","space","time"));
    private static Map.Entry<String,Set<String>> e(String k,String... v){return Map.entry(k,Set.of(v));}
    public static ResourceLocation id(String element){return ResourceLocation.fromNamespaceAndPath("bams",element);}
    public static boolean isElement(String element){return element!=null&&ELEMENTS.contains(element);}
    public static boolean has(BamsPlayerData d,String element){return d!=null&&d.hasBloodlineAffinity(id(element));}
    /**
     * Resonance needs both the bloodline affinity and an origin tagged bams:affinity_<element>. A
     * player with no origin, or an unregistered one, never resonates.
     */
    public static boolean resonates(BamsPlayerData d,String element){return d!=null&&has(d,element)&&d.origin().flatMap(BamsOriginRegistry::get).map(o->o.tags().contains(ResourceLocation.fromNamespaceAndPath("bams","affinity_"+element))).orElse(false);}
    public static int resonanceCount(BamsPlayerData d){int n=0;for(String e:ELEMENTS)if(resonates(d,e))n++;return n;}
    /**
     * Gives 1 without the affinity, 1.2 with it, and 1.35 when it also resonates.
     */
    public static double outgoing(BamsPlayerData d,String element){if(!has(d,element))return 1;return resonates(d,element)?1.35:1.2;}
    /**
     * Strength is checked before resistance, so a 1.5 match wins over a resist. Null or unknown
     * names give 1, and an element hitting itself gives .5.
     */
    public static double effectiveness(String attacker,String defender){if(attacker==null||defender==null)return 1;if(STRONG.getOrDefault(attacker,Set.of()).contains(defender))return 1.5;if(RESISTS.getOrDefault(defender,Set.of()).contains(attacker))return .5;return 1;}
    /**
     * One factor is applied per held affinity, so weaknesses compound. Fire hitting a
     * fire-and-nature holder gives .5 × 1.5 = .75, and a player with no affinities takes 1.
     */
    public static double incoming(BamsPlayerData d,String attacker){if(d==null||attacker==null)return 1;double m=1;for(String defender:ELEMENTS)if(has(d,defender))m*=effectiveness(attacker,defender);return m;}
    public static List<String> strongAgainst(String element){return sorted(STRONG.getOrDefault(element,Set.of()));}
    public static List<String> resistedBy(String element){return sorted(RESISTS.getOrDefault(element,Set.of()));}
    /**
     * The result is sorted and unmodifiable. An element nothing is strong against gives an empty
     * list.
     */
    public static List<String> weakTo(String defender){List<String>out=new ArrayList<>();for(String a:ELEMENTS)if(STRONG.getOrDefault(a,Set.of()).contains(defender))out.add(a);Collections.sort(out);return List.copyOf(out);}
    /**
     * Picks the first attacker alphabetically. Earth is weak to nature, water and wind, so this
     * returns nature, and it returns null when nothing is strong against the element.
     */
    public static String weakness(String element){List<String>w=weakTo(element);return w.isEmpty()?null:w.get(0);}
    private static List<String> sorted(Collection<String>s){List<String>o=new ArrayList<>(s);Collections.sort(o);return List.copyOf(o);}
}
