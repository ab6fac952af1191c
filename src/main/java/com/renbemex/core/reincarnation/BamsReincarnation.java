/*
 * Decides whether a player may reincarnate and carries it out. canReincarnate checks that every
 * class slot is filled and every class has reached the class level cap. reincarnate runs that
 * check before resetting the data, and getMessage turns a result into chat text. Both the slot
 * count and the level cap are read from the player data, so the requirement can differ per player.
 */
package com.renbemex.core.reincarnation;

import com.renbemex.core.classes.BamsClassProgress;
import com.renbemex.core.classes.BamsClassProgression;
import com.renbemex.core.player.BamsPlayerData;

public final class BamsReincarnation {
    private BamsReincarnation() {
    }

    public enum Result {
        SUCCESS,
        INVALID_PLAYER_DATA,
        NOT_ENOUGH_CLASSES,
        CLASS_NOT_AT_CAP
    }

    public static Result canReincarnate(BamsPlayerData playerData) {
        if (playerData == null) {
            return Result.INVALID_PLAYER_DATA;
        }

        // Example: with 3 slots and 2 classes the check stops here, before any class level is
        // read.
        if (playerData.classCount() < playerData.maxClassSlots()) {
            return Result.NOT_ENOUGH_CLASSES;
        }

        int requiredLevel = BamsClassProgression.getClassLevelCap(playerData);

        // The first class below the cap ends the check, so SUCCESS needs all classes at or above
        // it.
        for (BamsClassProgress progress : playerData.classes()) {
            if (progress.level() < requiredLevel) {
                return Result.CLASS_NOT_AT_CAP;
            }
        }

        return Result.SUCCESS;
    }

    public static Result reincarnate(BamsPlayerData playerData) {
        Result result = canReincarnate(playerData);

        if (result != Result.SUCCESS) {
            return result;
        }

        // Reached only after a SUCCESS check, so the reset never runs for a player who fails a
        // condition.
        playerData.performReincarnationReset();

        return Result.SUCCESS;
    }

    public static int getRequiredClassLevel(BamsPlayerData playerData) {
        return BamsClassProgression.getClassLevelCap(playerData);
    }

    public static int getRequiredClassCount(BamsPlayerData playerData) {
        if (playerData == null) {
            // Falls back to 3 when there is no data, so the message can still show a count.
            return 3;
        }

        return playerData.maxClassSlots();
    }

    public static String getMessage(Result result, BamsPlayerData playerData) {
        if (result == null) {
            return "Unknown reincarnation result.";
        }

        return switch (result) {
            case SUCCESS -> "Reincarnation successful.";
            case INVALID_PLAYER_DATA -> "Player BAMS data could not be found.";
            case NOT_ENOUGH_CLASSES -> {
                int required = getRequiredClassCount(playerData);
                int current = playerData == null ? 0 : playerData.classCount();
                yield "Reincarnation requires all " + required + " class slots to be filled. Current classes: " + current + "/" + required + ".";
            }
            case CLASS_NOT_AT_CAP -> {
                int requiredLevel = getRequiredClassLevel(playerData);
                yield "Every current class must reach Level " + requiredLevel + " before reincarnation.";
            }
        };
    }
}
