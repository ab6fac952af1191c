/*
 * Static store of proficiency definitions keyed by id, kept in insertion order and rebuilt by the
 * JSON loader. beginDataReload clears it, registerDataProficiency adds or replaces a definition by
 * id, and finishDataReload does nothing.
 */
package com.renbemex.core.proficiency;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class BamsProficiencyRegistry {
    private static final Map<ResourceLocation, BamsProficiencyDefinition> DEFINITIONS =
            new LinkedHashMap<>();

    private BamsProficiencyRegistry() {
    }

    public static void beginDataReload() {
        DEFINITIONS.clear();
    }

    public static void registerDataProficiency(BamsProficiencyDefinition definition) {
        // A null definition is ignored instead of failing.
        if (definition != null) {
            DEFINITIONS.put(definition.id(), definition);
        }
    }

    public static void finishDataReload() {
    }

    public static Optional<BamsProficiencyDefinition> get(ResourceLocation id) {
        return Optional.ofNullable(DEFINITIONS.get(id));
    }

    public static Collection<BamsProficiencyDefinition> all() {
        // Returns an immutable copy, so a later reload does not change a list a caller already
        // holds.
        return List.copyOf(DEFINITIONS.values());
    }

    public static int size() {
        return DEFINITIONS.size();
    }
}
