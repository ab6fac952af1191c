/*
 * Server-side visuals for an ability cast: an affinity-chosen burst around the caster, a trail of
 * six points along the look direction, and an impact burst on the target when there is one.
 * Affinity strings map to particles through one switch. The ability's required level sets a tier
 * from 1 to 4, which scales particle counts and speed. Nothing is spawned unless the player's
 * level is a ServerLevel.
 */
package com.renbemex.core.ability;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class BamsAbilityParticles {
    private BamsAbilityParticles() {
    }

    public static void cast(ServerPlayer player, BamsAbilityDefinition ability, LivingEntity target) {
        // Spawning goes through ServerLevel, so any other level type returns early with no
        // particles.
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // A null affinity is treated as "ranged", which has no case in the switch and so gets the
        // default particle.
        String affinity = ability.affinity() == null ? "ranged" : ability.affinity().m_135815_();
        ParticleOptions particle = particle(affinity);
        // A required level of 60 or more gives tier 4, 30 or more gives 3, 10 or more gives 2, and
        // anything else gives 1. For example, level 35 gives tier 3, 8 + 15 = 23 particles and
        // speed 0.035 + 0.015 = 0.05.
        int tier = Math.max(1, ability.requiredLevel() >= 60 ? 4 : ability.requiredLevel() >= 30 ? 3 : ability.requiredLevel() >= 10 ? 2 : 1);
        int count = 8 + tier * 5;

        level.m_8767_(particle, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), count, 0.35D, 0.55D, 0.35D, 0.035D + tier * 0.005D);
        Vec3 look = player.m_20154_();
        // Trail points sit 0.55 apart, from 0.55 to 3.3 blocks out along the look vector, starting
        // 0.12 below the m_20188_ height; each point gets 2 + tier particles.
        for (int i = 1; i <= 6; i++) {
            double d = i * 0.55D;
            level.m_8767_(particle, player.m_20185_() + look.f_82479_ * d, player.m_20188_() - 0.12D + look.f_82480_ * d, player.m_20189_() + look.f_82481_ * d, 2 + tier, 0.08D, 0.08D, 0.08D, 0.01D);
        }

        if (target != null) {
            impact(level, target, affinity, tier);
        }
    }

    /**
     * The main burst is centred at 55% of the target's m_20206_ value, and its vertical spread is
     * at least 0.25 so small targets still get a visible cloud. Fire, water, ice, void, space,
     * nature and light then add a second burst; for light it uses the same particle the switch
     * returns.
     */
    private static void impact(ServerLevel level, LivingEntity target, String affinity, int tier) {
        ParticleOptions particleOptions = particle(affinity);
        level.m_8767_(particleOptions, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55D, target.m_20189_(), 12 + tier * 7, 0.45D, Math.max(0.25D, target.m_20206_() * 0.35D), 0.45D, 0.06D);
        if (affinity.equals("fire")) level.m_8767_(ParticleTypes.f_123744_, target.m_20185_(), target.m_20186_() + 0.5D, target.m_20189_(), 8 + tier * 3, 0.35D, 0.35D, 0.35D, 0.03D);
        if (affinity.equals("water") || affinity.equals("ice")) level.m_8767_(ParticleTypes.f_123769_, target.m_20185_(), target.m_20186_() + 0.5D, target.m_20189_(), 8 + tier * 3, 0.4D, 0.35D, 0.4D, 0.08D);
        if (affinity.equals("void") || affinity.equals("space")) level.m_8767_(ParticleTypes.f_123760_, target.m_20185_(), target.m_20186_() + 0.7D, target.m_20189_(), 10 + tier * 4, 0.45D, 0.45D, 0.45D, 0.08D);
        if (affinity.equals("nature")) level.m_8767_(ParticleTypes.f_123749_, target.m_20185_(), target.m_20186_() + 0.6D, target.m_20189_(), 8 + tier * 3, 0.4D, 0.45D, 0.4D, 0.03D);
        if (affinity.equals("light")) level.m_8767_(ParticleTypes.f_123810_, target.m_20185_(), target.m_20186_() + 0.7D, target.m_20189_(), 6 + tier * 2, 0.35D, 0.45D, 0.35D, 0.025D);
    }

    /**
     * Overload for callers that hold a ResourceLocation; null falls back to "ranged" exactly as
     * cast does.
     */
    public static ParticleOptions particle(ResourceLocation affinity) {
        return particle(affinity == null ? "ranged" : affinity.m_135815_());
    }

    /**
     * Dust entries carry an RGB colour with components from 0 to 1 and a scale, and a new dust
     * options object is built on every call. "earth", "physical" and any unmatched string share
     * the default particle.
     */
    public static ParticleOptions particle(String path) {
        return switch (path) {
            case "fire" -> ParticleTypes.f_123744_;
            case "water" -> ParticleTypes.f_123772_;
            case "earth" -> ParticleTypes.f_123797_;
            case "wind" -> ParticleTypes.f_123796_;
            case "lightning" -> ParticleTypes.f_175830_;
            case "ice" -> ParticleTypes.f_175821_;
            case "nature" -> ParticleTypes.f_123748_;
            case "light" -> ParticleTypes.f_123810_;
            case "dark" -> new DustParticleOptions(new Vector3f(0.20F, 0.04F, 0.28F), 0.85F);
            case "physical" -> ParticleTypes.f_123797_;
            case "poison" -> new DustParticleOptions(new Vector3f(0.20F, 0.80F, 0.12F), 0.85F);
            case "blood" -> new DustParticleOptions(new Vector3f(0.75F, 0.02F, 0.04F), 0.90F);
            case "arcane" -> new DustParticleOptions(new Vector3f(0.45F, 0.18F, 0.95F), 0.90F);
            case "void" -> ParticleTypes.f_123789_;
            case "chaos" -> ParticleTypes.f_123771_;
            case "time" -> ParticleTypes.f_123809_;
            case "space" -> ParticleTypes.f_123760_;
            default -> ParticleTypes.f_123797_;
        };
    }
}
