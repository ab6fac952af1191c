/*
 * Types /bams commands into a game whose player is a human with a fire bloodline, then checks both
 * the chat replies and the server-side data they change. The subcommands cover stats, screens,
 * classes, origins, bloodlines, evolutions, attributes and a testing reincarnation. Refusals are
 * checked for bad ids, duplicate or forbidden classes, values below the argument minimums, the
 * console as sender, and a player without operator rights. Several tests rely on order: a class
 * must exist before it is levelled or evolved, and water must be the bloodline before ice can be
 * reached.
 */
package com.renbemex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.player.BamsPlayerData;

import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Jobs 6-17: the /bams commands as the player types them, with their answers to bad input. */
class CommandJobsTest {
    private final Launcher game = Play.character("human", "fire");
    private final BamsPlayerData data = Play.server(game);

    @Test
    void statsShowsLevelPointsAndEveryAttribute() {
        String out = game.input("/bams stats");
        // A new character is level 1 with an attribute cap of 3000, and each attribute is listed
        // against that cap.
        assertTrue(out.contains("Level: 1") && out.contains("Attribute Cap: 3000") && out.contains("LUCK: 0 / 3000"), out);
    }

    @Test
    void characterOpensTheCharacterScreen() {
        game.input("/bams character");
        assertEquals("BamsCharacterScreen", Play.screenName(game));
    }

    @Test
    void doctorSummarisesTheRegistries() {
        assertTrue(game.input("/bams doctor").contains("BAMS Core 1.0.0 | origins=5"));
    }

    @Test
    void reincarnateResetsClassesAndAttributesForTesting() {
        // The testing reincarnate clears the one class, the strength of 5 and the 7 points the
        // class granted.
        game.input("/bams class add warrior");
        game.input("/bams attribute set strength 5");
        assertTrue(game.input("/bams reincarnate").contains("Current classes cleared: 1"));
        assertEquals(0, data.classCount());
        assertEquals(0, data.getAttribute(BamsAttributeType.STRENGTH));
        assertEquals(0, data.unspentAttributePoints());
    }

    @Test
    void classAvailableAndList() {
        String available = game.input("/bams class available");
        // Four classes are registered, and Knight is listed as an evolution of Warrior.
        assertTrue(available.contains("Knight [bams:knight]") && available.contains("EVOLUTION OF Warrior") && available.contains("Total registered classes: 4"), available);
        assertTrue(game.input("/bams class list").contains("No classes acquired."));
        game.input("/bams class add mage");
        assertTrue(game.input("/bams class list").contains("Slot 1: Mage"));
    }

    @Test
    void classAddAwardsPointsAndRefusesWhatTheRulesForbid() {
        // Warrior grants 7 points. The refusals are a duplicate, an evolution class, an unknown
        // id, and a second class while the current one is below level 100. Raising each class to
        // 100 in turn lets the third class in.
        String out = game.input("/bams class add warrior");
        assertTrue(out.contains("Added class: Warrior") && out.contains("+7 Attribute Points"), out);
        assertEquals(7, data.unspentAttributePoints());
        assertTrue(game.input("/bams class add warrior").contains("You already have Warrior."));
        assertTrue(game.input("/bams class add knight").contains("is an evolution class and cannot be acquired directly"));
        assertTrue(game.input("/bams class add paladin").contains("Unknown BAMS class: paladin"));
        assertTrue(game.input("/bams class add archer").contains("All current classes must be Level 100"));
        game.input("/bams class level warrior 100");
        game.input("/bams class add archer");
        game.input("/bams class level archer 100");
        game.input("/bams class add mage");
        assertEquals(3, data.classCount());
    }

    @Test
    void classEvolveKeepsProgressOnceRequirementsAreMet() {
        game.input("/bams class add warrior");
        // Knight needs Warrior at level 10. Evolving replaces Warrior with Knight and keeps the
        // level, and evolving from a class the player lacks is refused.
        assertTrue(game.input("/bams class evolve warrior knight").contains("The evolution requirements have not been met."));
        game.input("/bams class level warrior 10");
        String out = game.input("/bams class evolve warrior knight");
        assertTrue(out.contains("Warrior -> Knight") && out.contains("Level preserved: 10"), out);
        assertTrue(data.hasClass(com.renbemex.core.affinity.BamsAffinityService.id("knight")));
        assertTrue(game.input("/bams class evolve mage knight").contains("You do not currently have Mage."));
    }

    @Test
    void classLevelAndXpRaiseTheClassWithinTheirMinimums() {
        game.input("/bams class add warrior");
        // Raising Warrior from 1 to 3 grants 7 points per class level, 7 + 2 × 7 = 21 in all. 300
        // experience then lifts it from 3 to 4 for another 7.
        assertTrue(game.input("/bams class level warrior 3").contains("Warrior level: 1 -> 3"));
        assertEquals(21, data.unspentAttributePoints());
        String xp = game.input("/bams class xp warrior 300");
        assertTrue(xp.contains("Level: 3 -> 4") && xp.contains("+7 Attribute Points"), xp);
        // The amount arguments have a minimum of 1, so the argument parser rejects 0 with its own
        // message.
        assertTrue(game.input("/bams class level warrior 0").contains("Integer must not be less than 1, found 0"));
        assertTrue(game.input("/bams class xp warrior 0").contains("Long must not be less than 1, found 0"));
        assertTrue(game.input("/bams class xp mage 10").contains("You do not have Mage."));
    }

