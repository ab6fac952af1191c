/*
 * Character progression that adds experience to a ServerPlayer's data capability, turns it into
 * levels up to MAX_LEVEL and then syncs the player through BamsPlayerSync. rewardForKill sizes the
 * experience for a killed mob.
 */
package com.renbemex.core.progression;

import com.renbemex.core.network.BamsPlayerSync;
import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.registry.BamsCapabilities;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;

public final class BamsCharacterProgression {
    public static final int MAX_LEVEL = 1000;

    private BamsCharacterProgression() {
    }

    public static long getXpRequiredForNextLevel(int currentLevel) {
        long level = Math.max(1, currentLevel);
        // The cost is 100 + 10L². For example, level 1 needs 110, level 10 needs 1100 and level
        // 999 needs 9,980,110.
        return 100L + 10L * level * level;
    }

    public static int addExperience(ServerPlayer player, long amount) {
        if (player == null || amount <= 0L) return 0;

        // A one-element array lets the lambda update the count that the method returns.
        int[] gained = {0};

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            if (data.level() >= MAX_LEVEL) {
                data.setLevel(MAX_LEVEL);
                data.setExperience(0L);
                return;
            }

            long xp = data.experience();
            // Saturating addition, so the total stays at Long.MAX_VALUE instead of wrapping to a
            // negative value.
            xp = Long.MAX_VALUE - xp < amount ? Long.MAX_VALUE : xp + amount;

            int level = data.level();

            while (level < MAX_LEVEL) {
                long need = getXpRequiredForNextLevel(level);
                if (xp < need) break;

                xp -= need;
                level++;
                gained[0]++;
            }

            data.setLevel(level);
            // Reaching MAX_LEVEL throws away the leftover experience.
            data.setExperience(level >= MAX_LEVEL ? 0L : xp);
        });

        // Sync runs whether or not the capability was present and whether or not any level was
        // gained.
        BamsPlayerSync.sync(player);

        return gained[0];
    }

    public static long rewardForKill(BamsPlayerData data, LivingEntity mob) {
        if (data == null || mob == null) return 0L;

        // Health is raised to at least 1.
        double hp = Math.max(1.0F, mob.m_21233_());
        double armor = Math.max(0, mob.m_21230_());

        // Base grows with health and armor. For example, a mob with 20 health and 0 armor gives
        // round(4 + 13) = 17.
        long base = Math.max(1L, Math.round(4.0 + hp * 0.65 + armor * 1.5));
        long need = getXpRequiredForNextLevel(data.level());

        double pct;

        if (mob instanceof EnderDragon || mob instanceof WitherBoss) {
            pct = 0.25;
        } else if (hp >= 500.0) {
            pct = 0.10;
        } else if (hp >= 120.0) {
            pct = 0.05;
        } else {
            pct = 0.02;
        }

        // The reward is the smaller of base and a fraction of the next level's cost, and never
        // less than 1. For a level 1 player (who needs 110) killing that 20-health mob, the
        // fraction is round(110 × 0.02) = 2, so the reward is min(17, 2) = 2.
        return Math.min(base, Math.max(1L, Math.round(need * pct)));
    }
}
