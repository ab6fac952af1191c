/*
 * Lists the kinds of condition a BamsRequirement can express; BamsRequirementEvaluator decides how
 * each kind is checked.
 */
package com.renbemex.core.requirement;

public enum BamsRequirementType {
    PLAYER_LEVEL,
    CLASS_LEVEL,
    ATTRIBUTE,
    ORIGIN,
    BLOODLINE,
    ABILITY,
    PROFICIENCY_LEVEL,
    ITEM,
    KILL,
    ADVANCEMENT,
    QUEST,
    REINCARNATION_COUNT,
    CLASS_LEGACY,
    CUSTOM
}
