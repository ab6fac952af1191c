/*
 * Applies experience to a class's progress, turns it into levels using a cost that grows with the
 * square of the level, and pays attribute points to the player as levels are reached. The level
 * cap rises by 1000 for each reincarnation. Owed points are worked out again from the level each
 * time rather than counted per level-up, so a second call to awardMissingAttributePoints with no
 * new levels returns 0.
 */
package com.renbemex.core.classes;

import com.renbemex.core.attribute.BamsAttributeCalculator;
import com.renbemex.core.player.BamsPlayerData;

public final class BamsClassProgression {

    private static final int ATTRIBUTE_POINTS_PER_LEVEL = 7;
    private static final int CLASS_LEVELS_PER_LIFE = 1000;

    private BamsClassProgression() {
    }

    /**
     * The cap is 1000 times (reincarnations + 1), computed as a long and clamped to int, so two
     * reincarnations give 3000. Null player data gets the first-life cap.
     */
    public static int getClassLevelCap(BamsPlayerData playerData) {
        if (playerData == null) {
            return CLASS_LEVELS_PER_LIFE;
        }

        long cap =
                CLASS_LEVELS_PER_LIFE
                        * (playerData.reincarnationCount() + 1L);

        return cap > Integer.MAX_VALUE
                ? Integer.MAX_VALUE
                : (int) cap;
    }

    /**
     * The cost is 100 + 25·level + 2·level², with levels below 1 treated as 1; level 1 needs 127
     * and level 10 needs 550.
     */
    public static long getXpRequiredForNextLevel(int currentLevel) {
        long level = Math.max(1, currentLevel);

        return 100L
                + (level * 25L)
                + ((level * level) * 2L);
    }

    /**
     * Returns the number of levels gained. The experience is first changed by
     * BamsAttributeCalculator, and each loop step pays the current level's cost out of the pool.
     * From level 1 with 300 experience after that change, 127 takes it to level 2 with 173 left,
     * 158 takes it to level 3 with 15 left, and 193 is not met, so the method returns 2.
     */
    public static int addExperience(
            BamsPlayerData playerData,
            BamsClassProgress classProgress,
            long amount
    ) {
        if (playerData == null || classProgress == null || amount <= 0L) {
            return 0;
        }

        int classCap = getClassLevelCap(playerData);

        // A class already at or above the cap is only clamped to the cap, has its experience set
        // to zero and is paid any owed points; the incoming experience is thrown away.
        if (classProgress.level() >= classCap) {
            classProgress.setLevel(classCap);
            classProgress.setExperience(0L);

            awardMissingAttributePoints(
                    playerData,
                    classProgress
            );

            return 0;
        }

        long modifiedExperience =
                BamsAttributeCalculator.modifyExperience(
                        amount,
                        playerData
                );

        if (modifiedExperience <= 0L) {
            return 0;
        }

        classProgress.addExperience(modifiedExperience);

        int levelsGained = 0;

        // The cap bounds the loop, so even a huge amount of experience cannot push the level past
        // it; any experience left over at the cap is cleared below.
        while (classProgress.level() < classCap) {
            long requiredXp =
                    getXpRequiredForNextLevel(
                            classProgress.level()
                    );

            if (classProgress.experience() < requiredXp) {
                break;
            }

            classProgress.setExperience(
                    classProgress.experience() - requiredXp
            );

            classProgress.setLevel(
                    classProgress.level() + 1
            );

            levelsGained++;
        }

        // Points are paid once after the loop and cover every level gained in this call.
        awardMissingAttributePoints(
                playerData,
                classProgress
        );

        if (classProgress.level() >= classCap) {
            classProgress.setLevel(classCap);
            classProgress.setExperience(0L);
        }

        return levelsGained;
    }

    public static int awardMissingAttributePoints(
            BamsPlayerData playerData,
            BamsClassProgress classProgress
    ) {
        if (playerData == null || classProgress == null) {
            return 0;
        }

        int missingPoints =
                classProgress.getUnawardedAttributePoints();

        if (missingPoints <= 0) {
            return 0;
        }

        playerData.addAttributePoints(missingPoints);

        classProgress.markAttributePointsAwarded(
                missingPoints
        );

        return missingPoints;
    }

    public static int getAttributePointsPerLevel() {
        return ATTRIBUTE_POINTS_PER_LEVEL;
    }

    public static int getClassLevelsPerLife() {
        return CLASS_LEVELS_PER_LIFE;
    }

    public static boolean hasMastery(BamsClassProgress classProgress) {
        return classProgress != null
                && classProgress.level() >= 250;
    }

    public static boolean hasUltimateUnlocked(BamsClassProgress classProgress) {
        return classProgress != null
                && classProgress.level() >= 300;
    }

    public static boolean isAtCurrentClassCap(
            BamsPlayerData playerData,
            BamsClassProgress classProgress
    ) {
        if (playerData == null || classProgress == null) {
            return false;
        }

        return classProgress.level() >= getClassLevelCap(playerData);
    }
}
