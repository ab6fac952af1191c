/*
 * Describes one origin with the same shape as a bloodline: tier, required reincarnation count,
 * tags, evolutions, evolution requirements and traits. Validation and defaulting happen only in
 * the canonical constructor. The three shorter constructors all delegate to it with an empty
 * description and, where omitted, empty evolution data and the NONE profile.
 */
package com.renbemex.core.api;

import com.renbemex.core.requirement.BamsRequirement;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public record OriginDefinition(ResourceLocation id, String displayName, String description, int tier, int minReincarnation,
                               Set<ResourceLocation> tags, Set<ResourceLocation> evolutions, List<BamsRequirement> evolutionRequirements,
                               BamsTraitProfile traits) {
    public OriginDefinition {
        // An out-of-range tier or a negative minReincarnation throws IllegalArgumentException
        // before any defaulting runs.
        if (tier < 1 || tier > 6) throw new IllegalArgumentException("Origin tier must be 1-6");
        if (minReincarnation < 0) throw new IllegalArgumentException("Minimum reincarnation cannot be negative");
        displayName = displayName == null || displayName.isBlank() ? id.m_135815_() : displayName;
        description = description == null || description.isBlank() ? "A lineage with its own strengths, weaknesses, and evolutionary possibilities." : description;
        // Set.copyOf and List.copyOf make immutable copies, so later changes to the caller's
        // collections do not reach the record; null collections become empty.
        tags = Set.copyOf(tags == null ? Set.of() : tags);
        evolutions = Set.copyOf(evolutions == null ? Set.of() : evolutions);
        evolutionRequirements = List.copyOf(evolutionRequirements == null ? List.of() : evolutionRequirements);
        traits = traits == null ? BamsTraitProfile.NONE : traits;
    }
    public OriginDefinition(ResourceLocation id, String displayName, int tier, int minReincarnation,
                            Set<ResourceLocation> tags, Set<ResourceLocation> evolutions, List<BamsRequirement> evolutionRequirements) {
        this(id, displayName, "", tier, minReincarnation, tags, evolutions, evolutionRequirements, BamsTraitProfile.NONE);
    }
    public OriginDefinition(ResourceLocation id, String displayName, int tier, int minReincarnation,
                            Set<ResourceLocation> tags, Set<ResourceLocation> evolutions) {
        this(id, displayName, "", tier, minReincarnation, tags, evolutions, List.of(), BamsTraitProfile.NONE);
    }
    public OriginDefinition(ResourceLocation id, int tier, Set<ResourceLocation> tags) {
        // Uses id.m_135815_() as the name and BamsTierUnlocks.minimumReincarnation(tier) as
        // minReincarnation, and gives no evolutions.
        this(id, id.m_135815_(), "", tier, BamsTierUnlocks.minimumReincarnation(tier), tags, Set.of(), List.of(), BamsTraitProfile.NONE);
    }
}
