/*
 * Declares the server-side query and mutation surface for player progression. It covers origin and
 * bloodline definitions by id, attributes and attribute points, health, mana and stamina pools,
 * class progress, reincarnation count, skills and proficiencies. Every per-player method takes a
 * ServerPlayer, the spend and learn methods report through a boolean whether the change took
 * place, and sync asks for the player's state to be synchronised.
 */
package com.renbemex.core.api;

import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.classes.BamsClassProgress;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public interface BamsApi {
    Optional<OriginDefinition> origin(ResourceLocation id);
    Collection<OriginDefinition> origins();

    Optional<BloodlineDefinition> bloodline(ResourceLocation id);
    Collection<BloodlineDefinition> bloodlines();

    int attribute(ServerPlayer player, BamsAttributeType attribute);
    int attributeCap(ServerPlayer player);
    int unspentAttributePoints(ServerPlayer player);
    boolean spendAttributePoint(ServerPlayer player, BamsAttributeType attribute);

    double maxHealth(ServerPlayer player);
    double healthRegenPerSecond(ServerPlayer player);
    double mana(ServerPlayer player);
    double maxMana(ServerPlayer player);
    double manaRegenPerSecond(ServerPlayer player);
    /**
     * Spend methods return a success flag while restore methods return nothing, so a failed spend
     * is visible to callers only through the result.
     */
    boolean spendMana(ServerPlayer player, double amount);
    void restoreMana(ServerPlayer player, double amount);
    double stamina(ServerPlayer player);
    double maxStamina(ServerPlayer player);
    double staminaRegenPerSecond(ServerPlayer player);
    boolean spendStamina(ServerPlayer player, double amount);
    void restoreStamina(ServerPlayer player, double amount);

    /**
     * Returns Optional rather than null, so callers can chain map and orElse, as classLevel does
     * in BamsApiImpl.
     */
    Optional<BamsClassProgress> classProgress(ServerPlayer player, ResourceLocation classId);
    int classLevel(ServerPlayer player, ResourceLocation classId);
    boolean hasClass(ServerPlayer player, ResourceLocation classId);
    int reincarnationCount(ServerPlayer player);
    Optional<ResourceLocation> playerOrigin(ServerPlayer player);
    Optional<ResourceLocation> playerBloodline(ServerPlayer player);

    int skillPoints(ServerPlayer player);
    int skillRank(ServerPlayer player, ResourceLocation skillId);
    boolean hasSkill(ServerPlayer player, ResourceLocation skillId);
    boolean learnSkill(ServerPlayer player, ResourceLocation skillId);
    int proficiencyLevel(ServerPlayer player, ResourceLocation proficiencyId);
    int addProficiencyExperience(ServerPlayer player, ResourceLocation proficiencyId, long experience);
    void sync(ServerPlayer player);
}
