/*
 * Checks a player's stored BAMS data against requirements. meetsAll applies meets to each entry
 * and stops at the first failure. meets dispatches on the type to a helper that reads one value
 * from BamsPlayerData and compares it with the requirement's minimum. Missing data, a missing
 * target or an unmatched attribute name all count as not met rather than raising an error. Item,
 * kill, advancement, quest and custom requirements are never satisfied here.
 */
package com.renbemex.core.requirement;

import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.classes.BamsClassProgress;
import com.renbemex.core.player.BamsPlayerData;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class BamsRequirementEvaluator {
    private BamsRequirementEvaluator() {
    }

    public static boolean meetsAll(BamsPlayerData playerData, List<BamsRequirement> requirements) {
        if (playerData == null) {
            return false;
        }

        // A null or empty list means nothing is required, but only once player data exists; null
        // data fails even an empty list.
        if (requirements == null || requirements.isEmpty()) {
            return true;
        }

        for (BamsRequirement requirement : requirements) {
            if (!meets(playerData, requirement)) {
                return false;
            }
        }

        return true;
    }

    public static boolean meets(BamsPlayerData playerData, BamsRequirement requirement) {
        if (playerData == null || requirement == null || requirement.type() == null) {
            return false;
        }

        return switch (requirement.type()) {
            // The floor of 1 means a stored value of 0 still requires level 1.
            case PLAYER_LEVEL -> playerData.level() >= Math.max(1L, requirement.value());
            case CLASS_LEVEL -> meetsClassLevel(playerData, requirement);
            case ATTRIBUTE -> meetsAttribute(playerData, requirement);
            case ORIGIN -> meetsOrigin(playerData, requirement);
            case BLOODLINE -> meetsBloodline(playerData, requirement);
            case REINCARNATION_COUNT -> meetsReincarnationCount(playerData, requirement);
            case CLASS_LEGACY -> meetsClassLegacy(playerData, requirement);
            case ABILITY -> meetsAbility(playerData, requirement);
            case PROFICIENCY_LEVEL -> meetsProficiencyLevel(playerData, requirement);
            // These types evaluate to false, so any list that contains one fails meetsAll.
            case ITEM, KILL, ADVANCEMENT, QUEST, CUSTOM -> false;
        };
    }

    private static boolean meetsClassLevel(BamsPlayerData playerData, BamsRequirement requirement) {
        ResourceLocation classId = requirement.target();

        if (classId == null) {
            return false;
        }

        // A class the player does not have fails even when the required level is 0.
        Optional<BamsClassProgress> progress = playerData.getClassProgress(classId);

        if (progress.isEmpty()) {
            return false;
        }

        long requiredLevel = Math.max(0L, requirement.value());

        return progress.get().level() >= requiredLevel;
    }

    private static boolean meetsAttribute(BamsPlayerData playerData, BamsRequirement requirement) {
        ResourceLocation target = requirement.target();

        if (target == null) {
            return false;
        }

        BamsAttributeType attribute = parseAttribute(target);

        if (attribute == null) {
            return false;
        }

        long requiredValue = Math.max(0L, requirement.value());

        // Example: target bams:strength with value 10 passes when the player's strength is 10 or
        // more.
        return playerData.getAttribute(attribute) >= requiredValue;
    }

    private static boolean meetsOrigin(BamsPlayerData playerData, BamsRequirement requirement) {
        ResourceLocation requiredOrigin = requirement.target();

        if (requiredOrigin == null) {
            return false;
        }

        // A player without an origin gives an empty Optional and therefore false.
        return playerData.origin()
                .map(requiredOrigin::equals)
                .orElse(false);
    }

    private static boolean meetsBloodline(BamsPlayerData playerData, BamsRequirement requirement) {
        ResourceLocation requiredBloodline = requirement.target();

        if (requiredBloodline == null) {
            return false;
        }

        return playerData.bloodline()
                .map(requiredBloodline::equals)
                .orElse(false);
    }

    private static boolean meetsReincarnationCount(BamsPlayerData playerData, BamsRequirement requirement) {
        long requiredCount = Math.max(0L, requirement.value());

        return playerData.reincarnationCount() >= requiredCount;
    }

    private static boolean meetsClassLegacy(BamsPlayerData playerData, BamsRequirement requirement) {
        ResourceLocation classId = requirement.target();

        if (classId == null) {
            return false;
        }

        // Because of the floor of 1, a legacy requirement with value 0 still needs at least one
        // legacy count for that class.
        long requiredCount = Math.max(1L, requirement.value());

        return playerData.getClassLegacyCount(classId) >= requiredCount;
    }

    private static boolean meetsAbility(BamsPlayerData playerData, BamsRequirement requirement) {
        ResourceLocation skillId = requirement.target();

        if (skillId == null) {
            return false;
        }

        // The ability check compares the skill rank with the stored value; the ability factory
        // stores 1, so it passes once the skill reaches rank 1 or higher.
        long requiredRank = Math.max(1L, requirement.value());

        return playerData.skillRank(skillId) >= requiredRank;
    }

    private static boolean meetsProficiencyLevel(BamsPlayerData playerData, BamsRequirement requirement) {
        ResourceLocation proficiencyId = requirement.target();

        if (proficiencyId == null) {
            return false;
        }

        long requiredLevel = Math.max(1L, requirement.value());

        return playerData.proficiencyLevel(proficiencyId) >= requiredLevel;
    }

    private static BamsAttributeType parseAttribute(ResourceLocation target) {
        if (target == null) {
            return null;
        }

        // The attribute is chosen by comparing the text from m_135815_ with each BamsAttributeType
        // id, ignoring case; the first match wins and no match gives null.
        String attributeName = target.m_135815_().toLowerCase(Locale.ROOT);

        for (BamsAttributeType type : BamsAttributeType.values()) {
            if (type.id().equalsIgnoreCase(attributeName)) {
                return type;
            }
        }

        return null;
    }
}
