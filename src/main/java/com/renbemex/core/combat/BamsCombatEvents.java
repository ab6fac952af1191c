/*
 * Rescales the damage in each LivingHurtEvent when a server player deals or takes it, using
 * multipliers read from that player's PLAYER_DATA capability. The attacker step uses the
 * physical-damage multipliers, the defender step uses the defense and damage-taken multipliers,
 * and both write through setSafeDamage. When both sides are players the two steps compound.
 */
package com.renbemex.core.combat;

import com.renbemex.core.attribute.BamsAttributeCalculator;
import com.renbemex.core.integration.BamsTraitIntegration;
import com.renbemex.core.registry.BamsCapabilities;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bams", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BamsCombatEvents {

    private BamsCombatEvents() {
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Order matters: the defender step reads event.getAmount() after the attacker step has set
        // it, so 10 damage with attacker ×1.5 and defender ×0.8 becomes 15, then 12.
        applyAttackerScaling(event);
        applyDefenderScaling(event);
    }

    private static void applyAttackerScaling(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        float incomingDamage = event.getAmount();
        // Zero, negative, NaN or infinite amounts are left alone, so multipliers only ever act on
        // a valid positive amount.
        if (incomingDamage <= 0.0F || !Float.isFinite(incomingDamage)) return;

        attacker.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            double multiplier = BamsAttributeCalculator.getPhysicalDamageMultiplier(data)
                    * BamsTraitIntegration.physicalDamage(data);
            double result = incomingDamage * multiplier;
            setSafeDamage(event, result);
        });
    }

    private static void applyDefenderScaling(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer defender)) return;
        float incomingDamage = event.getAmount();
        if (incomingDamage <= 0.0F || !Float.isFinite(incomingDamage)) return;

        defender.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            double multiplier = BamsAttributeCalculator.getDefenseDamageMultiplier(data)
                    * BamsTraitIntegration.damageTaken(data);
            double result = incomingDamage * multiplier;
            setSafeDamage(event, result);
        });
    }

    private static void setSafeDamage(LivingHurtEvent event, double damage) {
        // A NaN, infinite or negative product leaves the event amount unchanged rather than
        // writing a bad value.
        if (!Double.isFinite(damage) || damage < 0.0D) return;
        // Caps large results, so 1e40 becomes Float.MAX_VALUE instead of the cast giving infinity.
        float safeDamage = damage >= Float.MAX_VALUE ? Float.MAX_VALUE : (float) damage;
        event.setAmount(safeDamage);
    }
}
