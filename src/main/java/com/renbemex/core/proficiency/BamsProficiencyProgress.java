/*
 * Mutable progress of one player in one proficiency. The constructor and the setters keep level at
 * 1 or more and experience at 0 or more. save and load round-trip it through a CompoundTag under
 * the keys Id, Level and Experience.
 */
package com.renbemex.core.proficiency;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public final class BamsProficiencyProgress {
    private final ResourceLocation proficiencyId;
    private int level = 1;
    private long experience;

    public BamsProficiencyProgress(ResourceLocation proficiencyId) {
        this(proficiencyId, 1, 0L);
    }

    public BamsProficiencyProgress(ResourceLocation proficiencyId, int level, long experience) {
        if (proficiencyId == null) {
            throw new IllegalArgumentException("Proficiency id cannot be null.");
        }

        this.proficiencyId = proficiencyId;
        this.level = Math.max(1, level);
        this.experience = Math.max(0L, experience);
    }

    public ResourceLocation proficiencyId() { return proficiencyId; }
    public int level() { return level; }
    public long experience() { return experience; }

    public void setLevel(int value) { this.level = Math.max(1, value); }
    public void setExperience(long value) { this.experience = Math.max(0L, value); }

    public void addExperience(long amount) {
        // Zero and negative amounts are ignored, so experience can never be lowered through this
        // method.
        if (amount <= 0L) return;

        long result = experience + amount;
        // Because amount is positive, the sum can only become negative by overflowing, and it is
        // then held at Long.MAX_VALUE.
        this.experience = result < 0L ? Long.MAX_VALUE : result;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();

        tag.m_128359_("Id", proficiencyId.toString());
        tag.m_128405_("Level", level);
        tag.m_128356_("Experience", experience);

        return tag;
    }

    public static BamsProficiencyProgress load(CompoundTag tag) {
        // Returns null for a null tag or an Id that does not parse, so callers have to check for
        // null. A stored level of 0 or less becomes 1 through the constructor.
        if (tag == null) return null;

        ResourceLocation id =
                ResourceLocation.m_135820_(tag.m_128461_("Id"));

        if (id == null) return null;

        return new BamsProficiencyProgress(
                id,
                tag.m_128451_("Level"),
                tag.m_128454_("Experience")
        );
    }
}
