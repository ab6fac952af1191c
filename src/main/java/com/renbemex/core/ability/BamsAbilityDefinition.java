/*
 * Immutable description of one ability whose compact constructor normalises its inputs, plus a
 * check of whether a player's data meets the ability's level and affinity requirements.
 */
package com.renbemex.core.ability;

import com.renbemex.core.player.BamsPlayerData;

import net.minecraft.resources.ResourceLocation;

public record BamsAbilityDefinition(
        ResourceLocation id,
        String displayName,
        String description,
        String tier,
        int requiredLevel,
        ResourceLocation affinity,
        int cooldownTicks,
        double manaCost,
        double staminaCost,
        double lifesteal
) {
    /**
     * Only a null id is rejected; every other field gets a fallback or a clamp. For example,
     * requiredLevel 0 becomes 1, a cooldown of -5 becomes 0, and lifesteal 1.5 becomes 1.0.
     */
    public BamsAbilityDefinition {
        if (id == null) {
            throw new IllegalArgumentException("Ability id cannot be null");
        }
        displayName = displayName == null || displayName.isBlank() ? id.m_135815_() : displayName;
        description = description == null ? "" : description;
        tier = tier == null ? "Starter" : tier;
        requiredLevel = Math.max(1, requiredLevel);
        cooldownTicks = Math.max(0, cooldownTicks);
        manaCost = Math.max(0.0D, manaCost);
        staminaCost = Math.max(0.0D, staminaCost);
        lifesteal = Math.max(0.0D, Math.min(1.0D, lifesteal));
    }

    /**
     * Null data is always locked, and a null affinity lets any player in once they reach the
     * required level.
     */
    public boolean unlockedFor(BamsPlayerData data) {
        return data != null && data.level() >= requiredLevel && (affinity == null || data.hasBloodlineAffinity(affinity));
    }
}
