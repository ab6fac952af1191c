/*
 * Draws a small rotating ring of particles around each server player who has a bloodline, on
 * END-phase ticks where player.f_19797_ is a multiple of 8. The particle type comes from
 * BamsAbilityParticles for the bloodline id, and the number of points grows with the player's
 * level. Positions are derived from f_19797_, so the ring turns and each point climbs and wraps
 * over time.
 */
package com.renbemex.core.aura;

import com.renbemex.core.ability.BamsAbilityParticles;
import com.renbemex.core.registry.BamsCapabilities;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bams", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BamsAuraEvents {
    private BamsAuraEvents() {}

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)
                || player.f_19797_ % 8 != 0 || !(player.m_9236_() instanceof ServerLevel level)) return;
        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            ResourceLocation affinity = data.bloodline().orElse(null);
            if (affinity == null) return;
            ParticleOptions particle = BamsAbilityParticles.particle(affinity);
            // Below level 10 gives 1 point, 10–29 gives 2, 30–59 gives 3, and 60 or more gives 4;
            // for example, level 45 gives 3.
            int count = data.level() >= 60 ? 4 : data.level() >= 30 ? 3 : data.level() >= 10 ? 2 : 1;
            double time = player.f_19797_ * 0.18D;
            for (int i = 0; i < count; i++) {
                // Points are spaced evenly, so with 3 points they sit 120 degrees apart, and the
                // whole ring advances 0.18 radians per unit of f_19797_.
                double angle = time + Math.PI * 2.0D * i / count;
                // Odd-indexed points use radius 0.58 instead of 0.48, staggering neighbours.
                double radius = 0.48D + (i % 2) * 0.10D;
                double x = player.m_20185_() + Math.cos(angle) * radius;
                double z = player.m_20189_() + Math.sin(angle) * radius;
                // The height offset climbs from 0.18 to about 1.55 and wraps every 18 units, and i
                // * 7 gives each point its own phase. Because f_19797_ is a multiple of 8 here,
                // the remainder only takes even values, so each point shows 9 distinct heights.
                double y = player.m_20186_() + 0.18D + ((player.f_19797_ + i * 7) % 18) / 18.0D * 1.45D;
                level.m_8767_(particle, x, y, z, 1, 0.015D, 0.02D, 0.015D, 0.0D);
            }
        });
    }
}