    @Test
    void originSetSuggestsAndClears() {
        // The only origin id completing from "e" is elf. Setting an origin records it as used this
        // life, an unknown id and a malformed one get different messages, and clear empties the
        // origin.
        assertEquals("[suggest] bams:elf\n", game.input("suggest /bams origin set e"));
        assertTrue(game.input("/bams origin set bams:elf").contains("Origin set to bams:elf."));
        assertTrue(data.hasUsedOriginThisLife(com.renbemex.core.affinity.BamsAffinityService.id("elf")));
        assertTrue(game.input("/bams origin set bams:nobody").contains("Unknown BAMS origin: bams:nobody"));
        assertTrue(game.input("/bams origin set Elf!").contains("Invalid ID"));
        game.input("/bams origin clear");
        assertTrue(data.origin().isEmpty());
    }

    @Test
    void bloodlineSetAddsAnAffinityAndClearKeepsIt() {
        // Setting water adds a second affinity beside fire. Clear empties the current bloodline
        // but keeps both affinities.
        assertTrue(game.input("/bams bloodline set bams:water").contains("Bloodline set to bams:water."));
        assertEquals(2, data.affinityCount());
        assertTrue(game.input("/bams bloodline set bams:magma").contains("Unknown BAMS bloodline"));
        game.input("/bams bloodline clear");
        assertTrue(data.bloodline().isEmpty());
        assertEquals(2, data.affinityCount());
    }

    @Test
    void evolutionAvailableMenuOriginAndBloodline() {
        // Human's evolution to ascended_human is blocked until strength reaches 10. Ice is refused
        // as NOT_DIRECT_EVOLUTION while fire is the bloodline, and succeeds once water is set and
        // intelligence is 10.
        assertTrue(game.input("/bams evolution available").contains("Origin: no evolution currently available."));
        assertTrue(game.input("/bams evolution origin ascended_human").contains("Origin evolution failed: REQUIREMENTS_NOT_MET"));
        game.input("/bams attribute set strength 10");
        assertTrue(game.input("/bams evolution available").contains("Origin -> Ascended Human [bams:ascended_human]"));
        assertTrue(game.input("/bams evolution origin ascended_human").contains("Origin evolved to bams:ascended_human."));
        assertTrue(game.input("/bams evolution bloodline ice").contains("Bloodline evolution failed: NOT_DIRECT_EVOLUTION"));
        game.input("/bams bloodline set bams:water");
        game.input("/bams attribute set intelligence 10");
        assertTrue(game.input("/bams evolution bloodline ice").contains("Bloodline evolved to bams:ice."));
        game.input("/bams evolution menu");
        assertEquals("BamsEvolutionScreen", Play.screenName(game));
    }

    @Test
    void progressionEditsNeedOperatorRights() {
        // Without operator rights, each editing subcommand is rejected as an incorrect argument,
        // and the suggestions for "c" are only character and class. Class add still works, and no
        // attribute changes until op is restored.
        game.input("deop");
        game.input("/bams class add warrior");
        for (String edit : new String[] {"reincarnate", "class level warrior 5", "class xp warrior 10", "origin set bams:elf",
                "bloodline clear", "attribute set strength 10"}) {
            assertTrue(game.input("/bams " + edit).contains("Incorrect argument for command"), edit);
        }
        assertEquals("[suggest] character, class\n", game.input("suggest /bams c"));
        assertEquals(1, data.classCount());
        assertTrue(game.input("/bams stats").contains("STRENGTH: 0 / 3000"));
        game.input("op");
        assertTrue(game.input("/bams attribute set strength 10").contains("STRENGTH set to 10."));
    }

    @Test
    void attributeSetAndAddAreClippedAndCheckTheirInput() {
        // 5000 is clipped to the cap of 3000, which is the vitality read at the end. Attribute
        // names match in any case, 0 is below the minimum, and unknown names list the valid ones.
        // The console is refused, and a bare or misspelt subcommand gets the parser's messages.
        assertTrue(game.input("/bams attribute set vitality 5000").contains("clipped by the current attribute cap of 3000"));
        assertTrue(game.input("/bams attribute add DEXTERITY 4").contains("DEXTERITY: 0 -> 4"));
        assertTrue(game.input("/bams attribute add dexterity 0").contains("Integer must not be less than 1"));
        assertTrue(game.input("/bams attribute set charm 1").contains("Unknown attribute: charm. Valid attributes: strength, defense"));
        assertTrue(game.input("console bams attribute set strength 1").contains("[console] This BAMS command must be used by a player."));
        assertTrue(game.input("/bams attribute").contains("Unknown or incomplete command"));
        assertTrue(game.input("/bams attributes").contains("Incorrect argument for command"));
        assertEquals(3000, data.getAttribute(BamsAttributeType.VITALITY));
    }
}
