/*
 * Turns a player's effective attribute points, fetched through
 * BamsProgressionIntegration.effectiveAttribute, into multipliers and bonuses for damage dealt and
 * taken, movement and attack speed, magic power, experience and random chances. Each getter that
 * reads an attribute first treats a null BamsPlayerData as neutral, returning 1.0 for multipliers
 * and 0.0 for bonuses. It then scales the point count linearly by a per-point constant, except
 * defense, which uses a hyperbolic curve. The modify and roll helpers apply those multipliers to a
 * caller's base value and clamp the result. The class holds no state, so calls may come in any
 * order.
 */
package com.renbemex.core.attribute;

import com.renbemex.core.integration.BamsProgressionIntegration;
import com.renbemex.core.integration.BamsTraitIntegration;
import com.renbemex.core.player.BamsPlayerData;

import java.util.concurrent.ThreadLocalRandom;

public final class BamsAttributeCalculator {
    /**
     * Each Strength point adds +1% physical damage.
     *
     * 10 STR  = +10%
     * 30 STR  = +30%
     * 60 STR  = +60%
     */
    private static final double DAMAGE_PER_STRENGTH = 0.01;

    /**
     * Defense uses a diminishing-returns curve.
     *
     * 100 DEF  = 9.09% damage reduction
     * 500 DEF  = 33.33% damage reduction
     * 1000 DEF = 50% damage reduction
     * 5000 DEF = 83.33% damage reduction
     */
    private static final double DEFENSE_CURVE = 1000.0D;

    /**
     * Each Dexterity point adds 0.02% movement speed.
     * BAMS traits can add additional movement speed.
     */
    private static final double MOVE_SPEED_PER_DEXTERITY = 0.0002D;

    /**
     * Each Dexterity point adds 0.04% attack speed.
     * This is assigned to the Generic.ATTACK_SPEED attribute.
     */
    private static final double ATTACK_SPEED_PER_DEXTERITY = 0.0004D;

    /**
     * Each Intelligence point adds +1% magic power.
     */
    private static final double MAGIC_POWER_PER_INTELLIGENCE = 0.01D;

    /**
     * Each Wisdom point adds +0.1% EXP from positive EXP sources.
     */
    private static final double XP_PER_WISDOM = 0.001D;

    /**
     * Each Luck point adds +0.04% to weighted random rolls.
     */
    private static final double LUCK_PER_POINT = 0.0004D;

    private BamsAttributeCalculator() {
    }

    /**
     * Linear with no clamp, so 25 effective strength gives 1.0 + 25 × 0.01 = 1.25.
     */
    public static double getPhysicalDamageMultiplier(BamsPlayerData data) {
        if (data == null) {
            return 1.0D;
        }

        int strength = BamsProgressionIntegration.effectiveAttribute(data, BamsAttributeType.STRENGTH);
        return 1.0D + strength * DAMAGE_PER_STRENGTH;
    }

    /**
     * Returns incoming damage multiplier.
     *
     * Lower return value = less damage taken.
     */
    public static double getDefenseDamageMultiplier(BamsPlayerData data) {
        if (data == null) {
            return 1.0D;
        }

        int defense = BamsProgressionIntegration.effectiveAttribute(data, BamsAttributeType.DEFENSE);
        // Zero or negative defense counts as no reduction, which also keeps the denominator below
        // from ever reaching zero at -1000.
        if (defense <= 0) {
            return 1.0D;
        }

        // The result approaches 0 but never reaches it as defense grows; for example 250 DEF gives
        // 1000 / 1250 = 0.8, so 20% less damage is taken.
        return DEFENSE_CURVE / (DEFENSE_CURVE + defense);
    }

    /**
     * Damage taken depends on defense alone, so this returns exactly the defense multiplier.
     */
    public static double getDamageTakenMultiplier(BamsPlayerData data) {
        return getDefenseDamageMultiplier(data);
    }

    public static double getMovementSpeedBonus(BamsPlayerData data) {
        if (data == null) {
            return 0.0D;
        }

        int dexterity = BamsProgressionIntegration.effectiveAttribute(data, BamsAttributeType.DEXTERITY);
        return dexterity * MOVE_SPEED_PER_DEXTERITY;
    }

