/*
 * Plays the client side through the launcher's inputs: key presses, clicks at fixed screen
 * coordinates, drags and scrolls. It then reads the screen text, the HUD, the mobs and the server
 * data to see what happened. Most tests share a character created as a human with a fire bloodline
 * whose selection screen is already closed, while the identity tests also start fresh games.
 * Screens must be open before their clicks, and ticks must pass before values copied to the client
 * are read, so the order of inputs in each test matters.
 */
package com.renbemex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renbemex.core.affinity.BamsAffinityService;
import com.renbemex.core.api.OriginDefinition;
import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.network.BamsNetwork;
import com.renbemex.core.network.C2SEquipAbilityPacket;
import com.renbemex.core.network.C2SIdentitySelectionPacket;
import com.renbemex.core.origin.BamsOriginRegistry;
import com.renbemex.core.player.BamsPlayerData;

import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Jobs 24-30: keys, HUD and screens, clicked as the player clicks them. */
class ClientJobsTest {
    private final Launcher game = Play.character("human", "fire");
    private final BamsPlayerData data = Play.server(game);

    /**
     * Sends the equip packet as the client would, then runs the game once with an empty input so
     * the server has handled it before the test goes on.
     */
    private void equip(int slot, String ability) {
        BamsNetwork.sendToServer(new C2SEquipAbilityPacket(slot, BamsAffinityService.id(ability)));
        game.input("");
    }

    @Test
    void eightKeyMappingsAreRegisteredAndBKVOpenTheScreens() {
        // Closing the screen between key presses means each of B, K and V opens its screen from
        // none.
        assertEquals(8, game.minecraft().f_91066_.keyMappings.size());
        game.input("key B");
        assertEquals("BamsCharacterScreen", Play.screenName(game));
        game.input("close");
        game.input("key K");
        assertEquals("BamsSkillsScreen", Play.screenName(game));
        game.input("close");
        game.input("key V");
        assertEquals("BamsEvolutionScreen", Play.screenName(game));
    }

    @Test
    void abilityKeyCastsTheEquippedRayAbilityWithItsCostsCooldownAndEffects() {
        // The drag pans the mastery tree and the next clicks pick a node and equip it; the
        // assertion below confirms that ember_shot ends up in slot 0.
        game.input("key K");
        game.input("drag 200 250 200 60");
        game.input("click 218 178");
        game.input("click 438 310");
        game.input("close");
        assertEquals("bams:ember_shot", data.abilitySlot(0).toString());
        game.input("spawn zombie 20");
        Mob zombie = game.mob("zombie");
        game.input("key Z");
        // The zombie's 20 health loses 5.16 × 1.05 ≈ 5.418, and the zombie is set burning for 60
        // ticks.
        assertEquals(20 - 5.16F * 1.05F, zombie.m_21223_(), 0.001F);
        assertEquals(60, zombie.getRemainingFireTicks());
        // Mana goes from 100 to 94, a cost of 6. The second Z press falls inside the cooldown and
        // X has nothing equipped, so neither changes the mana.
        assertEquals(94.0, data.mana(), 1e-9);
        game.input("key Z");
        assertEquals(94.0, data.mana(), 1e-9);
        game.input("key X");
        assertEquals(94.0, data.mana(), 1e-9);
        assertTrue(game.input("particles").contains("f_123744_"));
    }

    @Test
    void areaKnockBackAndLifestealAbilities() {
        // Each bloodline set adds an affinity beside fire. Level 30 is set directly before the
        // three abilities are equipped in slots 0 to 2.
        game.input("/bams bloodline set bams:physical");
        game.input("/bams bloodline set bams:space");
        game.input("/bams bloodline set bams:blood");
        data.setLevel(30);
        equip(0, "whirlwind");
        equip(1, "spatial_push");
        equip(2, "blood_drain");
        // The husk stands one block from the zombie and the creeper twelve blocks away. The area
        // ability on Z must therefore hurt the first two and leave the creeper at its full 40.
        game.input("spawn zombie 40");
        game.input("spawn husk 40 0 1");
        game.input("spawn creeper 40 0 12");
        game.input("key Z");
        assertTrue(game.mob("zombie").m_21223_() < 40 && game.mob("husk").m_21223_() < 40);
        assertEquals(40, game.mob("creeper").m_21223_());
        game.input("key X");
        // After the push on X, the asserted velocity component of the zombie is 0.9.
        assertEquals(0.9, game.mob("zombie").getDeltaMovement().f_82481_, 1e-9);
        // The zombie first hits the player for 10 so the drain has missing health to restore. The
        // player then gains 10% of the damage the drain dealt, and the zombie carries a wither
        // effect.
        game.input("hit zombie 10");
        float before = game.player().m_21223_(), zombieBefore = game.mob("zombie").m_21223_();
        game.input("key C");
        assertEquals(before + (zombieBefore - game.mob("zombie").m_21223_()) * 0.1F, game.player().m_21223_(), 0.001F);
        assertEquals("wither", game.mob("zombie").getActiveEffects().get(0).effect().name());
    }

