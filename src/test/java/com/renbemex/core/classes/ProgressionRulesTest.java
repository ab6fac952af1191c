/*
 * Covers class XP and attribute points, class slots and reincarnation legacy, proficiency XP with
 * registry caps, and character XP for kills. No data is loaded first, so every check depends only
 * on ids and on values registered inside the tests. The proficiency registered here stays in the
 * static registry afterwards.
 */
package com.renbemex.core.classes;

import static com.renbemex.core.Play.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.proficiency.BamsProficiencyDefinition;
import com.renbemex.core.proficiency.BamsProficiencyProgression;
import com.renbemex.core.proficiency.BamsProficiencyRegistry;
import com.renbemex.core.progression.BamsCharacterProgression;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** Class, proficiency and character progression. */
class ProgressionRulesTest {
    @Test
    void classXpCrossesSeveralLevelsPaysSevenPointsALevelAndStopsAtTheCap() {
        BamsPlayerData d = new BamsPlayerData();
        d.addClass(id("warrior"));
        BamsClassProgress warrior = d.getClassProgress(id("warrior")).orElseThrow();
        // From level 1, 300 XP buys two levels with 15 left over, so those two levels cost 285 in
        // total.
        assertEquals(2, BamsClassProgression.addExperience(d, warrior, 300));
        assertEquals(3, warrior.level());
        assertEquals(15, warrior.experience());
        // Points follow the class level at 7 each: level 3 gives 21 here, and level 1000 gives
        // 7000 below, even though setLevel skipped straight from 3 to 999.
        assertEquals(21, d.unspentAttributePoints());
        warrior.setLevel(999);
        // Long.MAX_VALUE of XP must not overflow. It stops at the level-1000 cap, and the leftover
        // experience is zeroed.
        BamsClassProgression.addExperience(d, warrior, Long.MAX_VALUE);
        assertEquals(1000, warrior.level());
        assertEquals(0, warrior.experience());
        // At the cap, further XP gains no levels.
        assertEquals(0, BamsClassProgression.addExperience(d, warrior, 500));
        assertEquals(7000, d.unspentAttributePoints());
    }

    @Test
    void classSlotsOpenAtLevelHundredAndLegacyClassesStartAtFiftyInALaterLife() {
        BamsPlayerData d = new BamsPlayerData();
        // Only one class can be held at first. A second slot opens when warrior reaches 100, a
        // third when archer does, and a fourth class is refused.
        assertTrue(d.addClass(id("warrior")));
        assertFalse(d.addClass(id("archer")));
        d.getClassProgress(id("warrior")).orElseThrow().setLevel(100);
        assertTrue(d.addClass(id("archer")));
        d.getClassProgress(id("archer")).orElseThrow().setLevel(100);
        assertTrue(d.addClass(id("mage")));
        assertFalse(d.addClass(id("rogue")));
        d.performReincarnationReset();
        assertTrue(d.addClass(id("archer")));
        // After a reincarnation reset, the class list starts empty. A class held in an earlier
        // life comes back at level 50 and counts one legacy.
        assertEquals(50, d.classes().get(0).level());
        assertEquals(1, d.getClassLegacyCount(id("archer")));
        d.resetForDebugReincarnation();
        assertTrue(d.addClass(id("archer")));
        // The debug reset brings archer back at level 1 rather than 50.
        assertEquals(1, d.classes().get(0).level());
    }

    @Test
    void proficiencyXpCarriesOverAndItsCapComesFromTheRegistry() {
        BamsPlayerData d = new BamsPlayerData();
        // An unregistered proficiency still levels. 155 XP pays 66 for level 2 and 84 for level 3,
        // leaving 5.
        assertEquals(2, BamsProficiencyProgression.addExperience(d, id("unregistered"), 66 + 84 + 5));
        assertEquals(3, d.proficiencyLevel(id("unregistered")));
        assertEquals(5, d.getProficiency(id("unregistered")).orElseThrow().experience());
        BamsProficiencyRegistry.registerDataProficiency(new BamsProficiencyDefinition(id("test_capped"), "", "", 2));
        // A registered cap of 2 stops a huge gain after one level and zeroes the leftover
        // experience.
        assertEquals(1, BamsProficiencyProgression.addExperience(d, id("test_capped"), 10_000));
        assertEquals(0, d.getProficiency(id("test_capped")).orElseThrow().experience());
    }

    @Test
    void killRewardIsTheSmallerOfTheMobsWorthAndAShareOfTheNextLevel() {
        BamsPlayerData d = new BamsPlayerData();
        Level level = new Level();
        d.setLevel(10);
        Mob zombie = new Mob(level, "zombie", 20);
        zombie.setArmor(2);
        // At player level 10, the next level needs 1100. The zombie's worth of 20 is below every
        // share asserted here, so 20 is paid.
        assertEquals(20, BamsCharacterProgression.rewardForKill(d, zombie));
        // The giant's share is 5% of 1100, which is 55. The titan's is 10% (110), and the Wither
        // boss gets 25% (275).
        assertEquals(Math.round(1100 * 0.05), BamsCharacterProgression.rewardForKill(d, new Mob(level, "giant", 120)));
        assertEquals(Math.round(1100 * 0.10), BamsCharacterProgression.rewardForKill(d, new Mob(level, "titan", 500)));
        assertEquals(Math.round(1100 * 0.25), BamsCharacterProgression.rewardForKill(d, new WitherBoss(level, 1000)));
        assertEquals(110, BamsCharacterProgression.getXpRequiredForNextLevel(0));
    }
}
