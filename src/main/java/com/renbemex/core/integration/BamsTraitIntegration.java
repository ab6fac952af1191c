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

    /**
     * The percent comes only from the Origin profile. Without data or an origin,
     * BamsTraitProfile.NONE is used.
     */
    public static int originAttributePercent(BamsPlayerData d, BamsAttributeType a) {
        return origin(d).attribute(a);
    }

    /**
     * Sums flat bonuses over every bloodline affinity the player holds. Ids absent from the
     * registry add 0, and no affinities gives 0.
     */
    public static int bloodlineAttributeBonus(BamsPlayerData d, BamsAttributeType a) {
        int value = 0;
        if (d != null) {
            for (ResourceLocation id : d.bloodlineAffinities()) {
                value += BamsBloodlineRegistry.get(id)
                        .map(x -> x.traits().attribute(a))
                        .orElse(0);
            }
        }
        return value;
    }

    /** Alias of bloodlineAttributeBonus. */
    public static int attributeBonus(BamsPlayerData d, BamsAttributeType a) {
        return bloodlineAttributeBonus(d, a);
    }

    /**
     * Origin multiplier times each affinity's multiplier. Unknown affinities count as 1.0.
     * Example: origin 1.1 with affinities 1.2 and 0.9 gives 1.1 * 1.2 * 0.9 = 1.188. Order does
     * not matter.
     */
    public static double physicalDamage(BamsPlayerData d) {
        double value = origin(d).physicalDamageMultiplier();
        if (d != null) {
            for (ResourceLocation id : d.bloodlineAffinities()) {
                value *= BamsBloodlineRegistry.get(id)
                        .map(x -> x.traits().physicalDamageMultiplier())
                        .orElse(1.0D);
            }
        }
        return value;
    }

    /**
     * This and the remaining multipliers use the same product rule as physicalDamage, so each
     * added affinity affects every one of them.
     */
    public static double damageTaken(BamsPlayerData d) {
        double value = origin(d).damageTakenMultiplier();
        if (d != null) {
            for (ResourceLocation id : d.bloodlineAffinities()) {
                value *= BamsBloodlineRegistry.get(id)
                        .map(x -> x.traits().damageTakenMultiplier())
                        .orElse(1.0D);
            }
        }
        return value;
    }

    public static double movementSpeed(BamsPlayerData d) {
        double value = origin(d).movementSpeedMultiplier();
        if (d != null) {
            for (ResourceLocation id : d.bloodlineAffinities()) {
                value *= BamsBloodlineRegistry.get(id)
                        .map(x -> x.traits().movementSpeedMultiplier())
                        .orElse(1.0D);
            }
        }
        return value;
    }

    public static double maxHealth(BamsPlayerData d) {
        double value = origin(d).maxHealthMultiplier();
        if (d != null) {
            for (ResourceLocation id : d.bloodlineAffinities()) {
                value *= BamsBloodlineRegistry.get(id)
                        .map(x -> x.traits().maxHealthMultiplier())
                        .orElse(1.0D);
            }
        }
        return value;
    }

    public static double maxMana(BamsPlayerData d) {
        double value = origin(d).maxManaMultiplier();
        if (d != null) {
            for (ResourceLocation id : d.bloodlineAffinities()) {
                value *= BamsBloodlineRegistry.get(id)
                        .map(x -> x.traits().maxManaMultiplier())
                        .orElse(1.0D);
            }
        }
        return value;
    }

    public static double maxStamina(BamsPlayerData d) {
        double value = origin(d).maxStaminaMultiplier();
        if (d != null) {
            for (ResourceLocation id : d.bloodlineAffinities()) {
                value *= BamsBloodlineRegistry.get(id)
                        .map(x -> x.traits().maxStaminaMultiplier())
                        .orElse(1.0D);
            }
        }
        return value;
    }

    /**
     * Null data, no origin, or an unregistered origin id all fall back to BamsTraitProfile.NONE,
     * so callers never get null.
     */
    private static BamsTraitProfile origin(BamsPlayerData d) {
        return d == null
                ? BamsTraitProfile.NONE
                : d.origin()
                        .flatMap(BamsOriginRegistry::get)
                        .map(x -> x.traits())
                        .orElse(BamsTraitProfile.NONE);
    }

    private static BamsTraitProfile bloodline(BamsPlayerData d) {
        return d == null
                ? BamsTraitProfile.NONE
                : d.bloodline()
                        .flatMap(BamsBloodlineRegistry::get)
                        .map(x -> x.traits())
                        .orElse(BamsTraitProfile.NONE);
    }
}
