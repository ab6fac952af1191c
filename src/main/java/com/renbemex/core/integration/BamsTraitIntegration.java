/*
 * Combines the trait profiles of a player's Origin and Bloodline affinities into attribute bonuses
 * and stat multipliers. Integer attribute bonuses are summed over every id in bloodlineAffinities.
 * Each double multiplier starts from the Origin profile's value and is multiplied by the matching
 * multiplier of every affinity. Unregistered affinity ids add 0 to sums and 1.0 to products, and
 * null data or a missing Origin falls back to BamsTraitProfile.NONE. BamsProgressionIntegration
 * reads originAttributePercent and bloodlineAttributeBonus when it computes effective attributes.
 */
package com.renbemex.core.integration;

import com.renbemex.core.api.BamsTraitProfile;
import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.bloodline.BamsBloodlineRegistry;
import com.renbemex.core.origin.BamsOriginRegistry;
import com.renbemex.core.player.BamsPlayerData;

import net.minecraft.resources.ResourceLocation;

/** Applies Origin and Bloodline trait profiles through one central calculation. */
public final class BamsTraitIntegration {

    private BamsTraitIntegration() {}

    public static int originAttributePercent(BamsPlayerData data, BamsAttributeType type) {
        // Returns the Origin profile's raw value for the attribute; effectiveAttribute treats it
        // as a percent, not a flat amount.
        return origin(data).attribute(type);
    }

    public static int bloodlineAttributeBonus(BamsPlayerData data, BamsAttributeType type) {
        // Summed over all affinities: two affinities giving 3 and 4 for the type yield 7, and a
        // player with no affinities gets 0.
        int value = 0;
        if (data != null) {
            for (ResourceLocation id : data.bloodlineAffinities()) {
                value += BamsBloodlineRegistry.get(id)
                        .map(definition -> definition.traits().attribute(type))
                        .orElse(0);
            }
        }
        return value;
    }

    /** Alias of bloodlineAttributeBonus. */
    public static int attributeBonus(BamsPlayerData data, BamsAttributeType type) {
        return bloodlineAttributeBonus(data, type);
    }

    public static double physicalDamage(BamsPlayerData data) {
        // The Origin multiplier stacks multiplicatively with each affinity's: Origin 1.2 with
        // affinities 1.1 and 0.9 gives 1.2 * 1.1 * 0.9 = 1.188.
        double value = origin(data).physicalDamageMultiplier();
        if (data != null) {
            for (ResourceLocation id : data.bloodlineAffinities()) {
                value *= BamsBloodlineRegistry.get(id)
                        .map(definition -> definition.traits().physicalDamageMultiplier())
                        .orElse(1.0D);
            }
        }
        return value;
    }

    public static double damageTaken(BamsPlayerData data) {
        // Same multiplicative stacking as physicalDamage, using the damage-taken multipliers.
        double value = origin(data).damageTakenMultiplier();
        if (data != null) {
            for (ResourceLocation id : data.bloodlineAffinities()) {
                value *= BamsBloodlineRegistry.get(id)
                        .map(definition -> definition.traits().damageTakenMultiplier())
                        .orElse(1.0D);
            }
        }
        return value;
    }

    public static double movementSpeed(BamsPlayerData data) {
        // Same multiplicative stacking as physicalDamage, using the movement speed multipliers.
        double value = origin(data).movementSpeedMultiplier();
        if (data != null) {
            for (ResourceLocation id : data.bloodlineAffinities()) {
                value *= BamsBloodlineRegistry.get(id)
                        .map(definition -> definition.traits().movementSpeedMultiplier())
                        .orElse(1.0D);
            }
        }
        return value;
    }

    public static double maxHealth(BamsPlayerData data) {
        // Same multiplicative stacking as physicalDamage, using the max health multipliers.
        double value = origin(data).maxHealthMultiplier();
        if (data != null) {
            for (ResourceLocation id : data.bloodlineAffinities()) {
                value *= BamsBloodlineRegistry.get(id)
                        .map(definition -> definition.traits().maxHealthMultiplier())
                        .orElse(1.0D);
            }
        }
        return value;
    }

    public static double maxMana(BamsPlayerData data) {
        // Same multiplicative stacking as physicalDamage, using the max mana multipliers.
        double value = origin(data).maxManaMultiplier();
        if (data != null) {
            for (ResourceLocation id : data.bloodlineAffinities()) {
                value *= BamsBloodlineRegistry.get(id)
                        .map(definition -> definition.traits().maxManaMultiplier())
                        .orElse(1.0D);
            }
        }
        return value;
    }

    public static double maxStamina(BamsPlayerData data) {
        // Same multiplicative stacking as physicalDamage, using the max stamina multipliers.
        double value = origin(data).maxStaminaMultiplier();
        if (data != null) {
            for (ResourceLocation id : data.bloodlineAffinities()) {
                value *= BamsBloodlineRegistry.get(id)
                        .map(definition -> definition.traits().maxStaminaMultiplier())
                        .orElse(1.0D);
            }
        }
        return value;
    }

    /**
     * Resolves the Origin id to its traits and returns NONE for null data, an unset Origin or an
     * unregistered id, so callers never handle an empty case.
     */
    private static BamsTraitProfile origin(BamsPlayerData data) {
        return data == null
                ? BamsTraitProfile.NONE
                : data.origin()
                        .flatMap(BamsOriginRegistry::get)
                        .map(definition -> definition.traits())
                        .orElse(BamsTraitProfile.NONE);
    }

    /**
     * Resolves the single stored bloodline id, not the affinity list, to its traits, with the same
     * NONE fallbacks as origin.
     */
    private static BamsTraitProfile bloodline(BamsPlayerData data) {
        return data == null
                ? BamsTraitProfile.NONE
                : data.bloodline()
                        .flatMap(BamsBloodlineRegistry::get)
                        .map(definition -> definition.traits())
                        .orElse(BamsTraitProfile.NONE);
    }
}
