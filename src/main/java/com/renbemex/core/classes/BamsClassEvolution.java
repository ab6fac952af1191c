/*
 * Checks and carries out a switch from a player's current class to one of its evolutions.
 * canEvolve runs an ordered series of checks and returns the first Result that fails, so the order
 * decides which reason a caller sees when several apply. evolve calls canEvolve and changes state
 * only on SUCCESS. The overload that takes a class id first looks up the player's progress record
 * for that id.
 */
package com.renbemex.core.classes;

import com.renbemex.core.player.BamsPlayerData;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class BamsClassEvolution {

    private BamsClassEvolution() {
    }

    public enum Result {
        SUCCESS,

        INVALID_PLAYER_DATA,
        INVALID_CLASS_PROGRESS,

        TARGET_NOT_REGISTERED,
        TARGET_IS_NOT_EVOLUTION,

        WRONG_PARENT,
        NOT_LISTED_AS_EVOLUTION,

        REQUIREMENTS_NOT_MET,
        ALREADY_HAS_TARGET
    }

    /**
     * Checks run in this order: player data, non-null inputs, current class registered, target
     * registered, target has a parent, that parent equals the current id, the current class lists
     * the target, the player does not already own the target, and finally the target's
     * requirements. For example, a base class given as the target stops at TARGET_IS_NOT_EVOLUTION
     * even if the player already owns it.
     */
    public static Result canEvolve(
            BamsPlayerData playerData,
            BamsClassProgress currentProgress,
            ResourceLocation targetClassId
    ) {

        if (playerData == null) {
            return Result.INVALID_PLAYER_DATA;
        }

        if (currentProgress == null || targetClassId == null) {
            return Result.INVALID_CLASS_PROGRESS;
        }

        Optional<BamsClassDefinition> currentDefinitionOptional =
                BamsClassRegistry.get(currentProgress.classId());

        if (currentDefinitionOptional.isEmpty()) {
            return Result.INVALID_CLASS_PROGRESS;
        }

        BamsClassDefinition currentDefinition = currentDefinitionOptional.get();

        Optional<BamsClassDefinition> targetDefinitionOptional =
                BamsClassRegistry.get(targetClassId);

        if (targetDefinitionOptional.isEmpty()) {
            return Result.TARGET_NOT_REGISTERED;
        }

        BamsClassDefinition targetDefinition = targetDefinitionOptional.get();

        if (!targetDefinition.isEvolution()) {
            return Result.TARGET_IS_NOT_EVOLUTION;
        }

        // Both directions are needed: the target must name the current class as its parent, and
        // the current class must list the target among its evolutions.
        if (!currentProgress.classId().equals(targetDefinition.parentClassId())) {
            return Result.WRONG_PARENT;
        }

        if (!currentDefinition.canEvolveInto(targetClassId)) {
            return Result.NOT_LISTED_AS_EVOLUTION;
        }

        if (playerData.hasClass(targetClassId)) {
            return Result.ALREADY_HAS_TARGET;
        }

        if (!targetDefinition.meetsRequirements(playerData)) {
            return Result.REQUIREMENTS_NOT_MET;
        }

        return Result.SUCCESS;
    }

    public static Result evolve(
            BamsPlayerData playerData,
            BamsClassProgress currentProgress,
            ResourceLocation targetClassId
    ) {

        Result result = canEvolve(
                playerData,
                currentProgress,
                targetClassId
        );

        if (result != Result.SUCCESS) {
            return result;
        }

        // The progress object is pointed at the target rather than replaced, so level, experience
        // and awarded attribute points carry over to the evolved class.
        currentProgress.setClassId(targetClassId);

        // Runs only after the class id has changed, so the history records only completed
        // evolutions.
        playerData.recordClassHistory(targetClassId);

        return Result.SUCCESS;
    }

    /**
     * A player with no progress stored for currentClassId gets INVALID_CLASS_PROGRESS before any
     * registry lookup is made.
     */
    public static Result evolve(
            BamsPlayerData playerData,
            ResourceLocation currentClassId,
            ResourceLocation targetClassId
    ) {

        if (playerData == null) {
            return Result.INVALID_PLAYER_DATA;
        }

        if (currentClassId == null || targetClassId == null) {
            return Result.INVALID_CLASS_PROGRESS;
        }

        Optional<BamsClassProgress> progressOptional =
                playerData.getClassProgress(currentClassId);

        if (progressOptional.isEmpty()) {
            return Result.INVALID_CLASS_PROGRESS;
        }

        return evolve(
                playerData,
                progressOptional.get(),
                targetClassId
        );
    }

    /**
     * Every Result constant has a case; a null result gets a generic message.
     */
    public static String getMessage(Result result) {
        if (result == null) {
            return "Unknown evolution result.";
        }

        return switch (result) {
            case SUCCESS -> "Class evolution successful.";
            case INVALID_PLAYER_DATA -> "Player BAMS data could not be found.";
            case INVALID_CLASS_PROGRESS -> "The current class could not be found.";
            case TARGET_NOT_REGISTERED -> "The target class is not registered.";
            case TARGET_IS_NOT_EVOLUTION -> "The target class is not an evolution.";
            case WRONG_PARENT -> "The target class does not evolve from the current class.";
            case NOT_LISTED_AS_EVOLUTION -> "The current class does not list that target as an evolution.";
            case REQUIREMENTS_NOT_MET -> "The evolution requirements have not been met.";
            case ALREADY_HAS_TARGET -> "The player already has the target class.";
        };
    }
}
