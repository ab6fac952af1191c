// Stand-in for the game's class: the ender dragon boss.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob {
    public EnderDragon(Level level, float maxHealth) { super(level, "ender_dragon", maxHealth, 16.0F, 8.0F); }
}
