/*
 * Keeps a fixed list of seventeen elements and two immutable tables, one of the elements each
 * attacker beats and one of the attackers each defender resists, and derives damage multipliers
 * from them and from a player's bloodline and origin. outgoing scales a player's own attacks, and
 * incoming multiplies the attacker's effectiveness over every affinity the player holds. The
 * lookup helpers return sorted, unmodifiable lists. Nothing here changes after class
 * initialisation.
 */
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
     * The iteration order of resonanceCount, incoming and weakTo follows this list, and isElement
     * accepts only exact, case-sensitive matches from it.
     */
    public static final List<String> ELEMENTS=List.of("fire","water","earth","wind","lightning","ice","nature","light","dark","physical","poison","blood","arcane","void","chaos","time","space");
    /**
     * Maps an attacker to the defenders it deals 1.5x against, and every element lists exactly
     * two. Map.ofEntries would throw on a repeated key.
     */
    private static final Map<String,Set<String>> STRONG=Map.ofEntries(
            entry("fire","ice","nature"),entry("water","fire","earth"),entry("earth","lightning","poison"),
            entry("wind","earth","poison"),entry("lightning","water","wind"),entry("ice","wind","nature"),
            entry("nature","water","earth"),entry("light","dark","void"),entry("dark","light","arcane"),
            entry("physical","arcane","ice"),entry("poison","nature","blood"),entry("blood","physical","dark"),
            entry("arcane","physical","chaos"),entry("void","arcane","space"),entry("chaos","time","light"),
            entry("time","space","chaos"),entry("space","void","time"));
    /**
     * Maps a defender to the attackers it takes half damage from, and every element resists
     * itself.
     */
    private static final Map<String,Set<String>> RESISTS=Map.ofEntries(
            entry("fire","fire","nature"),entry("water","water","fire"),entry("earth","earth","lightning"),
            entry("wind","wind","earth"),entry("lightning","lightning","wind"),entry("ice","ice","water"),
            entry("nature","nature","earth"),entry("light","light","arcane"),entry("dark","dark","void"),
            entry("physical","physical","blood"),entry("poison","poison","nature"),entry("blood","blood","physical"),
            entry("arcane","arcane","light"),entry("void","void","dark"),entry("chaos","chaos","arcane"),
            entry("time","time","space"),entry("space","space","time"));
    /**
     * Set.of throws if the same element is listed twice for one key.
     */
    private static Map.Entry<String,Set<String>> entry(String element,String... others){return Map.entry(element,Set.of(others));}
    public static ResourceLocation id(String element){return ResourceLocation.fromNamespaceAndPath("bams",element);}
    public static boolean isElement(String element){return element!=null&&ELEMENTS.contains(element);}
    public static boolean has(BamsPlayerData data,String element){return data!=null&&data.hasBloodlineAffinity(id(element));}
    /**
     * Requires both the bloodline affinity and an origin tagged bams:affinity_<element>, so a
     * player with no origin or an unregistered one never resonates.
     */
    public static boolean resonates(BamsPlayerData data,String element){return data!=null&&has(data,element)&&data.origin().flatMap(BamsOriginRegistry::get).map(origin->origin.tags().contains(ResourceLocation.fromNamespaceAndPath("bams","affinity_"+element))).orElse(false);}
    public static int resonanceCount(BamsPlayerData data){int count=0;for(String element:ELEMENTS)if(resonates(data,element))count++;return count;}
    /**
     * No affinity gives 1, the affinity alone gives 1.2, and resonance gives 1.35.
     */
    public static double outgoing(BamsPlayerData data,String element){if(!has(data,element))return 1;return resonates(data,element)?1.35:1.2;}
    /**
     * The strong table is checked first, so blood attacking physical gives 1.5 even though
     * physical lists blood among its resistances. Unknown elements fall through to 1.
     */
    public static double effectiveness(String attacker,String defender){if(attacker==null||defender==null)return 1;if(STRONG.getOrDefault(attacker,Set.of()).contains(defender))return 1.5;if(RESISTS.getOrDefault(defender,Set.of()).contains(attacker))return .5;return 1;}
    /**
     * A fire attack against a player holding ice and nature gives 1.5 x 1.5 = 2.25. Against fire
     * and water it gives .5 x .5 = .25.
     */
    public static double incoming(BamsPlayerData data,String attacker){if(data==null||attacker==null)return 1;double multiplier=1;for(String defender:ELEMENTS)if(has(data,defender))multiplier*=effectiveness(attacker,defender);return multiplier;}
    public static List<String> strongAgainst(String element){return sorted(STRONG.getOrDefault(element,Set.of()));}
    public static List<String> resistedBy(String element){return sorted(RESISTS.getOrDefault(element,Set.of()));}
    /**
     * Inverts the strong table. For earth it finds water, wind and nature, returned sorted as
     * [nature, water, wind].
     */
    public static List<String> weakTo(String defender){List<String>out=new ArrayList<>();for(String attacker:ELEMENTS)if(STRONG.getOrDefault(attacker,Set.of()).contains(defender))out.add(attacker);Collections.sort(out);return List.copyOf(out);}
    /**
     * Returns the alphabetically first attacker, so earth gives "nature". It returns null when no
     * attacker is strong against the element.
     */
    public static String weakness(String element){List<String>weaknesses=weakTo(element);return weaknesses.isEmpty()?null:weaknesses.get(0);}
    /**
     * Sorting makes the order stable, because Set.of has no defined iteration order.
     */
    private static List<String> sorted(Collection<String>values){List<String>list=new ArrayList<>(values);Collections.sort(list);return List.copyOf(list);}
}
