// Stand-in for the game's class: the wither boss.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WitherBoss extends Mob {
    public WitherBoss(Level level, float maxHealth) { super(level, "wither", maxHealth, 0.9F, 3.5F); }
}
