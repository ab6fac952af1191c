/*
 * Keeps a server player's attribute-based health cap in step with the maximum from
 * BamsResourceCalculator, and heals the player once a second. On the END phase of a server player
 * tick where f_19797_ is a multiple of 20, the BamsPlayerData capability is read. If it is
 * present, the modifier is synced first and regeneration runs second, so healing is always capped
 * by the freshly updated maximum.
 */
package com.renbemex.core.resource;

import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.registry.BamsCapabilities;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bams", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BamsHealthEvents {

    private static final int TICKS_PER_SECOND = 20;

    /**
     * The fixed UUID lets each pass find, compare and remove the same modifier instead of stacking
     * a new copy every second.
     */
    private static final UUID BAMS_MAX_HEALTH_MODIFIER_ID =
            UUID.fromString("7c37a2b5-5f41-4c86-9d87-2a6f79d48b31");

    private static final String BAMS_MAX_HEALTH_MODIFIER_NAME = "BAMS Max Health";

    private BamsHealthEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Ticks fire in both phases, so filtering to END keeps the work to one run per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Client-side players fail this test and are skipped; only ServerPlayer instances change
        // the attribute or health.
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        // With a period of 20, the body runs when f_19797_ is 0, 20, 40 and so on, which matches
        // the per-second regen rates.
        if (player.f_19797_ % TICKS_PER_SECOND != 0) {
            return;
        }

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            updateMaximumHealth(player, data);
            regenerateHealth(player, data);
        });
    }

    private static void updateMaximumHealth(ServerPlayer player, BamsPlayerData data) {
        AttributeInstance maxHealthAttribute = player.m_21051_(Attributes.f_22276_);

        // With no attribute instance, nothing is changed, including the clamp.
        if (maxHealthAttribute == null) {
            return;
        }

        double desiredMaximum = BamsResourceCalculator.getMaxHealth(data);
        // Example with a trait factor of 1.0: vitality 10 gives a desired 26.6 and a bonus of 6.6.
        // A desired 18 gives 0 rather than a negative bonus.
        double bonusHealth = Math.max(0.0D, desiredMaximum - BamsResourceCalculator.getBaseHealth());

        AttributeModifier existingModifier = maxHealthAttribute.m_22111_(BAMS_MAX_HEALTH_MODIFIER_ID);

        // An exact match means the cap is unchanged, so the remove and re-add are skipped, but
        // health is still clamped.
        if (existingModifier != null
                && Double.compare(existingModifier.m_22218_(), bonusHealth) == 0) {
            clampCurrentHealth(player);
            return;
        }

        if (existingModifier != null) {
            // The old modifier is removed before a new one is added, so only one modifier with
            // this UUID is ever present.
            maxHealthAttribute.m_22120_(BAMS_MAX_HEALTH_MODIFIER_ID);
        }

        // A zero bonus adds no modifier, which leaves the attribute at its unmodified value.
        if (bonusHealth > 0.0D) {
            AttributeModifier modifier = new AttributeModifier(
                    BAMS_MAX_HEALTH_MODIFIER_ID,
                    BAMS_MAX_HEALTH_MODIFIER_NAME,
                    bonusHealth,
                    AttributeModifier.Operation.ADDITION
            );

            maxHealthAttribute.m_22118_(modifier);
        }

        // Lowering the cap can leave current health above it, so the clamp runs after the modifier
        // change.
        clampCurrentHealth(player);
    }

    private static void regenerateHealth(ServerPlayer player, BamsPlayerData data) {
        // When m_6084_ returns false, no healing is applied.
        if (!player.m_6084_()) {
            return;
        }

        float currentHealth = player.m_21223_();
        float maximumHealth = player.m_21233_();

        if (currentHealth >= maximumHealth) {
            return;
        }

        double regeneration = BamsResourceCalculator.getHealthRegenPerSecond(data);

        // NaN, infinite, zero or negative rates are skipped. For example, vitality -20 gives 0.10
        // - 0.20 = -0.10, which never drains health.
        if (!Double.isFinite(regeneration) || regeneration <= 0.0D) {
            return;
        }

        // Example: 19.9 current, 20 maximum and 0.2 regen gives min(20, 20.1) = 20.
        double newHealth = Math.min(maximumHealth, currentHealth + regeneration);

        player.m_21153_((float) newHealth);
    }

    private static void clampCurrentHealth(ServerPlayer player) {
        float maximum = player.m_21233_();

        if (player.m_21223_() > maximum) {
            player.m_21153_(maximum);
        }
    }
}