    /**
     * The dexterity bonus and the trait factor multiply rather than add: 100 DEX gives 1.02, and a
     * trait factor of 1.1 turns that into 1.122.
     */
    public static double getMovementSpeedMultiplier(BamsPlayerData data) {
        return (1.0D + getMovementSpeedBonus(data)) * BamsTraitIntegration.movementSpeed(data);
    }

    public static double getAttackSpeedBonus(BamsPlayerData data) {
        if (data == null) {
            return 0.0D;
        }

        int dexterity = BamsProgressionIntegration.effectiveAttribute(data, BamsAttributeType.DEXTERITY);
        return dexterity * ATTACK_SPEED_PER_DEXTERITY;
    }

    /**
     * For 100 DEX this is 1.0 + 100 × 0.0004 = 1.04.
     */
    public static double getAttackSpeedMultiplier(BamsPlayerData data) {
        return 1.0D + getAttackSpeedBonus(data);
    }

    public static double getMagicPowerMultiplier(BamsPlayerData data) {
        if (data == null) {
            return 1.0D;
        }

        int intelligence = BamsProgressionIntegration.effectiveAttribute(data, BamsAttributeType.INTELLIGENCE);
        return 1.0D + intelligence * MAGIC_POWER_PER_INTELLIGENCE;
    }

    public static double modifyMagicPower(double basePower, BamsPlayerData data) {
        // A NaN or infinite base power yields 0 instead of passing through to later maths.
        if (!Double.isFinite(basePower)) {
            return 0.0D;
        }

        return basePower * getMagicPowerMultiplier(data);
    }

    public static double getExperienceMultiplier(BamsPlayerData data) {
        if (data == null) {
            return 1.0D;
        }

        int wisdom = BamsProgressionIntegration.effectiveAttribute(data, BamsAttributeType.WISDOM);
        return 1.0D + wisdom * XP_PER_WISDOM;
    }

    public static long modifyExperience(long baseExperience, BamsPlayerData data) {
        // Zero and negative amounts come back as 0 without reading the multiplier, so only gains
        // are scaled.
        if (baseExperience <= 0L) {
            return 0L;
        }

        double result = baseExperience * getExperienceMultiplier(data);
        // Non-finite products, and products at or beyond the long range, saturate at
        // Long.MAX_VALUE instead of wrapping when rounded.
        if (!Double.isFinite(result) || result >= Long.MAX_VALUE) {
            return Long.MAX_VALUE;
        }

        // The value is rounded to the nearest whole number, and any positive input keeps at least
        // 1; for example 10 XP with 50 wisdom is 10 × 1.05 = 10.5, which rounds to 11.
        return Math.max(1L, Math.round(result));
    }

    public static double getLuckMultiplier(BamsPlayerData data) {
        if (data == null) {
            return 1.0D;
        }

        int luck = BamsProgressionIntegration.effectiveAttribute(data, BamsAttributeType.LUCK);
        return 1.0D + luck * LUCK_PER_POINT;
    }

    /**
     * Scales a probability by luck and clamps it to [0, 1]. A base of 0.5 with 100 luck becomes
     * 0.5 × 1.04 = 0.52, while 0.99 with 500 luck (×1.2) caps at 1.0. A non-finite base counts as
     * 0.
     */
    public static double modifyChance(double baseChance, BamsPlayerData data) {
        if (!Double.isFinite(baseChance)) {
            return 0.0D;
        }

        double chance = baseChance * getLuckMultiplier(data);
        return Math.max(0.0D, Math.min(1.0D, chance));
    }

    /**
     * The endpoints are decided without drawing a random number, so a clamped 0 never succeeds and
     * 1 always does. Otherwise nextDouble() lies in [0, 1), so the strict comparison succeeds with
     * probability exactly chance.
     */
    public static boolean rollChance(double baseChance, BamsPlayerData data) {
        double chance = modifyChance(baseChance, data);
        if (chance <= 0.0D) {
            return false;
        }
        if (chance >= 1.0D) {
            return true;
        }

        return ThreadLocalRandom.current().nextDouble() < chance;
    }
}
