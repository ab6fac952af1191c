/*
 * Server-side casting of an ability. It checks the unlock, then spends resources and starts the
 * cooldown through BamsAbilityService. Next it damages either every living entity within 4 blocks
 * (for two area ability ids) or one target picked by a ray, and applies affinity-based status
 * effects. It finishes by spawning particles and passing a lifesteal share of the damage dealt
 * back to the caster. It returns false, changing nothing, when the ability is locked or
 * unaffordable.
 */
package com.renbemex.core.ability;

import com.renbemex.core.player.BamsPlayerData;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class BamsAbilityExecutor {
    private BamsAbilityExecutor() {
    }

    /**
     * Mana, stamina and cooldown are consumed before targeting, so a cast that finds no target
     * still pays its costs and returns true.
     */
    public static boolean use(ServerPlayer player, BamsPlayerData data, BamsAbilityDefinition ability) {
        if (!ability.unlockedFor(data)) {
            return false;
        }
        long now = player.m_9236_().m_46467_();
        if (!BamsAbilityService.consume(player.m_20148_(), data, ability, now)) {
            return false;
        }

        // Ranged ability ids reach 28 blocks and all others reach 5; inflating each hitbox by 1.4
        // lets near misses still count.
        LivingEntity target = target(player, BamsCoreAbilities.isRanged(ability.id()) ? 28.0D : 5.0D, 1.4D);
        // Damage scales with the ability's required level, not the player's level: requiredLevel
        // 50 gives 5 + 50 * 0.16 = 13.
        float power = (float) (5.0D + ability.requiredLevel() * 0.16D);
        float dealt = 0.0F;

        if (ability.id().m_135815_().equals("whirlwind") || ability.id().m_135815_().equals("ground_slam")) {
            for (LivingEntity entity : player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(4.0D), e -> e != player && e.m_6084_())) {
                // Damage dealt is measured as the drop in health, so a hit that removes no health
                // adds nothing to lifesteal.
                float before = entity.m_21223_();
                entity.m_6469_(player.m_269291_().m_269075_(player), power);
                dealt += Math.max(0.0F, before - entity.m_21223_());
                applyStatus(entity, ability);
            }
        } else if (target != null) {
            float before = target.m_21223_();
            target.m_6469_(player.m_269291_().m_269075_(player), power);
            dealt = Math.max(0.0F, before - target.m_21223_());
            applyStatus(target, ability);
            // Ids containing "push", or equal to "gust", also pass the horizontal look components
            // scaled by 0.9 and a fixed 0.2 vertical value to m_5997_ on the target.
            if (ability.id().m_135815_().contains("push") || ability.id().m_135815_().equals("gust")) {
                Vec3 look = player.m_20154_();
                target.m_5997_(look.f_82479_ * 0.9D, 0.2D, look.f_82481_ * 0.9D);
            }
        }

        // Particles are sent even when nothing was hit, so target may be null here.
        BamsAbilityParticles.cast(player, ability, target);
        // The lifesteal fraction of the health removed goes to m_5634_; for example, 8 damage with
        // lifesteal 0.25 passes 2.
        if (dealt > 0.0F && ability.lifesteal() > 0.0D) {
            player.m_5634_((float) (dealt * ability.lifesteal()));
        }
        return true;
    }

    /**
     * Effect strength depends on the ability's required level, with thresholds at 30 and 60. A
     * null affinity becomes an empty string and applies nothing, and at most one branch can match
     * any affinity string.
     */
    private static void applyStatus(LivingEntity entity, BamsAbilityDefinition ability) {
        String affinity = ability.affinity() == null ? "" : ability.affinity().m_135815_();
        int level = ability.requiredLevel();
        if (affinity.equals("fire")) entity.m_20254_(level >= 30 ? 6 : 3);
        if (affinity.equals("poison")) entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, level >= 30 ? 160 : 80, level >= 60 ? 1 : 0));
        if (affinity.equals("ice")) entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, level >= 30 ? 100 : 60, level >= 30 ? 3 : 1));
        if (affinity.equals("time") || affinity.equals("nature")) entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, level >= 30 ? 2 : 0));
        if (affinity.equals("lightning")) entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 0));
        if (affinity.equals("blood")) entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, level >= 30 ? 60 : 30, 0));
    }

    // Picks the living entity whose inflated hitbox is hit first along the player's look ray.
    private static LivingEntity target(ServerPlayer player, double range, double inflate) {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(range));
        // The search box sweeps the player's hitbox along the full ray and is inflated, so
        // entities beside the ray are gathered before the exact clip test.
        AABB box = player.m_20191_().m_82369_(player.m_20154_().m_82490_(range)).m_82400_(inflate);
        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (LivingEntity entity : player.m_9236_().m_6443_(LivingEntity.class, box, e -> e != player && e.m_6084_())) {
            // Each candidate's box is inflated by the same amount and clipped against the
            // eye-to-end segment; the closest hit wins, and null means nothing was hit.
            Optional<Vec3> hit = entity.m_20191_().m_82400_(inflate).m_82371_(eye, end);
            if (hit.isPresent()) {
                double distance = eye.m_82557_(hit.get());
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = entity;
                }
            }
        }
        return best;
    }
}
