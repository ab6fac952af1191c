// Stand-in for the game's class: a player, on either side.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected Player(Level level, UUID uuid, String name) { super(level, uuid, name, 20.0F, 0.6F, 1.8F); }
}
