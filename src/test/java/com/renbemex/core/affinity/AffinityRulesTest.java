/*
 * Tests elemental matchups, the damage scaling that held affinities give, the resonance bonus from
 * an origin that shares an affinity, and which bloodline files the JSON loader keeps. Play.game()
 * runs once before the class and again after it, because the loader test leaves the bloodline
 * registry holding only one entry.
 */
package com.renbemex.core.affinity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renbemex.core.Play;
import com.renbemex.core.bloodline.BamsBloodlineJsonLoader;
import com.renbemex.core.bloodline.BamsBloodlineRegistry;
import com.renbemex.core.player.BamsPlayerData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AffinityRulesTest {
    @BeforeAll
    static void loadData() {
        Play.game();
    }

    @AfterAll
    static void reloadData() {
        Play.game();
    }

    @Test
    void matchupsCheckStrengthBeforeResistanceAndCompoundOverHeldAffinities() {
        // Fire against ice and water against fire count as strong (1.5), fire against fire as
        // resisted (0.5), and fire against magma as neutral (1.0).
        assertEquals(1.5, BamsAffinityService.effectiveness("fire", "ice"));
        assertEquals(0.5, BamsAffinityService.effectiveness("fire", "fire"));
        assertEquals(1.5, BamsAffinityService.effectiveness("water", "fire"));
        assertEquals(1.0, BamsAffinityService.effectiveness("fire", "magma"));
        BamsPlayerData d = new BamsPlayerData();
        d.addBloodlineAffinity(BamsAffinityService.id("fire"));
        d.addBloodlineAffinity(BamsAffinityService.id("nature"));
        // The incoming multiplier is the product over every held affinity: fire resists fire (0.5)
        // and nature is weak to fire (1.5, as strongAgainst shows below), so 0.5 × 1.5 = 0.75.
        assertEquals(0.75, BamsAffinityService.incoming(d, "fire"), 1e-9);
        assertEquals("nature", BamsAffinityService.weakness("earth"));
        // The strong-against list comes back in this order, ice before nature.
        assertEquals(List.of("ice", "nature"), BamsAffinityService.strongAgainst("fire"));
        // Magma has no weakness, so the lookup gives null rather than a default.
        assertNull(BamsAffinityService.weakness("magma"));
    }

    @Test
    void resonanceNeedsTheAffinityAndAnOriginTaggedWithIt() {
        BamsPlayerData d = new BamsPlayerData();
        // Without the affinity, outgoing damage is unscaled. Holding it gives 1.2, and an origin
        // tagged with it lifts that to 1.35, which counts as one resonance.
        assertEquals(1.0, BamsAffinityService.outgoing(d, "nature"));
        d.addBloodlineAffinity(BamsAffinityService.id("nature"));
        assertEquals(1.2, BamsAffinityService.outgoing(d, "nature"));
        d.setOrigin(BamsAffinityService.id("elf"));
        assertEquals(1.35, BamsAffinityService.outgoing(d, "nature"));
        assertEquals(1, BamsAffinityService.resonanceCount(d));
    }

    @Test
    void theBloodlineLoaderKeepsOnlyTheModsElements(@TempDir Path dir) throws IOException {
        Path tier = Files.writeString(dir.resolve("tier.json"), "{\"tier\": 1}");
        Path noTier = Files.writeString(dir.resolve("none.json"), "{}");
        // There are four entries, but only bams:fire should survive. The other namespace is
        // dropped, as are magma (which has no matchups above) and time (whose file has no tier).
        Map<ResourceLocation, Path> files = Map.of(new ResourceLocation("bams", "bloodlines/fire.json"), tier,
                new ResourceLocation("bams", "bloodlines/magma.json"), tier, new ResourceLocation("other", "bloodlines/fire.json"), tier,
                new ResourceLocation("bams", "bloodlines/time.json"), noTier);
        // The lambda ignores both the directory and the suffix and hands back the same map, so the
        // loader reads exactly these files.
        new BamsBloodlineJsonLoader().reload((directory, suffix) -> files, ProfilerFiller.EMPTY);
        assertEquals(List.of(BamsAffinityService.id("fire")), BamsBloodlineRegistry.all().stream().map(b -> b.id()).toList());
    }
}
