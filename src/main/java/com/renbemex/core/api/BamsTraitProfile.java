/*
 * Holds the flat attribute bonuses and six multipliers that origin and bloodline definitions
 * carry, normalised in the compact constructor so every multiplier is finite and positive.
 */
package com.renbemex.core.api;

import com.renbemex.core.attribute.BamsAttributeType;

import java.util.Map;

public record BamsTraitProfile(
        Map<BamsAttributeType, Integer> attributes,
        double physicalDamageMultiplier,
        double damageTakenMultiplier,
        double movementSpeedMultiplier,
        double maxHealthMultiplier,
        double maxManaMultiplier,
        double maxStaminaMultiplier) {
    public static final BamsTraitProfile NONE = new BamsTraitProfile(Map.of(), 1.0, 1.0, 1.0, 1.0, 1.0, 1.0);

    public BamsTraitProfile {
        // Copies into an immutable map, with null becoming empty.
        attributes = Map.copyOf(attributes == null ? Map.of() : attributes);
        physicalDamageMultiplier = safe(physicalDamageMultiplier);
        damageTakenMultiplier = safe(damageTakenMultiplier);
        movementSpeedMultiplier = safe(movementSpeedMultiplier);
        maxHealthMultiplier = safe(maxHealthMultiplier);
        maxManaMultiplier = safe(maxManaMultiplier);
        maxStaminaMultiplier = safe(maxStaminaMultiplier);
    }
    /**
     * NaN, infinities, zero and negatives become the neutral 1.0: safe(-0.5) gives 1.0, while
     * safe(1.25) stays 1.25.
     */
    private static double safe(double value) { return Double.isFinite(value) && value > 0.0 ? value : 1.0; }
    /**
     * An attribute absent from the map counts as a bonus of 0.
     */
    public int attribute(BamsAttributeType type) { return attributes.getOrDefault(type, 0); }
}
