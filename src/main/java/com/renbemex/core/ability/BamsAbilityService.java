/*
 * Per-player cooldown tracking and resource spending for abilities. Each cooldown is stored as the
 * absolute tick at which the ability becomes usable again, keyed by player UUID and then by
 * ability id. consume runs canUse, deducts mana and stamina, and records the new expiry, while
 * clear drops every entry for a player.
 */
package com.renbemex.core.ability;

import com.renbemex.core.player.BamsPlayerData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public final class BamsAbilityService {
    private static final Map<UUID, Map<ResourceLocation, Long>> COOLDOWNS = new HashMap<>();

    private BamsAbilityService() {
    }

    public static long remainingTicks(UUID playerId, ResourceLocation abilityId, long gameTime) {
        // An unknown player or ability defaults to expiry 0 and so counts as ready; an expiry of
        // 1200 at time 1150 leaves 50 ticks.
        long until = COOLDOWNS.getOrDefault(playerId, Map.of()).getOrDefault(abilityId, 0L);
        return Math.max(0L, until - gameTime);
    }

    public static boolean canUse(UUID playerId, BamsPlayerData data, BamsAbilityDefinition ability, long gameTime) {
        return playerId != null
                && data != null
                && ability != null
                && remainingTicks(playerId, ability.id(), gameTime) == 0L
                && data.mana() >= ability.manaCost()
                && data.stamina() >= ability.staminaCost();
    }

    /**
     * A zero cooldown stores the current time, which remainingTicks already reports as 0, so the
     * ability is ready again at once.
     */
    public static boolean consume(UUID playerId, BamsPlayerData data, BamsAbilityDefinition ability, long gameTime) {
        if (!canUse(playerId, data, ability, gameTime)) {
            return false;
        }

        data.setMana(data.mana() - ability.manaCost());
        data.setStamina(data.stamina() - ability.staminaCost());
        COOLDOWNS.computeIfAbsent(playerId, ignored -> new HashMap<>())
                .put(ability.id(), gameTime + ability.cooldownTicks());
        return true;
    }

    public static void clear(UUID playerId) {
        if (playerId != null) {
            COOLDOWNS.remove(playerId);
        }
    }
}
