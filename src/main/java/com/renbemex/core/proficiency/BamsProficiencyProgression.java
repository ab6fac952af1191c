/*
 * Adds proficiency experience to a player's data and turns it into levels, capped by the
 * registered maxLevel, or by 1000 when the id is not registered.
 */
package com.renbemex.core.proficiency;

import com.renbemex.core.player.BamsPlayerData;

import net.minecraft.resources.ResourceLocation;

public final class BamsProficiencyProgression {
    private static final int DEFAULT_MAX_LEVEL = 1000;

    private BamsProficiencyProgression() {
    }

    public static long getXpRequiredForNextLevel(int currentLevel) {
        long level = Math.max(1, currentLevel);
        // The cost is 50 + 15L + L². For example, level 1 needs 66 and level 10 needs 300.
        return 50L + level * 15L + level * level;
    }

    public static int getMaxLevel(ResourceLocation id) {
        return BamsProficiencyRegistry.get(id)
                .map(BamsProficiencyDefinition::maxLevel)
                .orElse(DEFAULT_MAX_LEVEL);
    }

    public static int addExperience(BamsPlayerData data, ResourceLocation id, long amount) {
        if (data == null || id == null || amount <= 0L) {
            return 0;
        }

        BamsProficiencyProgress progress = data.getOrCreateProficiency(id);
        int cap = getMaxLevel(id);

        // At or above the cap, nothing is added and the level is clamped down, which also covers a
        // cap lowered by a reload.
        if (progress.level() >= cap) {
            progress.setLevel(cap);
            progress.setExperience(0L);
            return 0;
        }

        progress.addExperience(amount);

        int gained = 0;

        // Several levels can be gained in one call. Starting at level 1 with 400 experience, the
        // costs 66, 84, 104 and 126 are paid, ending at level 5 with 20 left.
        while (progress.level() < cap) {
            long required = getXpRequiredForNextLevel(progress.level());

            if (progress.experience() < required) break;

            progress.setExperience(progress.experience() - required);
            progress.setLevel(progress.level() + 1);
            gained++;
        }

        if (progress.level() >= cap) {
            // Experience left over at the cap is thrown away.
            progress.setExperience(0L);
        }

        return gained;
    }
}
