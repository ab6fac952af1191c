/*
 * Derives progression numbers from a player's data: Origin and Bloodline tiers, an effective
 * attribute value and an evolution power multiplier. Each tier resolves the stored id through its
 * registry and falls back to 0 when the data is null, no id is set or the id is not registered.
 * effectiveAttribute combines the raw attribute with trait values from BamsTraitIntegration, the
 * Origin tier and the reincarnation count.
 */
package com.renbemex.core.integration;

import com.renbemex.core.api.BloodlineDefinition;
import com.renbemex.core.api.OriginDefinition;
import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.bloodline.BamsBloodlineRegistry;
import com.renbemex.core.origin.BamsOriginRegistry;
import com.renbemex.core.player.BamsPlayerData;

/** Utility layer for reading progression values shared by other BAMS systems. */
public final class BamsProgressionIntegration {

    private BamsProgressionIntegration() {}

    public static int originTier(BamsPlayerData data) {
        if (data == null) return 0;
        return data.origin().flatMap(BamsOriginRegistry::get).map(OriginDefinition::tier).orElse(0);
    }

    public static int bloodlineTier(BamsPlayerData data) {
        if (data == null) return 0;
        return data.bloodline().flatMap(BamsBloodlineRegistry::get).map(BloodlineDefinition::tier).orElse(0);
    }

    /** Raw attribute scaled by the Origin percent, plus Bloodline, Origin tier and reincarnation bonuses. */
    public static int effectiveAttribute(BamsPlayerData data, BamsAttributeType type) {
        if (data == null || type == null) {
            return 0;
        }
        int base = data.getAttribute(type);
        int originPercent = BamsTraitIntegration.originAttributePercent(data, type);
        // The Origin value acts as a percent on the raw value: base 20 at 15 percent gives
        // round(20 * 1.15) = 23, and a negative percent shrinks it.
        int scaledByOrigin = (int) Math.round(base * (1.0D + originPercent / 100.0D));
        int bloodlineFlat = BamsTraitIntegration.bloodlineAttributeBonus(data, type);
        int tierBonus = originTier(data) * 5;
        // Each reincarnation adds 2, capped at 100, which is reached at 50 reincarnations.
        int reincarnation = Math.min(100, data.reincarnationCount() * 2);
        // Clamped at zero so negative trait bonuses never yield a negative attribute.
        return Math.max(0, scaledByOrigin + bloodlineFlat + tierBonus + reincarnation);
    }

    public static double evolutionPowerMultiplier(BamsPlayerData data) {
        int tier = originTier(data);
        // Each tier adds 2.5 percent and each reincarnation 1 percent, counting at most 20: tier 2
        // with 30 reincarnations gives 1 + 0.05 + 0.20 = 1.25.
        return 1.0D + (tier * 0.025D) + (Math.min(20, data == null ? 0 : data.reincarnationCount()) * 0.01D);
    }
}
