/*
 * Keeps two dexterity-driven MULTIPLY_BASE attribute modifiers on server players in step with
 * BamsAttributeCalculator. onPlayerTick acts only in the END phase, only for ServerPlayer
 * instances, and only when player.f_19797_ is a multiple of UPDATE_INTERVAL. It then reads the
 * player's data capability and refreshes both modifiers. Each refresh computes a bonus and hands
 * it to replaceModifier, which finds its modifier by a fixed UUID so that repeated updates replace
 * the modifier rather than stack.
 */
package com.renbemex.core.attribute;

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
public final class BamsAttributeEvents {
    /**
     * This is the modulus applied to player.f_19797_, so a dexterity change only shows up at the
     * next multiple of this value.
     */
    private static final int UPDATE_INTERVAL = 20;

    /**
     * Fixed ids let replaceModifier find the modifier it added on an earlier refresh instead of
     * adding a second one.
     */
    private static final UUID MOVEMENT_SPEED_MODIFIER_ID =
            UUID.fromString("81b1cb40-c833-47b5-aed4-729c35a5e601");

    private static final UUID ATTACK_SPEED_MODIFIER_ID =
            UUID.fromString("9f79348a-07a8-4dcb-b567-c0c858ec1767");

    private BamsAttributeEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        if (player.f_19797_ % UPDATE_INTERVAL != 0) {
            return;
        }

        // Players without the capability are skipped silently.
        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            updateMovementSpeed(player, data);
            updateAttackSpeed(player, data);
        });
    }

    private static void updateMovementSpeed(ServerPlayer player, BamsPlayerData data) {
        AttributeInstance attribute = player.m_21051_(Attributes.f_22279_);
        if (attribute == null) {
            return;
        }

        double bonus = BamsAttributeCalculator.getMovementSpeedBonus(data);
        replaceModifier(attribute, MOVEMENT_SPEED_MODIFIER_ID,
                "BAMS Dexterity Movement Speed", bonus);
    }

    private static void updateAttackSpeed(ServerPlayer player, BamsPlayerData data) {
        AttributeInstance attribute = player.m_21051_(Attributes.f_22283_);
        if (attribute == null) {
            return;
        }

        double bonus = BamsAttributeCalculator.getAttackSpeedBonus(data);
        replaceModifier(attribute, ATTACK_SPEED_MODIFIER_ID,
                "BAMS Dexterity Attack Speed", bonus);
    }

    private static void replaceModifier(
            AttributeInstance attribute,
            UUID modifierId,
            String name,
            double amount
    ) {
        // An unchanged amount returns early, so a steady bonus causes no remove-and-add on every
        // refresh; Double.compare also treats NaN as equal to NaN here.
        AttributeModifier existing = attribute.m_22111_(modifierId);
        if (existing != null
                && Double.compare(existing.m_22218_(), amount) == 0) {
            return;
        }

        if (existing != null) {
            attribute.m_22120_(modifierId);
        }

        // A zero, negative or non-finite bonus ends with no modifier at all, after any older one
        // has been removed above.
        if (!Double.isFinite(amount) || amount <= 0.0D) {
            return;
        }

        // With MULTIPLY_BASE, an amount of 0.02 adds 2% of the attribute's base value.
        AttributeModifier modifier = new AttributeModifier(
                modifierId,
                name,
                amount,
                AttributeModifier.Operation.MULTIPLY_BASE
        );

        attribute.m_22118_(modifier);
    }
}
