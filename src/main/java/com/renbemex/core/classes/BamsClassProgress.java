/*
 * Tracks one class a player holds: its id, its level, the experience left over toward the next
 * level, and how many attribute points have already been paid out for it. The constructor and the
 * setters clamp values into range: level is at least 1, and experience and awarded points are at
 * least 0. save and load write and read the same four tag keys. Owed points are worked out from
 * the level through BamsClassProgression's per-level rate, while the levelling itself happens in
 * BamsClassProgression.
 */
package com.renbemex.core.classes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public final class BamsClassProgress {

    private ResourceLocation classId;
    private int level;
    private long experience;
    /**
     * Running total of points already granted for this class. It is compared with the level-based
     * entitlement so that a repeated award pays only the difference.
     */
    private int attributePointsAwarded;

    public BamsClassProgress(ResourceLocation classId) {
        this(classId, 1, 0L, 0);
    }

    public BamsClassProgress(ResourceLocation classId, int startingLevel) {
        this(classId, startingLevel, 0L, 0);
    }

    public BamsClassProgress(
            ResourceLocation classId,
            int level,
            long experience,
            int attributePointsAwarded
    ) {
        if (classId == null) {
            throw new IllegalArgumentException("Class ID cannot be null.");
        }

        this.classId = classId;
        this.level = Math.max(1, level);
        this.experience = Math.max(0L, experience);
        this.attributePointsAwarded = Math.max(0, attributePointsAwarded);
    }

    public ResourceLocation classId() {
        return classId;
    }

    public int level() {
        return level;
    }

    public long experience() {
        return experience;
    }

    public int attributePointsAwarded() {
        return attributePointsAwarded;
    }

    /**
     * The only identity field that can change; BamsClassEvolution uses it to turn this record into
     * the evolved class in place.
     */
    public void setClassId(ResourceLocation classId) {
        if (classId == null) {
            throw new IllegalArgumentException("Class ID cannot be null.");
        }

        this.classId = classId;
    }

    public void setLevel(int level) {
        this.level = Math.max(1, level);
    }

    public void setExperience(long experience) {
        this.experience = Math.max(0L, experience);
    }

    public void addExperience(long amount) {
        if (amount <= 0) {
            return;
        }

        // Stops at Long.MAX_VALUE instead of wrapping around to a negative total.
        if (Long.MAX_VALUE - experience < amount) {
            experience = Long.MAX_VALUE;
            return;
        }

        experience += amount;
    }

    /**
     * Level times the per-level rate, computed as a long and clamped to int; level 10 at 7 points
     * per level gives 70.
     */
    public int totalAttributePointEntitlement() {
        long entitlement =
                (long) level * BamsClassProgression.getAttributePointsPerLevel();

        return entitlement > Integer.MAX_VALUE
                ? Integer.MAX_VALUE
                : (int) entitlement;
    }

    /**
     * Never negative, even if the level was lowered below what the awarded points already cover.
     */
    public int getUnawardedAttributePoints() {
        return Math.max(
                0,
                totalAttributePointEntitlement() - attributePointsAwarded
        );
    }

    /**
     * The new total is capped at the entitlement, so marking more than is owed records only up to
     * the limit. With an entitlement of 70 and 65 already awarded, marking 10 leaves 70.
     */
    public void markAttributePointsAwarded(int amount) {
        if (amount <= 0) {
            return;
        }

        long newAwarded = (long) attributePointsAwarded + amount;
        int entitlement = totalAttributePointEntitlement();

        attributePointsAwarded = (int) Math.min(newAwarded, entitlement);
    }

    public boolean isAtLeastLevel(int requiredLevel) {
        return level >= Math.max(1, requiredLevel);
    }

    public boolean hasMastery() {
        return level >= 250;
    }

    public boolean hasUltimateUnlocked() {
        return level >= 300;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();

        tag.m_128359_("ClassId", classId.toString());
        tag.m_128405_("Level", level);
        tag.m_128356_("Experience", experience);
        tag.m_128405_("AttributePointsAwarded", attributePointsAwarded);

        return tag;
    }

    /**
     * Returns null for a null tag or an unparsable class id. Other fields go through the
     * constructor, so negative stored numbers are clamped on load.
     */
    public static BamsClassProgress load(CompoundTag tag) {
        if (tag == null) {
            return null;
        }

        ResourceLocation classId = ResourceLocation.m_135820_(
                tag.m_128461_("ClassId")
        );

        if (classId == null) {
            return null;
        }

        int level = tag.m_128451_("Level");
        long experience = tag.m_128454_("Experience");
        int attributePointsAwarded = tag.m_128451_("AttributePointsAwarded");

        return new BamsClassProgress(
                classId,
                level,
                experience,
                attributePointsAwarded
        );
    }
}
