/*
 * Restores mana and then stamina in the player's BamsPlayerData capability once a second on the
 * server, on the END phase of ticks where f_19797_ is a multiple of 20. A resource at or above the
 * data's own cap is set to exactly that cap. Below the cap, the rate from BamsResourceCalculator
 * is passed to the data's restore method.
 */
package com.renbemex.core.resource;

import com.renbemex.core.player.BamsPlayerData;
import com.renbemex.core.registry.BamsCapabilities;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bams", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BamsResourceEvents {

    private static final int TICKS_PER_SECOND = 20;

    private BamsResourceEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        // This uses the same 20-tick cadence as BamsHealthEvents, so the calculator rates are
        // treated as per-second amounts.
        if (player.f_19797_ % TICKS_PER_SECOND != 0) {
            return;
        }

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(BamsResourceEvents::regenerateResources);
    }

    private static void regenerateResources(BamsPlayerData data) {
        // A null data object is ignored.
        if (data == null) {
            return;
        }

        regenerateMana(data);
        regenerateStamina(data);
    }

    private static void regenerateMana(BamsPlayerData data) {
        double maximum = data.maxMana();

        // The >= test also trims overshoot. For example, mana 160 with a maximum of 150 becomes
        // 150. The cap comes from data.maxMana(), not from the calculator.
        if (data.mana() >= maximum) {
            data.setMana(maximum);
            return;
        }

        double regeneration = BamsResourceCalculator.getManaRegenPerSecond(data);

        // NaN, infinite, zero or negative rates leave mana untouched.
        if (!Double.isFinite(regeneration) || regeneration <= 0.0D) {
            return;
        }

        data.restoreMana(regeneration);
    }

    private static void regenerateStamina(BamsPlayerData data) {
        double maximum = data.maxStamina();

        // Stamina follows the same snap-to-cap rule as mana, using data.maxStamina().
        if (data.stamina() >= maximum) {
            data.setStamina(maximum);
            return;
        }

        double regeneration = BamsResourceCalculator.getStaminaRegenPerSecond(data);

        if (!Double.isFinite(regeneration) || regeneration <= 0.0D) {
            return;
        }

        data.restoreStamina(regeneration);
    }
}