    @Test
    void rangedMasteryTechniqueReachesAFarTarget() {
        // Level 60 is set before ricochet is equipped, and a zombie twelve blocks away must still
        // take damage.
        data.setLevel(60);
        equip(0, "ricochet");
        game.input("spawn zombie 20 0 12");
        game.input("key Z");
        assertTrue(game.mob("zombie").m_21223_() < 20);
    }

    @Test
    void hudReplacesHeartsWithBarsLevelAndAbilitySlots() {
        equip(0, "ember_shot");
        String hud = game.input("hud");
        assertFalse(hud.contains("icons.png"), hud);
        for (String part : new String[] {"HEALTH", "20/20", "MANA", "100/110", "STAMINA", "BAMS  LEVEL 1", "0 / 110", "#FFF3F8FC H",
                "blit (9,132) bams:textures/gui/abilities/ember_shot.png 16x16", "widgets.png"}) {
            assertTrue(hud.contains(part), part);
        }
    }

    @Test
    void characterScreenTabsAndSpendingUnspentPoints() {
        // The click at (455,72) on the attributes tab spends nothing while there are no points.
        // After mage is added, the same click raises strength to 1 and leaves 6 of the 7 points
        // granted.
        game.input("key B");
        assertTrue(game.input("screen").contains("Origin: bams:human (T1)"));
        game.input("click 250 44");
        game.input("click 455 72");
        assertEquals(0, data.getAttribute(BamsAttributeType.STRENGTH));
        game.input("/bams class add mage");
        game.input("click 455 72");
        assertEquals(1, data.getAttribute(BamsAttributeType.STRENGTH));
        assertEquals(6, data.unspentAttributePoints());
        String attributes = game.input("screen");
        assertTrue(attributes.contains("Strength: 1  (effective 6)") && attributes.contains("Unspent points: 6"), attributes);
        // On the tab at (330,44), mage shows at Lv.1 and no "] +" text appears.
        game.input("click 330 44");
        String classes = game.input("screen");
        assertTrue(classes.contains("bams:mage  Lv.1") && !classes.contains("] +"), classes);
    }

    @Test
    void masteryTreeTabsZoomPanAndLearningASkill() {
        // Setting the physical bloodline fills the tree. The second tab is panned until Power
        // Strike shows, then Toughness is picked on the first tab and learned to rank 1 of 3.
        // Three scroll-downs then zoom out until the Toughness label is no longer drawn in that
        // colour.
        game.input("/bams bloodline set bams:physical");
        game.input("key K");
        game.input("click 140 56");
        game.input("drag 200 250 200 60");
        assertTrue(game.input("screen").contains("Power Strike"));
        game.input("click 40 56");
        game.input("click 73 268");
        game.input("click 440 310");
        assertEquals(1, data.skillRank(BamsAffinityService.id("toughness")));
        String learned = game.input("screen");
        assertTrue(learned.contains("Rank 1 / 3") && learned.contains("#FFE7EDF6 Toughness"), learned);
        for (int i = 0; i < 3; i++) game.input("scroll 200 200 -1");
        assertFalse(game.input("screen").contains("#FFE7EDF6 Toughness"));
    }

