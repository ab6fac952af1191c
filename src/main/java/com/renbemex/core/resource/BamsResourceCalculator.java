/*
 * Turns a player's effective attributes into resource caps and per-second regeneration rates, and
 * clamps stored mana and stamina. Each cap is a base plus a per-point bonus from one attribute
 * given by BamsProgressionIntegration.effectiveAttribute, multiplied by a factor from
 * BamsTraitIntegration. Each regen rate is a base plus a per-point bonus with no trait factor. A
 * null BamsPlayerData yields the bare base for every cap and rate.
 */
package com.renbemex.core.resource;

import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.integration.BamsProgressionIntegration;
import com.renbemex.core.integration.BamsTraitIntegration;
import com.renbemex.core.player.BamsPlayerData;

public final class BamsResourceCalculator {

    /**
     * BamsHealthEvents subtracts this value from getMaxHealth when sizing its attribute modifier.
     */
    private static final double BASE_HEALTH = 20.0D;
    private static final double BASE_MANA = 100.0D;
    private static final double BASE_STAMINA = 100.0D;

    private static final double HEALTH_PER_VITALITY = 0.66D;
    private static final double MANA_PER_INTELLIGENCE = 2.0D;
    private static final double STAMINA_PER_DEXTERITY = 1.0D;

    private static final double BASE_HEALTH_REGEN = 0.10D;
    private static final double BASE_MANA_REGEN = 1.0D;
    private static final double BASE_STAMINA_REGEN = 5.0D;

    private static final double HEALTH_REGEN_PER_VITALITY = 0.01D;
    private static final double MANA_REGEN_PER_VITALITY = 0.04D;
    private static final double STAMINA_REGEN_PER_DEXTERITY = 0.10D;

    private BamsResourceCalculator() {
    }

    public static double getMaxHealth(BamsPlayerData data) {
        if (data == null) {
            return BASE_HEALTH;
        }

        int vitality = BamsProgressionIntegration.effectiveAttribute(data, BamsAttributeType.VITALITY);

        // Example: vitality 10 gives 20 + 6.6 = 26.6, times the trait factor, so a factor of 1.5
        // gives 39.9.
        return (BASE_HEALTH + (vitality * HEALTH_PER_VITALITY))
                * BamsTraitIntegration.maxHealth(data);
    }

    public static double getHealthRegenPerSecond(BamsPlayerData data) {
        if (data == null) {
            return BASE_HEALTH_REGEN;
        }

        int vitality = BamsProgressionIntegration.effectiveAttribute(data, BamsAttributeType.VITALITY);

        // Example: vitality 10 gives 0.10 + 0.10 = 0.20 health per second, and vitality 0 gives
        // 0.10.
        return BASE_HEALTH_REGEN + (vitality * HEALTH_REGEN_PER_VITALITY);
    }

    public static double getMaxMana(BamsPlayerData data) {
        if (data == null) {
            return BASE_MANA;
        }

        int intelligence = BamsProgressionIntegration.effectiveAttribute(data, BamsAttributeType.INTELLIGENCE);

        // Example: intelligence 25 gives 100 + 50 = 150, times the trait factor.
        return (BASE_MANA + (intelligence * MANA_PER_INTELLIGENCE))
                * BamsTraitIntegration.maxMana(data);
    }

    public static double getManaRegenPerSecond(BamsPlayerData data) {
        if (data == null) {
            return BASE_MANA_REGEN;
        }

        int vitality = BamsProgressionIntegration.effectiveAttribute(data, BamsAttributeType.VITALITY);

        return BASE_MANA_REGEN + (vitality * MANA_REGEN_PER_VITALITY);
    }

    public static double clampMana(BamsPlayerData data, double mana) {
        // NaN and infinite inputs collapse to 0, not to the cap.
        if (!Double.isFinite(mana)) {
            return 0.0D;
        }

        // Example with a cap of 150: 200 becomes 150, -5 becomes 0, and 75 stays 75.
        return Math.max(0.0D, Math.min(mana, getMaxMana(data)));
    }

    public static double getMaxStamina(BamsPlayerData data) {
        if (data == null) {
            return BASE_STAMINA;
        }

        int dexterity = BamsProgressionIntegration.effectiveAttribute(data, BamsAttributeType.DEXTERITY);

        // Example: dexterity 20 gives 100 + 20 = 120, times the trait factor.
        return (BASE_STAMINA + (dexterity * STAMINA_PER_DEXTERITY))
                * BamsTraitIntegration.maxStamina(data);
    }

    public static double getStaminaRegenPerSecond(BamsPlayerData data) {
        if (data == null) {
            return BASE_STAMINA_REGEN;
        }

        int dexterity = BamsProgressionIntegration.effectiveAttribute(data, BamsAttributeType.DEXTERITY);

        // Example: dexterity 20 gives 5.0 + 2.0 = 7.0 stamina per second.
        return BASE_STAMINA_REGEN + (dexterity * STAMINA_REGEN_PER_DEXTERITY);
    }

    public static double clampStamina(BamsPlayerData data, double stamina) {
        // Non-finite input becomes 0, the same rule as clampMana.
        if (!Double.isFinite(stamina)) {
            return 0.0D;
        }

        return Math.max(0.0D, Math.min(stamina, getMaxStamina(data)));
    }

    /**
     * Exposed so the health modifier and the cap formula share one base value.
     */
    public static double getBaseHealth() {
        return BASE_HEALTH;
    }

    public static double getBaseMana() {
        return BASE_MANA;
    }

    public static double getBaseStamina() {
        return BASE_STAMINA;
    }
}
