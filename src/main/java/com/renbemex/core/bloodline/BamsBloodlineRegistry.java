/*
 * Holds the current bloodline definitions in a static insertion-ordered map keyed by definition
 * id, which replace fills during reloads. Lookups return an Optional, all() returns a copied list,
 * and roots() keeps the definitions that no other definition lists among its evolutions.
 */
package com.renbemex.core.bloodline;

import com.renbemex.core.api.BloodlineDefinition;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class BamsBloodlineRegistry {
    private static final Map<ResourceLocation, BloodlineDefinition> VALUES = new LinkedHashMap<>();
    private BamsBloodlineRegistry() {}
    /**
     * The map is cleared before refilling, so ids absent from a reload disappear. A repeated id
     * keeps the last definition but the position of its first insertion.
     */
    public static synchronized void replace(Collection<BloodlineDefinition> values) { VALUES.clear(); for (BloodlineDefinition definition : values) VALUES.put(definition.id(), definition); }
    public static Optional<BloodlineDefinition> get(ResourceLocation id) { return Optional.ofNullable(VALUES.get(id)); }
    public static Collection<BloodlineDefinition> all() { return List.copyOf(VALUES.values()); }
    /**
     * Every call scans all definitions, so roots() takes quadratic time. If A lists B as an
     * evolution, B is not a root, and a definition listing itself is never one.
     */
    public static boolean isRoot(ResourceLocation id) { return id != null && VALUES.containsKey(id) && VALUES.values().stream().noneMatch(v -> v.evolutions().contains(id)); }
    public static Collection<BloodlineDefinition> roots() { return VALUES.values().stream().filter(v -> isRoot(v.id())).toList(); }
    public static int size() { return VALUES.size(); }
}
