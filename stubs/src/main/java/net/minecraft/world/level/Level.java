// Stand-in for the game's class: a world with its entities and game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/**
 * Keeps every entity in one flat list, and m_6443_ scans all of it in the order entities were
 * added, unlike the game, which looks entities up by section.
 */
public class Level {
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public long m_46467_() { return gameTime; }

    public void tickTime() { gameTime++; }

    public void addFreshEntity(Entity entity) { entities.add(entity); }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) out.add(type.cast(entity));
        }
        return out;
    }
}
