/*
 * Describes one bloodline: its tier, required reincarnation count, tags, possible evolutions with
 * their requirements, and the trait profile it grants. The canonical constructor checks ranges and
 * replaces nulls and blanks with defaults, so every instance holds non-null immutable collections
 * and a non-null profile.
 */
package com.renbemex.core.api;

import com.renbemex.core.requirement.BamsRequirement;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public record BloodlineDefinition(ResourceLocation id, String displayName, String description, int tier, int minReincarnation,
                                  Set<ResourceLocation> tags, Set<ResourceLocation> evolutions, List<BamsRequirement> evolutionRequirements,
                                  BamsTraitProfile traits) {
    public BloodlineDefinition {
        // The tier must be 1 to 6 and minReincarnation must not be negative; either violation
        // throws IllegalArgumentException, also when reached through the shorter constructors.
        if (tier < 1 || tier > 6) throw new IllegalArgumentException("Bloodline tier must be 1-6");
        if (minReincarnation < 0) throw new IllegalArgumentException("Minimum reincarnation cannot be negative");
        // A null or blank name falls back to id.m_135815_().
        displayName = displayName == null || displayName.isBlank() ? id.m_135815_() : displayName;
        description = description == null || description.isBlank() ? "An elemental affinity carried by the soul across reincarnations." : description;
        tags = Set.copyOf(tags == null ? Set.of() : tags);
        evolutions = Set.copyOf(evolutions == null ? Set.of() : evolutions);
        evolutionRequirements = List.copyOf(evolutionRequirements == null ? List.of() : evolutionRequirements);
        traits = traits == null ? BamsTraitProfile.NONE : traits;
    }
    public BloodlineDefinition(ResourceLocation id, String displayName, int tier, int minReincarnation,
                               Set<ResourceLocation> tags, Set<ResourceLocation> evolutions) {
        this(id, displayName, "", tier, minReincarnation, tags, evolutions, List.of(), BamsTraitProfile.NONE);
    }
    public BloodlineDefinition(ResourceLocation id, int tier, Set<ResourceLocation> tags) {
        // Takes minReincarnation from BamsTierUnlocks.minimumReincarnation(tier) and passes an
        // empty description, which the canonical constructor swaps for the default text.
        this(id, id.m_135815_(), "", tier, BamsTierUnlocks.minimumReincarnation(tier), tags, Set.of(), List.of(), BamsTraitProfile.NONE);
    }
}
