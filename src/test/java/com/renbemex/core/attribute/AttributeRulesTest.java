/*
 * Fills fresh player data with raw attributes, an origin, a bloodline and reincarnations. It then
 * checks the effective attribute, the calculator's damage, defense, XP and chance figures, and the
 * resource calculator's health, mana and regen values. Play.game() runs once first, so the origin
 * and bloodline ids resolve. Out-of-range input is exercised as well: attribute values above the
 * cap, NaN and infinite amounts, and a maximum that drops below the current value.
 */
package com.renbemex.core.attribute;

import static com.renbemex.core.Play.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renbemex.core.Play;
import com.renbemex.core.integration.BamsProgressionIntegration;
import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.resource.BamsResourceCalculator;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Effective attributes and what they turn into: damage, defense, XP, health, mana and stamina. */
class AttributeRulesTest {
    @BeforeAll
    static void loadData() {
        Play.game();
    }

    @Test
    void effectiveAttributeAddsOriginPercentBloodlineFlatTierAndReincarnations() {
        BamsPlayerData d = new BamsPlayerData();
        d.setAttribute(BamsAttributeType.DEXTERITY, 50);
        d.setOrigin(id("elf"));
        d.setBloodline(id("water"));
        d.setReincarnationCount(60);
        // Raw dexterity 50 is raised 20% by elf to 60, then 5 and 100 are added on top. The 100
        // goes away once reincarnations are set back to 0, as the vitality checks below show.
        assertEquals(60 + 5 + 100, BamsProgressionIntegration.effectiveAttribute(d, BamsAttributeType.DEXTERITY));
        assertEquals(5 + 5 + 100, BamsProgressionIntegration.effectiveAttribute(d, BamsAttributeType.WISDOM));
        d.setReincarnationCount(0);
        assertEquals(5, BamsProgressionIntegration.effectiveAttribute(d, BamsAttributeType.VITALITY));
        d.setAttribute(BamsAttributeType.VITALITY, 10);
        // Raw vitality 10 is lowered to 9 for elf, and the same 5 is added, giving 14.
        assertEquals(9 + 5, BamsProgressionIntegration.effectiveAttribute(d, BamsAttributeType.VITALITY));
    }

    @Test
    void multipliersFollowTheirCurves() {
        BamsPlayerData d = new BamsPlayerData();
        d.setAttribute(BamsAttributeType.STRENGTH, 150);
        d.setAttribute(BamsAttributeType.DEFENSE, 250);
        // Strength 150 gives a 2.5 physical multiplier, and defense 250 cuts incoming damage to
        // 0.8. With no defense, damage is left at 1.0.
        assertEquals(2.5, BamsAttributeCalculator.getPhysicalDamageMultiplier(d), 1e-9);
        assertEquals(0.8, BamsAttributeCalculator.getDefenseDamageMultiplier(d), 1e-9);
        assertEquals(1.0, BamsAttributeCalculator.getDefenseDamageMultiplier(new BamsPlayerData()), 1e-9);
        // With these attributes, 1 XP stays 1 and 0 stays 0. A zero input is never raised.
        assertEquals(1, BamsAttributeCalculator.modifyExperience(1, d));
        assertEquals(0, BamsAttributeCalculator.modifyExperience(0, d));
        d.setAttribute(BamsAttributeType.LUCK, 2500);
        // Luck 2500 pushes a 0.6 chance past 1, and the result is capped at 1.0. That makes the
        // roll below certain, so it can be asserted. A 0 chance still never succeeds.
        assertEquals(1.0, BamsAttributeCalculator.modifyChance(0.6, d), 1e-9);
        assertTrue(BamsAttributeCalculator.rollChance(0.6, d));
        assertFalse(BamsAttributeCalculator.rollChance(0, d));
    }

    @Test
    void resourcesComeFromAttributesAndTraitsAndStayWithinTheirMaxima() {
        BamsPlayerData d = new BamsPlayerData();
        d.setOrigin(id("elf"));
        d.setAttribute(BamsAttributeType.VITALITY, 10);
        // Elf with raw vitality 10 again works out to 14: health is (20 + 14 × 0.66) × 0.95 =
        // 27.778, and health regen is 0.1 + 0.14 = 0.24 per second.
        assertEquals((20 + 14 * 0.66) * 0.95, BamsResourceCalculator.getMaxHealth(d), 1e-9);
        assertEquals(0.1 + 14 * 0.01, BamsResourceCalculator.getHealthRegenPerSecond(d), 1e-9);
        assertEquals(1.0 + 14 * 0.04, BamsResourceCalculator.getManaRegenPerSecond(d), 1e-9);
        // Max mana is (100 + 5 × 2) × 1.1 = 121.
        assertEquals((100 + 5 * 2) * 1.1, d.maxMana(), 1e-9);
        d.refillResources();
        // Spending more than the pool fails, spending 0 succeeds, and NaN is refused.
        assertFalse(d.spendMana(1000));
        assertTrue(d.spendMana(0));
        assertFalse(d.spendMana(Double.NaN));
        d.setAttribute(BamsAttributeType.INTELLIGENCE, 5000);
        // Values above 3000 are clamped to 3000 when set.
        assertEquals(3000, d.getAttribute(BamsAttributeType.INTELLIGENCE));
        d.refillMana();
        d.setAttribute(BamsAttributeType.INTELLIGENCE, 0);
        // Mana is refilled at the high maximum. Once intelligence drops, the stored mana is pulled
        // down to the new, lower maximum.
        assertEquals(d.maxMana(), d.mana(), 1e-9);
        d.setStamina(Double.POSITIVE_INFINITY);
        // An infinite stamina value is stored as 0, not kept.
        assertEquals(0, d.stamina(), 1e-9);
    }
}
