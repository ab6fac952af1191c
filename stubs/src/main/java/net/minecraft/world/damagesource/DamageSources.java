// Stand-in for the game's class: makes damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Unlike the game's, built without a registry.
 */
public class DamageSources {
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player); }

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }

    public DamageSource generic() { return new DamageSource("generic", null); }
}
