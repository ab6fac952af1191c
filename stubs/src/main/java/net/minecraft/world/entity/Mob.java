// Stand-in for the game's class: a creature the player can fight.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(Level level, String name, float maxHealth, float width, float height) {
        super(level, UUID.randomUUID(), name, maxHealth, width, height);
    }

    public Mob(Level level, String name, float maxHealth) { this(level, name, maxHealth, 0.6F, 1.95F); }
}
