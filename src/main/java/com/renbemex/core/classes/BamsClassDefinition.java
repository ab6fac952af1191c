/*
 * Holds one immutable class definition: its id and text, its tags, an optional parent id, the ids
 * of the classes it can evolve into, and the requirements a player must meet to take it. The
 * constructor copies each incoming collection and puts an empty one in place of null, so later
 * code never has to null-check them, and the getters return read-only views. A null parent marks a
 * base class and a non-null parent marks an evolution. BamsClassEvolution reads the target's
 * parentClassId together with the current class's canEvolveInto to check a change of class.
 */
package com.renbemex.core.classes;

import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.requirement.BamsRequirement;
import com.renbemex.core.requirement.BamsRequirementEvaluator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class BamsClassDefinition {

    private final ResourceLocation id;
    private final String displayName;
    private final String description;
    private final Set<String> tags;

    private final ResourceLocation parentClassId;
    private final Set<ResourceLocation> evolutions;

    private final List<BamsRequirement> requirements;

    public BamsClassDefinition(
            ResourceLocation id,
            String displayName,
            String description,
            Set<String> tags,
            ResourceLocation parentClassId,
            Set<ResourceLocation> evolutions,
            List<BamsRequirement> requirements
    ) {
        // The id is the only required argument, and it also supplies the fallback display name, so
        // it has to be checked before the display name is worked out.
        if (id == null) {
            throw new IllegalArgumentException("Class ID cannot be null.");
        }

        this.id = id;

        // A null or whitespace-only name falls back to the value m_135815_ yields for the id,
        // which is the same fallback the JSON loader uses.
        this.displayName = displayName == null || displayName.isBlank()
                ? id.m_135815_()
                : displayName;

        this.description = description == null
                ? ""
                : description;

        // Collections are copied rather than stored, so a caller that later changes its own set or
        // list does not change this definition.
        this.tags = tags == null
                ? new HashSet<>()
                : new HashSet<>(tags);

        this.parentClassId = parentClassId;

        this.evolutions = evolutions == null
                ? new HashSet<>()
                : new HashSet<>(evolutions);

        this.requirements = requirements == null
                ? new ArrayList<>()
                : new ArrayList<>(requirements);
    }

    /**
     * Convenience form with no requirements, so meetsRequirements returns true for any non-null
     * player data.
     */
    public BamsClassDefinition(
            ResourceLocation id,
            String displayName,
            String description,
            Set<String> tags,
            ResourceLocation parentClassId,
            Set<ResourceLocation> evolutions
    ) {
        this(
                id,
                displayName,
                description,
                tags,
                parentClassId,
                evolutions,
                List.of()
        );
    }

    /**
     * Convenience form for a base class, with no parent, no evolutions and no requirements.
     */
    public BamsClassDefinition(
            ResourceLocation id,
            String displayName,
            String description,
            Set<String> tags
    ) {
        this(
                id,
                displayName,
                description,
                tags,
                null,
                Set.of(),
                List.of()
        );
    }

    public ResourceLocation id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public String description() {
        return description;
    }

    public Set<String> tags() {
        return Collections.unmodifiableSet(tags);
    }

    public ResourceLocation parentClassId() {
        return parentClassId;
    }

    public Set<ResourceLocation> evolutions() {
        return Collections.unmodifiableSet(evolutions);
    }

    public List<BamsRequirement> requirements() {
        return Collections.unmodifiableList(requirements);
    }

    /**
     * The query is lowercased before lookup, so "Warrior" matches a stored "warrior"; the JSON
     * loader stores tags already lowercased.
     */
    public boolean hasTag(String tag) {
        if (tag == null) {
            return false;
        }

        return tags.contains(tag.toLowerCase());
    }

    public boolean isBaseClass() {
        return parentClassId == null;
    }

    public boolean isEvolution() {
        return parentClassId != null;
    }

    public boolean hasEvolutions() {
        return !evolutions.isEmpty();
    }

    public boolean canEvolveInto(ResourceLocation targetClassId) {
        if (targetClassId == null) {
            return false;
        }

        return evolutions.contains(targetClassId);
    }

    public boolean hasRequirements() {
        return !requirements.isEmpty();
    }

    /**
     * Null player data fails, and an empty list passes without calling the evaluator; otherwise
     * the result comes entirely from BamsRequirementEvaluator.meetsAll.
     */
    public boolean meetsRequirements(BamsPlayerData playerData) {
        if (playerData == null) {
            return false;
        }

        if (requirements.isEmpty()) {
            return true;
        }

        return BamsRequirementEvaluator.meetsAll(playerData, requirements);
    }

    /**
     * The same for every definition; the same 250 and 300 thresholds are hard-coded in
     * BamsClassProgress and BamsClassProgression.
     */
    public int masteryLevel() {
        return 250;
    }

    public int ultimateLevel() {
        return 300;
    }

    @Override
    public String toString() {
        return "BamsClassDefinition{"
                + "id=" + id
                + ", displayName='" + displayName + '\''
                + ", parentClassId=" + parentClassId
                + ", evolutions=" + evolutions
                + ", requirements=" + requirements
                + ", tags=" + tags
                + '}';
    }
}
