/*
 * Immutable proficiency definition whose compact constructor rejects a null id, uses
 * id.m_135815_() for a null or blank display name, turns a null description into empty text and
 * raises maxLevel to at least 1.
 */
package com.renbemex.core.proficiency;

import net.minecraft.resources.ResourceLocation;

public record BamsProficiencyDefinition(ResourceLocation id, String displayName, String description, int maxLevel) {
    public BamsProficiencyDefinition {
        if (id == null) {
            throw new IllegalArgumentException("Proficiency id cannot be null.");
        }

        displayName = displayName == null || displayName.isBlank()
                ? id.m_135815_()
                : displayName;

        description = description == null ? "" : description;
        maxLevel = Math.max(1, maxLevel);
    }
}
