/*
 * Checks the reactions during play for a human character with a fire bloodline: experience from
 * kills, attribute scaling of damage, and the once-a-second update of max health, regeneration and
 * speed modifiers. It also covers the bloodline aura and the evolution notice. Ticks are counted
 * exactly, since several effects run only on every 8th or 20th tick, and one input too many or too
 * few moves a check off that beat.
 */
package com.renbemex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.player.BamsPlayerData;

import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Jobs 18-23: what happens while playing. */
class PlayJobsTest {
    private final Launcher game = Play.character("human", "fire");
    private final BamsPlayerData data = Play.server(game);

    @Test
    void killsGiveCharacterXpWithBossesWorthMoreAndLevelsSyncToTheClient() {
        // The zombie kill gives 2 experience. Each ender dragon kill gives 28, so four kills give
        // 2 + 112 = 114, enough for level 2 at 110 with 4 left over. The tick after each kill lets
        // the level reach the client.
        game.input("spawn zombie 20 2");
        game.input("kill zombie");
        assertEquals(2, data.experience());
        game.input("attack zombie");
        for (int i = 0; i < 4; i++) {
            game.input("spawn ender_dragon 200");
            game.input("kill ender_dragon");
            game.input("tick");
        }
        assertEquals(2, data.level());
        assertEquals(2 + 4 * 28 - 110, data.experience());
        assertEquals(2, Play.client(game).level());
        game.input("spawn wither 300");
        // Hitting the wither for 1 gives no experience, leaving the 4.
        game.input("hit wither 1");
        assertEquals(4, data.experience());
    }

    @Test
    void damageDealtAndTakenIsScaledByAttributes() {
        game.input("/bams attribute set strength 95");
        game.input("spawn zombie 20");
        // Strength 95 turns an attack of 4 into 8 damage (20 to 12), and defense 995 turns a hit
        // of 10 into 5.
        assertTrue(game.input("attack zombie 4").contains("health 20.0 -> 12.0"));
        game.input("/bams attribute set defense 995");
        assertTrue(game.input("hit zombie 10").contains("You: hurt, health 20.0 -> 15.0"));
    }

    @Test
    void everySecondMaxHealthFollowsVitalityAndHealthManaStaminaRegenerate() {
        game.input("/bams attribute set vitality 95");
        game.input("spawn zombie 20");
        game.input("hit zombie 10");
        data.setMana(50);
        data.setStamina(50);
        // Max health stays at 20 through 19 ticks and changes on the 20th, where vitality 95 gives
        // 86. Health becomes 20 minus the hit of 10 scaled by 1000/1005, plus 1.1 regenerated.
        // Mana goes from 50 to 55 and stamina to 55.5. With vitality back at 0, max health is 23.3
        // after the next second.
        game.input("tick 19");
        assertEquals(20.0F, game.player().m_21233_());
        game.input("tick");
        assertEquals(86.0F, game.player().m_21233_(), 0.01F);
        assertEquals(20 - 10 * 1000F / 1005 + 1.1F, game.player().m_21223_(), 0.001F);
        assertEquals(55.0, data.mana(), 1e-9);
        assertEquals(55.5, data.stamina(), 1e-9);
        game.input("/bams attribute set vitality 0");
        game.input("tick 20");
        assertEquals(23.3F, game.player().m_21233_(), 0.01F);
    }

    @Test
    void dexterityKeepsMovementAndAttackSpeedModifiersCurrent() {
        game.input("/bams attribute set dexterity 95");
        game.input("tick 20");
        // Dexterity 95 raises the first checked attribute's 0.1 by 2% and the second's 4 by 4%. At
        // dexterity 0 the first still carries a 0.1% raise.
        assertEquals(0.1 * 1.02, game.player().m_21051_(Attributes.f_22279_).getValue(), 1e-9);
        assertEquals(4 * 1.04, game.player().m_21051_(Attributes.f_22283_).getValue(), 1e-9);
        game.input("/bams attribute set dexterity 0");
        game.input("tick 20");
        assertEquals(0.1 * 1.001, game.player().m_21051_(Attributes.f_22279_).getValue(), 1e-9);
    }

    @Test
    void aPlayerWithABloodlineHasAnAuraEveryEighthTick() {
        game.input("particles");
        // Seven ticks draw no particles and the eighth draws one. After the bloodline is cleared,
        // a full eight ticks draw none.
        game.input("tick 7");
        assertEquals("[particles] none\n", game.input("particles"));
        game.input("tick");
        assertTrue(game.input("particles").startsWith("[particles] f_123744_ x1"));
        game.input("/bams bloodline clear");
        game.input("tick 8");
        assertEquals("[particles] none\n", game.input("particles"));
    }

    @Test
    void openedEvolutionsAreAnnouncedOnceWithAClickableMenuCommand() {
        game.input("/bams attribute set strength 10");
        // Strength 10 opens the human origin evolution. It is announced with a clickable menu
        // command on the next 20 ticks and not again on the 20 after.
        String out = game.input("tick 20");
        assertTrue(out.contains("[chat] BAMS: Evolution available! [OPEN EVOLUTION MENU]  [click: /bams evolution menu]"), out);
        assertFalse(game.input("tick 20").contains("Evolution available"));
    }
}
