/*
 * Describes one skill and normalises its input on construction. Only a null id is rejected; text,
 * type and lists become non-null, the rank cap becomes at least 1 and the cost becomes
 * non-negative. Class and proficiency ids stay nullable, and BamsSkillManager reads null as no
 * restriction.
 */
package com.renbemex.core.skill;

import com.renbemex.core.requirement.BamsRequirement;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public record BamsSkillDefinition(ResourceLocation id, String displayName, String description, BamsSkillType type, ResourceLocation classId, ResourceLocation proficiencyId, int maxRank, int skillPointCost, List<ResourceLocation> prerequisites, List<BamsRequirement> requirements) {

    public BamsSkillDefinition {
        if (id == null) throw new IllegalArgumentException("Skill id cannot be null.");
        // A blank name falls back to the id's m_135815_ value.
        displayName = displayName == null || displayName.isBlank() ? id.m_135815_() : displayName;
        description = description == null ? "" : description;
        type = type == null ? BamsSkillType.PASSIVE : type;
        maxRank = Math.max(1, maxRank);
        skillPointCost = Math.max(0, skillPointCost);
        // List.copyOf makes unmodifiable copies and throws NullPointerException if any element is
        // null.
        prerequisites = prerequisites == null ? List.of() : List.copyOf(prerequisites);
        requirements = requirements == null ? List.of() : List.copyOf(requirements);
    }
}
