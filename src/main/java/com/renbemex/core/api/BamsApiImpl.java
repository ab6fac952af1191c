/*
 * Implements BamsApi as one stateless shared instance that delegates each call to the origin and
 * bloodline registries, the player's BamsPlayerData capability, or the resource, skill and
 * proficiency helpers. Reads go through read, which turns a null player, a missing capability or a
 * null result into a per-method fallback, so callers never receive null. Changes go one of two
 * ways: they run through read and sync only on success, or they go through mutate, which syncs
 * after each applied change. Resource amounts and experience are checked first, so negative, NaN
 * or infinite amounts never reach the player data.
 */
package com.renbemex.core.api;

import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.bloodline.BamsBloodlineRegistry;
import com.renbemex.core.classes.BamsClassProgress;
import com.renbemex.core.network.BamsPlayerSync;
import com.renbemex.core.origin.BamsOriginRegistry;
import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.proficiency.BamsProficiencyProgression;
import com.renbemex.core.registry.BamsCapabilities;
import com.renbemex.core.resource.BamsResourceCalculator;
import com.renbemex.core.skill.BamsSkillManager;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class BamsApiImpl implements BamsApi {
    /**
     * This is the only instance; the private constructor keeps callers on this shared object,
     * which holds no fields of its own.
     */
    public static final BamsApiImpl INSTANCE = new BamsApiImpl();

    private BamsApiImpl() {
    }

    @Override public Optional<OriginDefinition> origin(ResourceLocation id) { return BamsOriginRegistry.get(id); }
    @Override public Collection<OriginDefinition> origins() { return BamsOriginRegistry.all(); }
    @Override public Optional<BloodlineDefinition> bloodline(ResourceLocation id) { return BamsBloodlineRegistry.get(id); }
    @Override public Collection<BloodlineDefinition> bloodlines() { return BamsBloodlineRegistry.all(); }
    /**
     * A null attribute short-circuits to 0 before the capability is touched.
     */
    @Override public int attribute(ServerPlayer player, BamsAttributeType attribute) {
        return attribute == null ? 0 : read(player, data -> data.getAttribute(attribute), 0);
    }

    @Override public int attributeCap(ServerPlayer player) {
        return read(player, BamsPlayerData::getAttributeCap, 0);
    }

    @Override public int unspentAttributePoints(ServerPlayer player) {
        return read(player, BamsPlayerData::unspentAttributePoints, 0);
    }

    @Override public boolean spendAttributePoint(ServerPlayer player, BamsAttributeType attribute) {
        if (attribute == null) return false;
        // The spend runs inside read, so with no player or no capability it never happens and
        // false comes back; sync follows only a successful spend.
        boolean result = read(player, data -> data.spendAttributePoint(attribute), false);
        if (result) sync(player);
        return result;
    }

    /**
     * Falls back to 20.0 when there is no player data, while the regen getters fall back to 0.0.
     */
    @Override public double maxHealth(ServerPlayer player) { return read(player, BamsResourceCalculator::getMaxHealth, 20.0D); }
    @Override public double healthRegenPerSecond(ServerPlayer player) { return read(player, BamsResourceCalculator::getHealthRegenPerSecond, 0.0D); }
    @Override public double mana(ServerPlayer player) { return read(player, BamsPlayerData::mana, 0.0D); }
    /**
     * Without player data the maximum falls back to the calculator's base mana rather than 0,
     * while current mana falls back to 0.0.
     */
    @Override public double maxMana(ServerPlayer player) { return read(player, BamsPlayerData::maxMana, BamsResourceCalculator.getBaseMana()); }
    @Override public double manaRegenPerSecond(ServerPlayer player) { return read(player, BamsResourceCalculator::getManaRegenPerSecond, 0.0D); }
    @Override public boolean spendMana(ServerPlayer player, double amount) {
        // Zero passes this check, so spendMana(player, 0.0) still reaches data.spendMana; NaN
        // fails because NaN >= 0.0 is false.
        if (!validResourceAmount(amount)) return false;
        boolean result = read(player, data -> data.spendMana(amount), false);
        if (result) BamsPlayerSync.sync(player);
        return result;
    }
    @Override public void restoreMana(ServerPlayer player, double amount) {
        // Restores need a strictly positive amount, so restoreMana(player, 0.0) returns without
        // touching data or syncing.
        if (!validPositiveResourceAmount(amount)) return;
        mutate(player, data -> data.restoreMana(amount));
    }
    @Override public double stamina(ServerPlayer player) { return read(player, BamsPlayerData::stamina, 0.0D); }
    @Override public double maxStamina(ServerPlayer player) { return read(player, BamsPlayerData::maxStamina, BamsResourceCalculator.getBaseStamina()); }
    @Override public double staminaRegenPerSecond(ServerPlayer player) { return read(player, BamsResourceCalculator::getStaminaRegenPerSecond, 0.0D); }
    @Override public boolean spendStamina(ServerPlayer player, double amount) {
        if (!validResourceAmount(amount)) return false;
        boolean result = read(player, data -> data.spendStamina(amount), false);
        if (result) BamsPlayerSync.sync(player);
        return result;
    }
    @Override public void restoreStamina(ServerPlayer player, double amount) {
        if (!validPositiveResourceAmount(amount)) return;
        mutate(player, data -> data.restoreStamina(amount));
    }
    @Override public Optional<BamsClassProgress> classProgress(ServerPlayer player, ResourceLocation classId) { return classId == null ? Optional.empty() : read(player, data -> data.getClassProgress(classId), Optional.empty()); }
    /**
     * Routes through classProgress, so a player with no progress in the class, or with no player
     * data, reads as level 0.
     */
    @Override public int classLevel(ServerPlayer player, ResourceLocation classId) { return classId == null ? 0 : classProgress(player, classId).map(BamsClassProgress::level).orElse(0); }
    @Override public boolean hasClass(ServerPlayer player, ResourceLocation classId) { return classId != null && read(player, data -> data.hasClass(classId), false); }
    @Override public int reincarnationCount(ServerPlayer player) { return read(player, BamsPlayerData::reincarnationCount, 0); }
    @Override public Optional<ResourceLocation> playerOrigin(ServerPlayer player) { return read(player, BamsPlayerData::origin, Optional.empty()); }
    @Override public Optional<ResourceLocation> playerBloodline(ServerPlayer player) { return read(player, BamsPlayerData::bloodline, Optional.empty()); }


    @Override public int skillPoints(ServerPlayer player) { return read(player, BamsPlayerData::skillPoints, 0); }
    @Override public int skillRank(ServerPlayer player, ResourceLocation skillId) { return read(player, data -> data.skillRank(skillId), 0); }
    @Override public boolean hasSkill(ServerPlayer player, ResourceLocation skillId) { return read(player, data -> data.hasSkill(skillId), false); }
    @Override public boolean learnSkill(ServerPlayer player, ResourceLocation skillId) {
        // BamsSkillManager.learn decides against the player's data whether the skill is learned;
        // the player is synced only when it reports success.
        boolean result = read(player, data -> BamsSkillManager.learn(data, skillId), false);
        if (result) sync(player);
        return result;
    }
    @Override public int proficiencyLevel(ServerPlayer player, ResourceLocation proficiencyId) { return read(player, data -> data.proficiencyLevel(proficiencyId), 0); }
    @Override public int addProficiencyExperience(ServerPlayer player, ResourceLocation proficiencyId, long experience) {
        // Non-positive experience returns 0 at once; any positive amount is followed by a sync,
        // even when gained comes back as 0.
        if (experience <= 0) return 0;
        int gained = read(player, data -> BamsProficiencyProgression.addExperience(data, proficiencyId, experience), 0);
        BamsPlayerSync.sync(player);
        return gained;
    }

    @Override public void sync(ServerPlayer player) { if (player != null) BamsPlayerSync.sync(player); }

    /**
     * This is the central read path. It returns fallback for a null player or reader, an
     * unresolved PLAYER_DATA capability, or a reader that yields null, so the Optional-returning
     * methods get Optional.empty() instead of null.
     */
    private static <T> T read(ServerPlayer player, Function<BamsPlayerData, T> reader, T fallback) {
        if (player == null || reader == null) {
            return fallback;
        }

        Optional<BamsPlayerData> data = player.getCapability(BamsCapabilities.PLAYER_DATA).resolve();
        if (data.isEmpty()) {
            return fallback;
        }

        T result = reader.apply(data.get());
        return result != null ? result : fallback;
    }

    /**
     * Applies the change only when the capability resolves, then always syncs; there is no success
     * flag here, so every applied restore triggers a sync.
     */
    private static void mutate(ServerPlayer player, Consumer<BamsPlayerData> mutation) {
        if (player == null || mutation == null) {
            return;
        }

        Optional<BamsPlayerData> data = player.getCapability(BamsCapabilities.PLAYER_DATA).resolve();
        if (data.isEmpty()) {
            return;
        }

        mutation.accept(data.get());
        BamsPlayerSync.sync(player);
    }

    private static boolean validResourceAmount(double amount) {
        // Double.isFinite rejects NaN and both infinities; zero is accepted here but not in
        // validPositiveResourceAmount.
        return amount >= 0.0 && Double.isFinite(amount);
    }

    private static boolean validPositiveResourceAmount(double amount) {
        return amount > 0.0 && Double.isFinite(amount);
    }
}
