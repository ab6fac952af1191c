/*
 * Decides and applies origin and bloodline evolutions from the two registries, the player's
 * reincarnation count, per-life usage and BamsRequirementEvaluator; the origin and bloodline
 * methods mirror each other. The int overloads filter candidates only by minimum reincarnation.
 * The BamsPlayerData overloads also drop forms already used this life and forms whose evolution
 * requirements are unmet. evolveOrigin and evolveBloodline run their checks in a fixed order,
 * return the first failing result, and change data only on SUCCESS.
 */
package com.renbemex.core.evolution;

import com.renbemex.core.api.BloodlineDefinition;
import com.renbemex.core.api.OriginDefinition;
import com.renbemex.core.bloodline.BamsBloodlineRegistry;
import com.renbemex.core.origin.BamsOriginRegistry;
import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.requirement.BamsRequirementEvaluator;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class BamsEvolutionService {

    private BamsEvolutionService() {
    }

    /**
     * A null definition gives false; with minReincarnation 2, a count of 1 fails and 2 passes.
     */
    public static boolean canUseOrigin(OriginDefinition definition, int reincarnation) {
        return definition != null && reincarnation >= definition.minReincarnation();
    }

    public static boolean canUseBloodline(BloodlineDefinition definition, int reincarnation) {
        return definition != null && reincarnation >= definition.minReincarnation();
    }

    /**
     * Short-circuits, so BamsRequirementEvaluator runs only after the null, reincarnation and
     * used-this-life checks pass.
     */
    public static boolean canEvolveToOrigin(OriginDefinition definition, BamsPlayerData data) {
        return definition != null
                && data != null
                && canUseOrigin(definition, data.reincarnationCount())
                && !data.hasUsedOriginThisLife(definition.id())
                && BamsRequirementEvaluator.meetsAll(data, definition.evolutionRequirements());
    }

    public static boolean canEvolveToBloodline(BloodlineDefinition definition, BamsPlayerData data) {
        return definition != null
                && data != null
                && canUseBloodline(definition, data.reincarnationCount())
                && !data.hasUsedBloodlineThisLife(definition.id())
                && BamsRequirementEvaluator.meetsAll(data, definition.evolutionRequirements());
    }

    /**
     * Looks up the current origin and resolves each id in its evolutions list. Ids missing from
     * the registry are dropped, as is the whole list when the current origin is unknown. Results
     * keep list order, and an id listed twice appears twice.
     */
    public static List<OriginDefinition> availableOriginEvolutions(ResourceLocation current, int reincarnation) {
        return BamsOriginRegistry.get(current).stream()
                .flatMap(origin -> origin.evolutions().stream())
                .map(BamsOriginRegistry::get)
                .flatMap(Optional::stream)
                .filter(origin -> canUseOrigin(origin, reincarnation))
                .toList();
    }

    /**
     * Unlike the int overload, a null current id or null data returns an empty list before any
     * registry lookup.
     */
    public static List<OriginDefinition> availableOriginEvolutions(ResourceLocation current, BamsPlayerData data) {
        if (current == null || data == null) return List.of();
        return BamsOriginRegistry.get(current).stream()
                .flatMap(origin -> origin.evolutions().stream())
                .map(BamsOriginRegistry::get)
                .flatMap(Optional::stream)
                .filter(origin -> canEvolveToOrigin(origin, data))
                .toList();
    }

    public static List<BloodlineDefinition> availableBloodlineEvolutions(ResourceLocation current, int reincarnation) {
        return BamsBloodlineRegistry.get(current).stream()
                .flatMap(bloodline -> bloodline.evolutions().stream())
                .map(BamsBloodlineRegistry::get)
                .flatMap(Optional::stream)
                .filter(bloodline -> canUseBloodline(bloodline, reincarnation))
                .toList();
    }

    public static List<BloodlineDefinition> availableBloodlineEvolutions(ResourceLocation current, BamsPlayerData data) {
        if (current == null || data == null) return List.of();
        return BamsBloodlineRegistry.get(current).stream()
                .flatMap(bloodline -> bloodline.evolutions().stream())
                .map(BamsBloodlineRegistry::get)
                .flatMap(Optional::stream)
                .filter(bloodline -> canEvolveToBloodline(bloodline, data))
                .toList();
    }

    /**
     * Order decides which result is reported. ALREADY_USED_THIS_LIFE is checked before
     * canEvolveToOrigin so it gets its own result, even though canEvolveToOrigin checks it too.
     * REQUIREMENTS_NOT_MET also covers a reincarnation count below the target's minimum.
     */
    public static BamsEvolutionResult evolveOrigin(BamsPlayerData data, ResourceLocation targetId) {
        if (data == null || data.origin().isEmpty()) return BamsEvolutionResult.NO_CURRENT_FORM;
        ResourceLocation currentId = data.origin().get();
        Optional<OriginDefinition> current = BamsOriginRegistry.get(currentId);
        if (current.isEmpty()) return BamsEvolutionResult.UNKNOWN_CURRENT_FORM;
        Optional<OriginDefinition> target = BamsOriginRegistry.get(targetId);
        if (target.isEmpty()) return BamsEvolutionResult.UNKNOWN_TARGET;
        if (!current.get().evolutions().contains(targetId)) return BamsEvolutionResult.NOT_DIRECT_EVOLUTION;
        if (data.hasUsedOriginThisLife(targetId)) return BamsEvolutionResult.ALREADY_USED_THIS_LIFE;
        if (!canEvolveToOrigin(target.get(), data)) return BamsEvolutionResult.REQUIREMENTS_NOT_MET;

        // Both the origin being left and the new one are recorded before setOrigin switches to the
        // target.
        data.recordOriginHistory(currentId);
        data.recordOriginHistory(targetId);
        data.setOrigin(targetId);
        return BamsEvolutionResult.SUCCESS;
    }

    /**
     * Same check order and results as evolveOrigin, applied to the bloodline registry and
     * bloodline data.
     */
    public static BamsEvolutionResult evolveBloodline(BamsPlayerData data, ResourceLocation targetId) {
        if (data == null || data.bloodline().isEmpty()) return BamsEvolutionResult.NO_CURRENT_FORM;
        ResourceLocation currentId = data.bloodline().get();
        Optional<BloodlineDefinition> current = BamsBloodlineRegistry.get(currentId);
        if (current.isEmpty()) return BamsEvolutionResult.UNKNOWN_CURRENT_FORM;
        Optional<BloodlineDefinition> target = BamsBloodlineRegistry.get(targetId);
        if (target.isEmpty()) return BamsEvolutionResult.UNKNOWN_TARGET;
        if (!current.get().evolutions().contains(targetId)) return BamsEvolutionResult.NOT_DIRECT_EVOLUTION;
        if (data.hasUsedBloodlineThisLife(targetId)) return BamsEvolutionResult.ALREADY_USED_THIS_LIFE;
        if (!canEvolveToBloodline(target.get(), data)) return BamsEvolutionResult.REQUIREMENTS_NOT_MET;

        // The bloodline being left and the new one are both recorded before setBloodline switches
        // to the target.
        data.recordBloodlineHistory(currentId);
        data.recordBloodlineHistory(targetId);
        data.setBloodline(targetId);
        return BamsEvolutionResult.SUCCESS;
    }
}
