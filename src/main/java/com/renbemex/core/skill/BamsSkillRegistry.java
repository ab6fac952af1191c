/*
 * Holds the current skill definitions in a static map keyed by id, filled by BamsSkillJsonLoader
 * between beginDataReload and finishDataReload. Insertion order is kept, a later definition with
 * the same id replaces the earlier one, and all() returns an unmodifiable snapshot.
 */
package com.renbemex.core.skill;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class BamsSkillRegistry {
    private static final Map<ResourceLocation, BamsSkillDefinition> DEFINITIONS = new LinkedHashMap<>();
    private BamsSkillRegistry() {}
    public static void beginDataReload() { DEFINITIONS.clear(); }
    /**
     * Null definitions are ignored.
     */
    public static void registerDataSkill(BamsSkillDefinition definition) { if (definition != null) DEFINITIONS.put(definition.id(), definition); }
    public static void finishDataReload() {}
    public static Optional<BamsSkillDefinition> get(ResourceLocation id) { return Optional.ofNullable(DEFINITIONS.get(id)); }
    public static Collection<BamsSkillDefinition> all() { return List.copyOf(DEFINITIONS.values()); }
    public static int size() { return DEFINITIONS.size(); }
}
