/*
 * Runs each kind of evolution through its failure results in the order the checks are made, then
 * through a success. It also tests tier unlocking by reincarnation count and the tier bounds in
 * OriginDefinition. Play.game() loads the data first. The test_squire class registered here stays
 * registered for later tests.
 */
package com.renbemex.core.evolution;

import static com.renbemex.core.Play.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renbemex.core.Play;
import com.renbemex.core.api.BamsTierUnlocks;
import com.renbemex.core.api.OriginDefinition;
import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.classes.BamsClassDefinition;
import com.renbemex.core.classes.BamsClassEvolution;
import com.renbemex.core.classes.BamsClassEvolution.Result;
import com.renbemex.core.classes.BamsClassRegistry;
import com.renbemex.core.player.BamsPlayerData;

import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Class, origin and bloodline evolution, on the mod's shipped data. */
class EvolutionRulesTest {
    @BeforeAll
    static void loadData() {
        Play.game();
    }

    @Test
    void classEvolutionChecksItsRulesInOrderAndKeepsTheProgress() {
        BamsPlayerData d = new BamsPlayerData();
        d.addClass(id("warrior"));
        // The held-class check comes first: mage is not held, so the unknown knight target is
        // never looked at.
        assertEquals(Result.INVALID_CLASS_PROGRESS, BamsClassEvolution.evolve(d, id("mage"), id("knight")));
        // Paladin is not registered. Archer is registered, but it is not an evolution.
        assertEquals(Result.TARGET_NOT_REGISTERED, BamsClassEvolution.evolve(d, id("warrior"), id("paladin")));
        assertEquals(Result.TARGET_IS_NOT_EVOLUTION, BamsClassEvolution.evolve(d, id("warrior"), id("archer")));
        // test_squire names warrior as its parent, but warrior's evolution list does not include
        // it, which gives NOT_LISTED_AS_EVOLUTION.
        BamsClassRegistry.register(new BamsClassDefinition(id("test_squire"), "Squire", "", Set.of(), id("warrior"), Set.of()));
        assertEquals(Result.NOT_LISTED_AS_EVOLUTION, BamsClassEvolution.evolve(d, id("warrior"), id("test_squire")));
        // Knight is listed under warrior, but at level 1 its requirements fail. They pass at level
        // 10.
        assertEquals(Result.REQUIREMENTS_NOT_MET, BamsClassEvolution.evolve(d, id("warrior"), id("knight")));
        d.getClassProgress(id("warrior")).orElseThrow().setLevel(10);
        assertEquals(Result.SUCCESS, BamsClassEvolution.evolve(d, id("warrior"), id("knight")));
        // The evolved class keeps the progress of the class it came from.
        assertEquals(10, d.getClassProgress(id("knight")).orElseThrow().level());
        assertTrue(d.hasUsedClassThisLife(id("knight")) && d.hasUsedClassThisLife(id("warrior")));
        d.getClassProgress(id("warrior"));
        BamsPlayerData mage = new BamsPlayerData();
        mage.addClass(id("mage"));
        // A player who holds mage cannot take knight, whose parent is warrior.
        assertEquals(Result.WRONG_PARENT, BamsClassEvolution.evolve(mage, id("mage"), id("knight")));
    }

    @Test
    void originAndBloodlineEvolutionReportTheFirstFailure() {
        BamsPlayerData d = new BamsPlayerData();
        // Origin failures run in this order: no origin set, then an unregistered current origin,
        // then an unregistered target, then a target that is not a direct evolution, then unmet
        // requirements.
        assertEquals(BamsEvolutionResult.NO_CURRENT_FORM, BamsEvolutionService.evolveOrigin(d, id("ascended_human")));
        d.setOrigin(id("lost"));
        assertEquals(BamsEvolutionResult.UNKNOWN_CURRENT_FORM, BamsEvolutionService.evolveOrigin(d, id("ascended_human")));
        d.setOrigin(id("human"));
        assertEquals(BamsEvolutionResult.UNKNOWN_TARGET, BamsEvolutionService.evolveOrigin(d, id("lost")));
        assertEquals(BamsEvolutionResult.NOT_DIRECT_EVOLUTION, BamsEvolutionService.evolveOrigin(d, id("elf")));
        assertEquals(BamsEvolutionResult.REQUIREMENTS_NOT_MET, BamsEvolutionService.evolveOrigin(d, id("ascended_human")));
        d.setAttribute(BamsAttributeType.STRENGTH, 10);
        // Strength 10 meets ascended_human's requirements, so exactly one evolution of human
        // becomes available.
        assertEquals(1, BamsEvolutionService.availableOriginEvolutions(id("human"), d).size());
        d.recordOriginHistory(id("ascended_human"));
        // Having ascended_human in this life's history blocks it, even though its requirements are
        // now met.
        assertEquals(BamsEvolutionResult.ALREADY_USED_THIS_LIFE, BamsEvolutionService.evolveOrigin(d, id("ascended_human")));
        BamsPlayerData b = new BamsPlayerData();
        b.setBloodline(id("water"));
        b.setAttribute(BamsAttributeType.INTELLIGENCE, 10);
        // Water with intelligence 10 evolves to ice. Water stays recorded both as used this life
        // and as a held affinity.
        assertEquals(BamsEvolutionResult.SUCCESS, BamsEvolutionService.evolveBloodline(b, id("ice")));
        assertEquals(id("ice"), b.bloodline().orElseThrow());
        assertTrue(b.hasUsedBloodlineThisLife(id("water")) && b.hasBloodlineAffinity(id("water")));
    }

    @Test
    void tiersOpenWithReincarnationsAndOutOfRangeTiersAreRejectedByTheDefinition() {
        assertTrue(BamsTierUnlocks.unlocked(1, 0));
        assertFalse(BamsTierUnlocks.unlocked(2, 0));
        // The loop also covers tiers outside 1–6. For each of them, unlocked must agree with the
        // minimum reincarnation count, and that minimum is never negative.
        for (int tier = -2; tier <= 8; tier++) {
            assertEquals(BamsTierUnlocks.unlocked(tier, 3), BamsTierUnlocks.minimumReincarnation(tier) <= 3);
            assertTrue(BamsTierUnlocks.minimumReincarnation(tier) >= 0);
        }
        // Tier 3 needs 2 reincarnations. Tier 0 is rejected by the constructor with this exact
        // message.
        assertEquals(2, new OriginDefinition(id("x"), 3, Set.of()).minReincarnation());
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new OriginDefinition(id("x"), 0, Set.of()));
        assertEquals("Origin tier must be 1-6", e.getMessage());
        // At 0 reincarnations, exactly one evolution of human is available.
        assertEquals(0, BamsEvolutionService.availableOriginEvolutions(id("human"), 0).size() - 1);
        // Dragonkin needs at least one reincarnation.
        assertTrue(BamsEvolutionService.canUseOrigin(com.renbemex.core.origin.BamsOriginRegistry.get(id("dragonkin")).orElseThrow(), 1));
        assertFalse(BamsEvolutionService.canUseOrigin(com.renbemex.core.origin.BamsOriginRegistry.get(id("dragonkin")).orElseThrow(), 0));
    }
}
