/*
 * Immutable description of one condition a player must satisfy, made of a type, an optional target
 * id and a non-negative amount. The static factories fix the shape for each type. Flag-like kinds
 * such as origin, bloodline, ability, advancement and quest store 1, while level, count and amount
 * kinds carry a minimum. BamsRequirementEvaluator reads these fields to judge a player, and
 * BamsRequirementJson builds them from data files.
 */
package com.renbemex.core.requirement;

import net.minecraft.resources.ResourceLocation;

public final class BamsRequirement {
    private final BamsRequirementType type;
    private final ResourceLocation target;
    private final long value;

    /**
     * Only the type is mandatory. The target may be null, and the evaluator treats a type that
     * needs a target as unmet when it is missing.
     */
    public BamsRequirement(BamsRequirementType type, ResourceLocation target, long value) {
        if (type == null) {
            throw new IllegalArgumentException("Requirement type cannot be null.");
        }

        this.type = type;
        this.target = target;
        // Negative values are stored as 0, so a value of -5 becomes a minimum of 0.
        this.value = Math.max(0L, value);
    }

    public BamsRequirementType type() {
        return this.type;
    }

    public ResourceLocation target() {
        return this.target;
    }

    public long value() {
        return this.value;
    }

    public static BamsRequirement playerLevel(int minimumLevel) {
        // Carries no target because the check reads the player's own level.
        return new BamsRequirement(BamsRequirementType.PLAYER_LEVEL, null, minimumLevel);
    }

    public static BamsRequirement classLevel(ResourceLocation classId, int minimumLevel) {
        return new BamsRequirement(BamsRequirementType.CLASS_LEVEL, classId, minimumLevel);
    }

    public static BamsRequirement attribute(ResourceLocation attributeId, int minimumValue) {
        return new BamsRequirement(BamsRequirementType.ATTRIBUTE, attributeId, minimumValue);
    }

    public static BamsRequirement origin(ResourceLocation originId) {
        return new BamsRequirement(BamsRequirementType.ORIGIN, originId, 1L);
    }

    public static BamsRequirement bloodline(ResourceLocation bloodlineId) {
        return new BamsRequirement(BamsRequirementType.BLOODLINE, bloodlineId, 1L);
    }

    public static BamsRequirement ability(ResourceLocation abilityId) {
        return new BamsRequirement(BamsRequirementType.ABILITY, abilityId, 1L);
    }

    public static BamsRequirement proficiencyLevel(ResourceLocation proficiencyId, int minimumLevel) {
        return new BamsRequirement(BamsRequirementType.PROFICIENCY_LEVEL, proficiencyId, minimumLevel);
    }

    public static BamsRequirement item(ResourceLocation itemId, int amount) {
        // Amounts below 1 are raised to 1, so item(id, 0) asks for one item; kill does the same.
        return new BamsRequirement(BamsRequirementType.ITEM, itemId, Math.max(1, amount));
    }

    public static BamsRequirement kill(ResourceLocation entityId, int amount) {
        return new BamsRequirement(BamsRequirementType.KILL, entityId, Math.max(1, amount));
    }

    public static BamsRequirement advancement(ResourceLocation advancementId) {
        return new BamsRequirement(BamsRequirementType.ADVANCEMENT, advancementId, 1L);
    }

    public static BamsRequirement quest(ResourceLocation questId) {
        return new BamsRequirement(BamsRequirementType.QUEST, questId, 1L);
    }

    public static BamsRequirement reincarnations(int minimumCount) {
        return new BamsRequirement(BamsRequirementType.REINCARNATION_COUNT, null, minimumCount);
    }

    public static BamsRequirement classLegacy(ResourceLocation classId, int minimumLegacy) {
        return new BamsRequirement(BamsRequirementType.CLASS_LEGACY, classId, minimumLegacy);
    }

    /**
     * Unlike the other factories, this one passes a long straight through, which the constructor
     * still clamps at 0.
     */
    public static BamsRequirement custom(ResourceLocation requirementId, long value) {
        return new BamsRequirement(BamsRequirementType.CUSTOM, requirementId, value);
    }

    @Override
    public String toString() {
        return "BamsRequirement{type=" + this.type + ", target=" + this.target + ", value=" + this.value + "}";
    }
}