    @Test
    void evolutionTreeShowsRequirementsAndEvolves() {
        // The details list Strength >= 10 as unmet and a Lineage Tier 2 line, with no EVOLVE
        // button. After strength is set, five ticks give the client a fresh copy so the button
        // appears. Evolving closes the screen, and the tab at (330,40) shows the bloodline side.
        game.input("key V");
        assertTrue(game.input("screen").contains("Ascended Human"));
        game.input("click 510 195");
        String details = game.input("screen");
        assertTrue(details.contains("[X] Attribute (Strength) >= 10") && details.contains("Lineage Tier 2") && !details.contains("EVOLVE"), details);
        game.input("/bams attribute set strength 10");
        game.input("tick 5");
        game.input("click 510 195");
        game.input("click 530 335");
        assertEquals("bams:ascended_human", data.origin().orElseThrow().toString());
        assertEquals("none", Play.screenName(game));
        game.input("key V");
        game.input("click 330 40");
        assertTrue(game.input("screen").contains("[Bloodline]"));
    }

    @Test
    void evolveIsNotOfferedBelowTheNodesReincarnationMinimum() {
        // Swaps in a copy of ascended_human that differs only in its fifth constructor argument,
        // now 1. Even with strength met, the details show the reincarnation need R0 / R1 as unmet
        // and still offer no EVOLVE button.
        OriginDefinition a = BamsOriginRegistry.get(Play.id("ascended_human")).orElseThrow();
        BamsOriginRegistry.replace(BamsOriginRegistry.all().stream().map(o -> o != a ? o : new OriginDefinition(a.id(), a.displayName(),
                a.description(), a.tier(), 1, a.tags(), a.evolutions(), a.evolutionRequirements(), a.traits())).toList());
        game.input("/bams attribute set strength 10");
        game.input("tick 5");
        game.input("key V");
        game.input("click 510 195");
        String details = game.input("screen");
        assertTrue(details.contains("[X] Reincarnation R0 / R1") && !details.contains("EVOLVE"), details);
    }

    @Test
    void identitySelectionListsSearchesRandomizesAndCreatesTheCharacter() {
        // A fresh game opens the identity selection listing Human but not Dragonkin. Picking Human
        // shows its tier, the bloodline tab's search with "wa" leads to Water, and confirming
        // posts the choice to chat and closes the screen. A later selection packet is refused
        // because the identity is locked.
        Launcher fresh = Play.game();
        String origins = fresh.input("screen");
        assertTrue(origins.contains("Human") && !origins.contains("Dragonkin"), origins);
        fresh.input("click 90 160");
        assertTrue(fresh.input("screen").contains("LINEAGE TIER 1"));
        fresh.input("click 250 38");
        fresh.input("click 100 66");
        fresh.input("type wa");
        fresh.input("click 480 38");
        assertTrue(fresh.input("screen").contains("Origin: Human   •   Bloodline: Water"));
        assertTrue(fresh.input("click 300 339").contains("[chat] Origin: Human | Bloodline Affinity: Water"));
        assertEquals("none", Play.screenName(fresh));
        BamsNetwork.sendToServer(new C2SIdentitySelectionPacket(BamsAffinityService.id("elf"), BamsAffinityService.id("fire"), false));
        assertTrue(fresh.input("").contains("Character identity is already locked."));
    }

    @Test
    void identitySelectionServerChecks() {
        Launcher fresh = Play.game();
        Launcher created = game;
        // Each row holds an origin, a bloodline and the refusal the server must send: a non-root
        // origin, an origin not unlocked for this reincarnation, and an unknown bloodline.
        String[][] refused = {{"ascended_human", "fire", "Character creation requires a root Origin."},
                {"dragonkin", "fire", "That Origin is not unlocked for this reincarnation."},
                {"human", "magma", "Unknown Bloodline Affinity."}};
        for (String[] r : refused) {
            BamsNetwork.sendToServer(new C2SIdentitySelectionPacket(BamsAffinityService.id(r[0]), BamsAffinityService.id(r[1]), false));
            assertTrue(fresh.input("").contains(r[2]), r[2]);
        }
        // A null origin with the true flag asks only for a new affinity, which a character that
        // has not reincarnated is refused. None of the refused packets leaves the fresh player
        // with an origin.
        BamsNetwork.sendToServer(new C2SIdentitySelectionPacket(null, BamsAffinityService.id("water"), true));
        assertTrue(created.input("").contains("No new affinity choice is currently available."));
        assertTrue(Play.server(fresh).origin().isEmpty());
    }
}
