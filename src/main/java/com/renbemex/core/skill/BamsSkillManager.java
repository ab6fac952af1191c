/*
 * Decides whether a player may gain the next rank of a skill, and applies that rank. canLearn
 * checks the rank cap, skill points, class, proficiency, prerequisites and finally
 * BamsRequirementEvaluator, in that order. learn looks the skill up in BamsSkillRegistry, reruns
 * those checks, spends the cost and adds one rank.
 */
package com.renbemex.core.skill;

import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.requirement.BamsRequirementEvaluator;

import net.minecraft.resources.ResourceLocation;

public final class BamsSkillManager {
    private BamsSkillManager() {}
    public static boolean canLearn(BamsPlayerData data, BamsSkillDefinition skill) {
        if (data == null || skill == null) return false;
        // Example: rank 3 with a maxRank of 3 fails here, so a maxed skill is never charged.
        if (data.skillRank(skill.id()) >= skill.maxRank()) return false;
        if (data.skillPoints() < skill.skillPointCost()) return false;
        if (skill.classId() != null && !data.hasClass(skill.classId())) return false;
        // Any proficiency level above 0 passes this check.
        if (skill.proficiencyId() != null && data.proficiencyLevel(skill.proficiencyId()) <= 0) return false;
        for (ResourceLocation prerequisite : skill.prerequisites()) if (!data.hasSkill(prerequisite)) return false;
        return BamsRequirementEvaluator.meetsAll(data, skill.requirements());
    }
    public static boolean learn(BamsPlayerData data, ResourceLocation skillId) {
        if (data == null || skillId == null) return false;
        // An unregistered id gives null, which canLearn rejects.
        BamsSkillDefinition skill = BamsSkillRegistry.get(skillId).orElse(null);
        if (!canLearn(data, skill)) return false;
        // Points are spent before the rank rises, so a failed spend leaves the rank unchanged.
        // Example: cost 2, 5 points and rank 1 end as 3 points and rank 2.
        if (!data.spendSkillPoints(skill.skillPointCost())) return false;
        data.setSkillRank(skillId, data.skillRank(skillId) + 1);
        return true;
    }
}
