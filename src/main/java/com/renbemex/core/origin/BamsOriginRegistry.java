/*
 * Process-wide table of origin definitions keyed by id, in insertion order. The JSON loader fills
 * it through replace, which clears and refills it, so a later definition with the same id
 * overwrites an earlier one. Lookups read the map directly, and roots derives the entry origins by
 * checking every definition's evolutions.
 */
package com.renbemex.core.origin;

import com.renbemex.core.api.OriginDefinition;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class BamsOriginRegistry
{
    private static final Map<ResourceLocation, OriginDefinition> VALUES = new LinkedHashMap<>();

    private BamsOriginRegistry()
    {
    }

    public static synchronized void replace(Collection<OriginDefinition> definitions)
    {
        VALUES.clear();

        for (OriginDefinition value : definitions)
        {
            VALUES.put(value.id(), value);
        }
    }

    public static Optional<OriginDefinition> get(ResourceLocation id)
    {
        return Optional.ofNullable(VALUES.get(id));
    }

    public static Collection<OriginDefinition> all()
    {
        return List.copyOf(VALUES.values());
    }

    // A root origin is a known origin that no other origin evolves into.
    public static boolean isRoot(ResourceLocation id)
    {
        return id != null
            && VALUES.containsKey(id)
            && VALUES.values().stream().noneMatch(candidate -> candidate.evolutions().contains(id));
    }

    public static Collection<OriginDefinition> roots()
    {
        // isRoot scans every value for each entry, so this is quadratic in the number of origins;
        // with A evolving into B, only A is returned.
        return VALUES.values().stream().filter(value -> isRoot(value.id())).toList();
    }

    public static int size()
    {
        return VALUES.size();
    }
}
