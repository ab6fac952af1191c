/*
 * Checks what starting the game and loading data produce, then how the player's data lives on. It
 * covers registration of attributes, packets and abilities, registry counts after a data pack
 * reload, and survival of data through relog, death and dimension change. It also checks which
 * selection screen login opens and how often the client copy is refreshed. Each test makes its own
 * game, either fresh or with a ready character.
 */
package com.renbemex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renbemex.core.ability.BamsAbilityRegistry;
import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.bloodline.BamsBloodlineRegistry;
import com.renbemex.core.classes.BamsClassRegistry;
import com.renbemex.core.network.BamsNetwork;
import com.renbemex.core.network.S2COpenCharacterScreenPacket;
import com.renbemex.core.origin.BamsOriginRegistry;
import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.proficiency.BamsProficiencyRegistry;
import com.renbemex.core.registry.BamsAttributes;
import com.renbemex.core.skill.BamsSkillRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Jobs 1-5: mod start, data packs, player data, login and sync. */
class LoadingJobsTest {
    @Test
    void modStartRegistersAttributesPacketsAndAbilities() {
        Play.game();
        // Exactly 5 registered attributes lie in the bams namespace.
        assertEquals(5, ForgeRegistries.ATTRIBUTES.getEntries().keySet().stream().filter(id -> id.m_135827_().equals("bams")).count());
        assertEquals("attribute.name.bams.wisdom", BamsAttributes.WISDOM.get().getDescriptionId());
        assertTrue(BamsNetwork.isRegistered());
        // An open-screen packet comes back as the same packet type after an encode and decode
        // through the channel.
        assertTrue(BamsNetwork.CHANNEL.decode(BamsNetwork.CHANNEL.encode(new S2COpenCharacterScreenPacket())) instanceof S2COpenCharacterScreenPacket);
        assertEquals(72, BamsAbilityRegistry.size());
    }

    @Test
    void dataPacksFillTheRegistriesAndSkipABrokenFileOnEveryReload() {
        Launcher game = Play.game();
        // The reload runs data pack loading again, so the counts must match the first load and the
        // bams:broken origin must be missing after both loads.
        game.input("reload");
        assertTrue(game.input("/bams doctor").contains("origins=5 | bloodlines=17 | abilities=72"));
        assertTrue(BamsOriginRegistry.get(new ResourceLocation("bams", "broken")).isEmpty());
        assertEquals(4, BamsClassRegistry.size());
        assertEquals(3, BamsClassRegistry.all().stream().filter(c -> c.isBaseClass()).count());
        // Of the 5 origins, 4 are roots; ascended_human is reached only by evolving human.
        assertEquals(4, BamsOriginRegistry.roots().size());
        assertTrue(BamsOriginRegistry.get(new ResourceLocation("bams", "human")).orElseThrow().evolutions().contains(new ResourceLocation("bams", "ascended_human")));
        assertTrue(BamsBloodlineRegistry.get(new ResourceLocation("bams", "water")).orElseThrow().evolutions().contains(new ResourceLocation("bams", "ice")));
        assertEquals(2, BamsProficiencyRegistry.size());
        assertEquals(4, BamsSkillRegistry.size());
    }

    @Test
    void playerDataIsSavedWithThePlayerAndKeptThroughDeathAndClones() {
        // The attribute set to 42 must survive a relog, a death and a dimension change, each of
        // which rebuilds the player and carries the attached data over.
        Launcher game = Play.character("human", "fire");
        game.input("/bams attribute set strength 42");
        game.input("relog");
        assertEquals(42, Play.server(game).getAttribute(BamsAttributeType.STRENGTH));
        game.input("die");
        assertEquals(42, Play.server(game).getAttribute(BamsAttributeType.STRENGTH));
        game.input("dimension");
        assertEquals(42, Play.server(game).getAttribute(BamsAttributeType.STRENGTH));
        assertEquals("bams:fire", Play.server(game).bloodline().orElseThrow().toString());
    }

    @Test
    void loginSyncsThenOpensTheFullOrBloodlineOnlySelection() {
        Launcher game = Play.game();
        assertEquals("BamsIdentitySelectionScreen", Play.screenName(game));
        assertTrue(game.input("screen").contains("Create Your BAMS Character"));
        game.input("/bams origin set bams:human");
        game.input("/bams bloodline set bams:fire");
        game.input("relog");
        assertEquals("none", Play.screenName(game));
        // With both an origin and a bloodline set, no selection screen opens on relog. After a
        // reincarnation reset the client sees count 1, and the bloodline-only selection opens
        // instead.
        Play.server(game).performReincarnationReset();
        game.input("relog");
        assertEquals(1, Play.client(game).reincarnationCount());
        assertTrue(game.input("screen").contains("Choose New Bloodline Affinity"));
    }

    @Test
    void theClientCopyIsRefreshedEveryFifthTickAndOnRespawnAndDimensionChange() {
        Launcher game = Play.character("human", "fire");
        BamsPlayerData server = Play.server(game);
        // The first five ticks reach a refresh, so four more leave the client at 0 and the fifth
        // brings the 3. Death keeps the value, and a dimension change refreshes at once, bringing
        // 5 without waiting for a tick.
        game.input("tick 5");
        server.setSkillPoints(3);
        game.input("tick 4");
        assertEquals(0, Play.client(game).skillPoints());
        game.input("tick");
        assertEquals(3, Play.client(game).skillPoints());
        game.input("die");
        assertEquals(3, Play.client(game).skillPoints());
        Play.server(game).setSkillPoints(5);
        game.input("dimension");
        assertEquals(5, Play.client(game).skillPoints());
    }
}
