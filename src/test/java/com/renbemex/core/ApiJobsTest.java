/*
 * Drives the public API object through a live game whose player is a human with a fire bloodline.
 * It mixes API calls with typed commands and empty inputs, so the server data, the API's answers
 * and the client copy can be compared. One test covers reads, spending and restoring resources,
 * proficiency experience and skill learning, and the defaults given for a null player. The other
 * walks through the class requirements of reincarnation and the new bloodline choice that the next
 * login offers.
 */
package com.renbemex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renbemex.core.affinity.BamsAffinityService;
import com.renbemex.core.api.BamsApi;
import com.renbemex.core.api.BamsApiImpl;
import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.reincarnation.BamsReincarnation;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Jobs 31-32: the calls other mods make, on the player of a running game. */
class ApiJobsTest {
    private final Launcher game = Play.character("human", "fire");
    private final BamsPlayerData data = Play.server(game);
    private final ServerPlayer player = game.player();
    private final BamsApi api = BamsApiImpl.INSTANCE;

    @Test
    void apiReadsAndChangesThePlayersDataAndSyncsIt() {
        assertEquals(5, api.origins().size());
        assertTrue(api.bloodline(BamsAffinityService.id("fire")).isPresent());
        // A new character has no unspent points, so spending fails until a class is added. The
        // class grants 7 points, and spending one leaves the 6 later read from the client copy.
        assertFalse(api.spendAttributePoint(player, BamsAttributeType.STRENGTH));
        game.input("/bams class add warrior");
        assertTrue(api.spendAttributePoint(player, BamsAttributeType.STRENGTH));
        assertEquals(1, api.attribute(player, BamsAttributeType.STRENGTH));
        // Running the game once with an empty input lets the change reach the client before its
        // copy is read.
        game.input("");
        assertEquals(6, Play.client(game).unspentAttributePoints());
        assertEquals(1, api.classLevel(player, BamsAffinityService.id("warrior")));
        assertEquals(23.3, api.maxHealth(player), 1e-9);
        // Mana starts at 100. Spending 10 gives 90, the request for 1000 fails and leaves it
        // there, and restoring 4 gives the 94 checked below.
        assertTrue(api.spendMana(player, 10));
        assertFalse(api.spendMana(player, 1000));
        // A negative amount is refused rather than treated as a gain.
        assertFalse(api.spendStamina(player, -1));
        api.restoreMana(player, 4);
        assertEquals(94.0, api.mana(player), 1e-9);
        ResourceLocation sword = BamsAffinityService.id("swordsmanship"), focus = BamsAffinityService.id("blade_focus");
        assertFalse(api.learnSkill(player, focus));
        // 66 experience is enough for one level, so the call returns 1 and swordsmanship goes from
        // 1 to 2. That level is what lets blade_focus be learned where it failed just before.
        assertEquals(1, api.addProficiencyExperience(player, sword, 66));
        assertEquals(2, api.proficiencyLevel(player, sword));
        assertTrue(api.learnSkill(player, focus));
        game.input("");
        assertEquals(1, Play.client(game).skillRank(focus));
        assertEquals("bams:fire", api.playerBloodline(player).orElseThrow().toString());
        // With no player the API answers defaults: 0 for an attribute and 20.0 for max health.
        assertEquals(0, api.attribute(null, BamsAttributeType.STRENGTH));
        assertEquals(20.0, api.maxHealth(null), 1e-9);
    }

    @Test
    void reincarnationNeedsThreeCappedClassesAndTheNextLoginAsksForANewAffinity() {
        assertEquals(BamsReincarnation.Result.NOT_ENOUGH_CLASSES, BamsReincarnation.reincarnate(data));
        for (String c : new String[] {"warrior", "archer", "mage"}) {
            game.input("/bams class add " + c);
            // Level 100 on each class lets the next one be added, but reincarnation asks for level
            // 1000 on every class, hence the message below.
            game.input("/bams class level " + c + " 100");
        }
        assertEquals("Every current class must reach Level 1000 before reincarnation.",
                BamsReincarnation.getMessage(BamsReincarnation.reincarnate(data), data));
        for (String c : new String[] {"warrior", "archer", "mage"}) game.input("/bams class level " + c + " 1000");
        assertEquals(BamsReincarnation.Result.SUCCESS, BamsReincarnation.reincarnate(data));
        assertEquals(1, data.reincarnationCount());
        assertEquals(0, data.classCount());
        // After relogging, the bloodline-only selection opens. The clicks open the search, "wat"
        // narrows it to Water, and the last click confirms, which adds a second affinity.
        game.input("relog");
        assertTrue(game.input("screen").contains("Choose New Bloodline Affinity"));
        game.input("click 100 66");
        game.input("type wat");
        game.input("click 90 116");
        assertTrue(game.input("click 300 339").contains("New Bloodline Affinity: Water"));
        assertEquals(2, Play.server(game).affinityCount());
        game.input("/bams class add warrior");
        // A class added after one reincarnation starts at level 50 rather than 1.
        assertEquals(50, Play.server(game).classes().get(0).level());
    }
}
