/*
 * Keeps one player's progression state (level, experience, origin, bloodline affinities,
 * attributes, mana and stamina, skills, proficiencies, ability slots, active classes and class
 * legacy) and converts it to and from a CompoundTag. Mutators clamp their inputs, and attribute
 * changes re-clamp mana and stamina through BamsResourceCalculator, which is handed this object.
 * performReincarnationReset moves current-life class history into permanent legacy before clearing
 * it. load rebuilds every collection from the tag in a fixed order: reincarnationCount is read
 * before attributes because it sets the attribute cap, and the class sets are reconciled at the
 * end.
 */
package com.renbemex.core.player;

import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.classes.BamsClassProgress;
import com.renbemex.core.classes.BamsClassProgression;
import com.renbemex.core.proficiency.BamsProficiencyProgress;
import com.renbemex.core.resource.BamsResourceCalculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;

/**
 * Per-player Bams Core data.
 *
 * Important reincarnation distinction:
 * - Current-life class history blocks re-selecting classes already chosen during the current life.
 * - Permanent class legacy remembers classes reached in previous lives.
 *
 * A fresh reincarnation keeps reincarnationCount, bloodline affinities,
 * permanent class legacy, and class legacy counts, then resets level,
 * experience, attributes, class progress, and current-life class history.
 */
public final class BamsPlayerData {
    /**
     * Never negative: setExperience and load both pass through Math.max(0, ...).
     */
    private long experience;
    private int level = 1;
    private ResourceLocation origin;
    private ResourceLocation bloodline;
    /**
     * Insertion-ordered, so load's fallback picks the earliest stored affinity when no current
     * bloodline was saved.
     */
    private final Set<ResourceLocation> bloodlineAffinities = new LinkedHashSet<>();
    /**
     * Cleared by performReincarnationReset; used only through the record and has-used methods
     * below.
     */
    private final Set<ResourceLocation> currentLifeOriginHistory = new HashSet<>();
    private final Set<ResourceLocation> currentLifeBloodlineHistory = new HashSet<>();
    private int reincarnationCount;
    /**
     * Holds an entry for every attribute type from construction onward, so getAttribute's default
     * of 0 covers only a null key.
     */
    private final EnumMap<BamsAttributeType, Integer> attributes = new EnumMap<>(BamsAttributeType.class);
    private int unspentAttributePoints;
    /**
     * Starts at the calculator's base values; load and the reset paths overwrite them.
     */
    private double mana = BamsResourceCalculator.getBaseMana();
    private double stamina = BamsResourceCalculator.getBaseStamina();
    private int skillPoints;
    private final Map<ResourceLocation, Integer> skillRanks = new HashMap<>();
private final Map<ResourceLocation, BamsProficiencyProgress> proficiencies = new HashMap<>();

/**
 * Five fixed positions holding at most one ability id each; equipAbility removes an id from every
 * other slot before placing it.
 */
private final ResourceLocation[] abilitySlots = new ResourceLocation[5];
    private static final int MAX_CLASS_SLOTS = 3;
    /**
     * Each active class must reach this level before canAddClass allows another class slot.
     */
    private static final int NEXT_CLASS_REQUIREMENT = 100;

/**
 * Out-of-range indices return null, the same value as an empty slot.
 */
public ResourceLocation abilitySlot(int slot) {
    return slot >= 0 && slot < abilitySlots.length ? abilitySlots[slot] : null;
}

/**
 * Equipping moves an id rather than duplicating it. With the id in slot 3, equipAbility(1, id)
 * clears slot 3 and sets slot 1. Re-equipping into its own slot clears it and sets it again, so
 * the net result is unchanged.
 */
public boolean equipAbility(int slot, ResourceLocation id) {
    if (slot < 0 || slot >= abilitySlots.length || id == null) return false;
    // Runs before the assignment so that the target slot's new value is not wiped by the same
    // loop.
    for (int i = 0; i < abilitySlots.length; i++) {
        if (id.equals(abilitySlots[i])) abilitySlots[i] = null;
    }
    abilitySlots[slot] = id;
    return true;
}

public void clearAbilitySlot(int slot) {
    if (slot >= 0 && slot < abilitySlots.length) abilitySlots[slot] = null;
}

public int skillPoints() { return skillPoints; }
/**
 * Negative input stores 0.
 */
public void setSkillPoints(int points) { skillPoints = Math.max(0, points); }
/**
 * Zero or negative amounts are ignored; use setSkillPoints to lower the total.
 */
public void addSkillPoints(int amount) {
    if (amount <= 0) return;
    // The sum is computed in long and saturates. For example, Integer.MAX_VALUE - 1 plus 5 stores
    // Integer.MAX_VALUE instead of wrapping negative.
    long total = (long) skillPoints + amount;
    skillPoints = total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) total;
}
/**
 * A negative cost is rejected so it cannot add points. A cost of 0 succeeds without any change.
 */
public boolean spendSkillPoints(int cost) { if (cost < 0 || skillPoints < cost) return false; skillPoints -= cost; return true; }
public int skillRank(ResourceLocation id) { return id == null ? 0 : skillRanks.getOrDefault(id, 0); }
public boolean hasSkill(ResourceLocation id) { return skillRank(id) > 0; }
/**
 * A rank of 0 or below removes the entry, so the map only ever holds positive ranks and
 * skillRank's default of 0 means unlearned.
 */
public void setSkillRank(ResourceLocation id, int rank) {
    if (id == null) return;
    if (rank <= 0) skillRanks.remove(id); else skillRanks.put(id, rank);
}
/**
 * A read-only live view: later rank changes show through it.
 */
public Map<ResourceLocation, Integer> skillRanks() { return Collections.unmodifiableMap(skillRanks); }

public Optional<BamsProficiencyProgress> getProficiency(ResourceLocation id) {
    return id == null ? Optional.empty() : Optional.ofNullable(proficiencies.get(id));
}
/**
 * The id is passed to BamsProficiencyProgress's constructor on first access. Later calls return
 * that same stored instance, so callers can mutate it in place.
 */
public BamsProficiencyProgress getOrCreateProficiency(ResourceLocation id) {
    if (id == null) throw new IllegalArgumentException("Proficiency id cannot be null.");
    return proficiencies.computeIfAbsent(id, BamsProficiencyProgress::new);
}
/**
 * Returns 0 both for a null id and for a proficiency that was never created.
 */
public int proficiencyLevel(ResourceLocation id) {
    return getProficiency(id).map(BamsProficiencyProgress::level).orElse(0);
}
public Map<ResourceLocation, BamsProficiencyProgress> proficiencies() {
    return Collections.unmodifiableMap(proficiencies);
}
   /**
    * Active classes in the order they were added. addClass and load keep the list to at most
    * MAX_CLASS_SLOTS entries with no repeated class id.
    */
   private final List<BamsClassProgress> classes = new ArrayList<>();
    private final Set<ResourceLocation> currentLifeClassHistory = new HashSet<>();
    /**
     * Kept across performReincarnationReset; only resetForDebugReincarnation and load clear it.
     */
    private final Set<ResourceLocation> permanentClassLegacy = new HashSet<>();
    /**
     * Counts, per class, how many finished lives used that class. Each performReincarnationReset
     * adds 1 for every class in the current-life history.
     */
    private final Map<ResourceLocation, Integer> classLegacyCounts = new HashMap<>();

    /**
     * Pre-fills every attribute with 0 so the map has a key for each enum constant.
     */
    public BamsPlayerData() {
        for (BamsAttributeType type : BamsAttributeType.values()) {
            attributes.put(type, 0);
        }
    }

    public long experience() {
        return experience;
    }

    public int level() {
        return level;
    }

    public Optional<ResourceLocation> origin() {
        return Optional.ofNullable(origin);
    }

    /**
     * Current/displayed bloodline. With multiple affinities, this is the most recently chosen one.
     */
    public Optional<ResourceLocation> bloodline() {
        return Optional.ofNullable(bloodline);
    }

    public Set<ResourceLocation> bloodlineAffinities() {
        return Collections.unmodifiableSet(bloodlineAffinities);
    }

    public boolean hasBloodlineAffinity(ResourceLocation id) {
        return id != null && bloodlineAffinities.contains(id);
    }

    public int affinityCount() {
        return bloodlineAffinities.size();
    }

    /**
     * Affinity capacity grows by one per reincarnation, up to 17.
     */
    public int expectedAffinityCount() {
        // For example, a reincarnationCount of 0 expects 1 affinity, 5 expects 6, and 16 or more
        // expects 17.
        return Math.min(17, reincarnationCount + 1);
    }

    public boolean needsAffinityChoice() {
        // True while the player has fewer affinities than their reincarnations allow, e.g. 2
        // affinities after 3 reincarnations (expected 4).
        return affinityCount() < expectedAffinityCount();
    }

    /**
     * Adds a bloodline affinity (at most 17) and makes it the current bloodline if it was new.
     */
    public boolean addBloodlineAffinity(ResourceLocation id) {
        // A duplicate id returns false and leaves the current bloodline unchanged.
        if (id == null || bloodlineAffinities.size() >= 17) return false;
        boolean added = bloodlineAffinities.add(id);
        if (added) this.bloodline = id;
        return added;
    }

    public void setExperience(long experience) {
        this.experience = Math.max(0L, experience);
    }

    public void setLevel(int level) {
        this.level = Math.max(1, level);
    }

    public void setOrigin(ResourceLocation origin) {
        this.origin = origin;
    }

    /**
     * Unlike addBloodlineAffinity, this has no 17-entry check. A null clears the current bloodline
     * but keeps every affinity.
     */
    public void setBloodline(ResourceLocation bloodline) {
        this.bloodline = bloodline;
        if (bloodline != null) bloodlineAffinities.add(bloodline);
    }

    public boolean hasUsedOriginThisLife(ResourceLocation originId) {
        return originId != null && currentLifeOriginHistory.contains(originId);
    }

    public boolean hasUsedBloodlineThisLife(ResourceLocation bloodlineId) {
        return bloodlineId != null && currentLifeBloodlineHistory.contains(bloodlineId);
    }

    public Set<ResourceLocation> originHistoryThisLife() {
        return Collections.unmodifiableSet(currentLifeOriginHistory);
    }

    public Set<ResourceLocation> bloodlineHistoryThisLife() {
        return Collections.unmodifiableSet(currentLifeBloodlineHistory);
    }

    public void recordOriginHistory(ResourceLocation originId) {
        if (originId != null) currentLifeOriginHistory.add(originId);
    }

    public void recordBloodlineHistory(ResourceLocation bloodlineId) {
        if (bloodlineId != null) currentLifeBloodlineHistory.add(bloodlineId);
    }

    public int reincarnationCount() {
        return reincarnationCount;
    }

    public void setReincarnationCount(int reincarnationCount) {
        this.reincarnationCount = Math.max(0, reincarnationCount);
    }

    /**
     * Saturates at Integer.MAX_VALUE so getAttributeCap's long arithmetic never sees a wrapped
     * negative count.
     */
    public void incrementReincarnationCount() {
        if (reincarnationCount < Integer.MAX_VALUE) {
            reincarnationCount++;
        }
    }

    public int unspentAttributePoints() {
        return unspentAttributePoints;
    }

    public int getAttribute(BamsAttributeType type) {
        if (type == null) return 0;
        return attributes.getOrDefault(type, 0);
    }

    public Map<BamsAttributeType, Integer> attributes() {
        // An immutable snapshot rather than a live view, unlike the other collection getters here.
        return Map.copyOf(attributes);
    }

    public void setUnspentAttributePoints(int points) {
        this.unspentAttributePoints = Math.max(0, points);
    }

    public void addAttributePoints(int points) {
        if (points <= 0) return;
        long result = (long) unspentAttributePoints + points;
        unspentAttributePoints = result > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) result;
    }

    public void setAttribute(BamsAttributeType type, int value) {
        if (type == null) return;
        // Clamps into 0..cap; with reincarnationCount 1 the cap is 6000, so setAttribute(type,
        // 9000) stores 6000.
        attributes.put(type, Math.max(0, Math.min(value, getAttributeCap())));
        // Stored mana and stamina are re-clamped after any attribute change, keeping them within
        // the calculator's current bounds.
        clampResources();
    }

    public boolean spendAttributePoint(BamsAttributeType type) {
        if (type == null || unspentAttributePoints <= 0) return false;
        int current = getAttribute(type);
        // The check happens before any state changes, so a refused spend keeps the unspent point.
        if (current >= getAttributeCap()) return false;

        attributes.put(type, current + 1);
        unspentAttributePoints--;
        clampResources();
        return true;
    }

    public int getAttributeCap() {
        // The cap is 3000 per life counting the current one, e.g. 9000 after two reincarnations.
        // The long math avoids overflow, and the result saturates at Integer.MAX_VALUE.
        long cap = 3000L * (reincarnationCount + 1L);
        return cap > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) cap;
    }

    public double mana() {
        return mana;
    }

    public double maxMana() {
        return BamsResourceCalculator.getMaxMana(this);
    }

    public void setMana(double mana) {
        this.mana = BamsResourceCalculator.clampMana(this, mana);
    }

    public void restoreMana(double amount) {
        // NaN and non-positive amounts are ignored; the calculator's clamp bounds everything else.
        if (amount <= 0.0 || Double.isNaN(amount)) return;
        setMana(mana + amount);
    }

    public boolean spendMana(double amount) {
        if (amount < 0.0 || Double.isNaN(amount) || Double.isInfinite(amount)) return false;
        // A zero cost succeeds even when mana is 0. Negative, NaN and infinite costs were already
        // refused above.
        if (amount == 0.0) return true;
        if (mana < amount) return false;
        setMana(mana - amount);
        return true;
    }

    public void refillMana() {
        // Assigns the maximum directly instead of going through the clamp.
        mana = maxMana();
    }

    public double manaPercent() {
        double max = maxMana();
        // A non-positive maximum yields 0 rather than dividing by it. For example, mana 30 with a
        // max of 120 gives 0.25.
        return max <= 0.0 ? 0.0 : mana / max;
    }

    public double stamina() {
        return stamina;
    }

    public double maxStamina() {
        return BamsResourceCalculator.getMaxStamina(this);
    }

    public void setStamina(double stamina) {
        this.stamina = BamsResourceCalculator.clampStamina(this, stamina);
    }

    public void restoreStamina(double amount) {
        if (amount <= 0.0 || Double.isNaN(amount)) return;
        setStamina(stamina + amount);
    }

    public boolean spendStamina(double amount) {
        if (amount < 0.0 || Double.isNaN(amount) || Double.isInfinite(amount)) return false;
        if (amount == 0.0) return true;
        if (stamina < amount) return false;
        setStamina(stamina - amount);
        return true;
    }

    public void refillStamina() {
        stamina = maxStamina();
    }

    public double staminaPercent() {
        double max = maxStamina();
        return max <= 0.0 ? 0.0 : stamina / max;
    }

    public void clampResources() {
        // Re-applies the calculator's clamps to the current values without changing anything else.
        setMana(mana);
        setStamina(stamina);
    }

    public void refillResources() {
        refillMana();
        refillStamina();
    }

    public List<BamsClassProgress> classes() {
        return Collections.unmodifiableList(classes);
    }

    public int classCount() {
        return classes.size();
    }

    public int maxClassSlots() {
        return MAX_CLASS_SLOTS;
    }

    public boolean hasClass(ResourceLocation classId) {
        if (classId == null) return false;
        // A linear scan of the small active-class list; the same lookup is used by
        // getClassProgress below.
        return classes.stream().anyMatch(progress -> progress.classId().equals(classId));
    }

    public Optional<BamsClassProgress> getClassProgress(ResourceLocation classId) {
        if (classId == null) return Optional.empty();
        return classes.stream()
                .filter(progress -> progress.classId().equals(classId))
                .findFirst();
    }

    public boolean hasUsedClassThisLife(ResourceLocation classId) {
        return classId != null && currentLifeClassHistory.contains(classId);
    }

    public Set<ResourceLocation> currentLifeClassHistory() {
        return Collections.unmodifiableSet(currentLifeClassHistory);
    }

    public void recordCurrentLifeClass(ResourceLocation classId) {
        if (classId != null) {
            currentLifeClassHistory.add(classId);
        }
    }

    public boolean hasClassLegacy(ResourceLocation classId) {
        return classId != null && permanentClassLegacy.contains(classId);
    }

    public Set<ResourceLocation> permanentClassLegacy() {
        return Collections.unmodifiableSet(permanentClassLegacy);
    }

    /**
     * Remembers that this character reached a class in a previous or current life.
     */
    public void recordClassLegacy(ResourceLocation classId) {
        if (classId != null) {
            permanentClassLegacy.add(classId);
        }
    }

    public int getClassLegacyCount(ResourceLocation classId) {
        if (classId == null) return 0;
        return classLegacyCounts.getOrDefault(classId, 0);
    }

    public Map<ResourceLocation, Integer> classLegacyCounts() {
        return Collections.unmodifiableMap(classLegacyCounts);
    }

    private void incrementClassLegacyCount(ResourceLocation classId) {
        if (classId == null) return;
        int current = getClassLegacyCount(classId);
        if (current < Integer.MAX_VALUE) {
            classLegacyCounts.put(classId, current + 1);
        }
    }

    /**
     * Alias for {@link #hasUsedClassThisLife(ResourceLocation)}; checks current-life class history.
     */
    public boolean hasEverHadClass(ResourceLocation classId) {
        return hasUsedClassThisLife(classId);
    }

    public Set<ResourceLocation> classHistory() {
        return currentLifeClassHistory();
    }

    /**
     * Records the class in both current-life history and permanent class legacy.
     */
    public void recordClassHistory(ResourceLocation classId) {
        recordCurrentLifeClass(classId);
        recordClassLegacy(classId);
    }

    /**
     * A new class slot unlocks only when every active class has reached level 100, up to the
     * class slot limit.
     */
    public boolean canAddClass() {
        if (classes.size() >= maxClassSlots()) return false;
        if (classes.isEmpty()) return true;
        // Every active class must be at level 100 or more: classes at levels 100 and 80 block a
        // new slot, while 100 and 120 allow it.
        return classes.stream().allMatch(progress -> progress.level() >= NEXT_CLASS_REQUIREMENT);
    }

    /**
     * Duplicate classes and classes already used during this life are rejected. A class reached in
     * an earlier life starts at level 50 once the character has reincarnated.
     */
    public boolean addClass(ResourceLocation classId) {
        if (classId == null) return false;
        if (hasClass(classId)) return false;
        if (hasUsedClassThisLife(classId)) return false;
        if (!canAddClass()) return false;

        int startingLevel = 1;
        // The boosted start needs both legacy and at least one reincarnation. Legacy recorded
        // during the first life alone still starts at level 1.
        if (hasClassLegacy(classId) && reincarnationCount > 0) {
            startingLevel = 50;
        }
        BamsClassProgress progress = new BamsClassProgress(classId, startingLevel);
        classes.add(progress);
        // Runs after the progress is in the list and before the class is recorded, handing the new
        // progress to BamsClassProgression.
        BamsClassProgression.awardMissingAttributePoints(this, progress);
        recordCurrentLifeClass(classId);
        recordClassLegacy(classId);
        return true;
    }

    /**
     * Resets the character for a new life. This clears current-life class history while preserving
     * permanent class legacy and incrementing the reincarnation count.
     */
    public void performReincarnationReset() {
        // Must run before the history is cleared below. Each class used this life gains legacy and
        // one more legacy count: a class used in one earlier life and again now goes from count 1
        // to 2.
        for (ResourceLocation classId : currentLifeClassHistory) {
            recordClassLegacy(classId);
            incrementClassLegacyCount(classId);
        }

        // Incremented before the refill and attribute reset, so the higher attribute cap already
        // applies to the new life.
        incrementReincarnationCount();

        classes.clear();
        currentLifeClassHistory.clear();
        currentLifeOriginHistory.clear();
        currentLifeBloodlineHistory.clear();

        // Origin, bloodline, affinities, skill points, skill ranks, proficiencies and ability
        // slots are left as they are.
        for (BamsAttributeType type : BamsAttributeType.values()) {
            attributes.put(type, 0);
        }
        unspentAttributePoints = 0;
        experience = 0L;
        level = 1;
        // Runs after everything else is reset, so the maxima are computed from the reset data.
        refillResources();
    }

    /**
     * Debug-only reset that also clears permanent class legacy and legacy counts. It does not touch
     * reincarnationCount.
     */
    public void resetForDebugReincarnation() {
        // Unlike performReincarnationReset, the origin and bloodline histories are left in place
        // here.
        classes.clear();
        currentLifeClassHistory.clear();
        permanentClassLegacy.clear();
        classLegacyCounts.clear();
        for (BamsAttributeType type : BamsAttributeType.values()) {
            attributes.put(type, 0);
        }
        unspentAttributePoints = 0;
        experience = 0L;
        level = 1;
        refillResources();
    }

    /**
     * Writes every field under a fixed key. Sets backed by HashSet or HashMap are written in
     * unspecified order, which load tolerates because it reads them back into sets and maps.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Experience", experience);
        tag.m_128405_("Level", level);
        tag.m_128405_("UnspentAttributePoints", unspentAttributePoints);
        tag.m_128405_("ReincarnationCount", reincarnationCount);
        tag.m_128347_("Mana", mana);
        tag.m_128347_("Stamina", stamina);
        tag.m_128405_("SkillPoints", skillPoints);
        ListTag skillList = new ListTag();
        // Ranks are always positive here because setSkillRank removes non-positive ones, and load
        // reads the same Id and Rank keys back.
        for (Map.Entry<ResourceLocation, Integer> entry : skillRanks.entrySet()) {
            CompoundTag skillTag = new CompoundTag();
            skillTag.m_128359_("Id", entry.getKey().toString());
            skillTag.m_128405_("Rank", Math.max(0, entry.getValue()));
            skillList.add(skillTag);
        }
        tag.m_128365_("Skills", skillList);
        ListTag proficiencyList = new ListTag();
        for (BamsProficiencyProgress progress : proficiencies.values()) proficiencyList.add(progress.save());
        tag.m_128365_("Proficiencies", proficiencyList);
ListTag abilitySlotList = new ListTag();
// Only filled slots are written, each with its index, so empty slots cost nothing and load
// restores positions exactly.
for (int i = 0; i < abilitySlots.length; i++)
    if (abilitySlots[i] != null) {
        CompoundTag slotTag = new CompoundTag();
        slotTag.m_128405_("Slot", i);
        slotTag.m_128359_("Id", abilitySlots[i].toString());
        abilitySlotList.add(slotTag);
    }
tag.m_128365_("AbilitySlots", abilitySlotList);

        if (origin != null) {
            tag.m_128359_("Origin", origin.toString());
        }
        if (bloodline != null) {
            tag.m_128359_("Bloodline", bloodline.toString());
        }

        ListTag affinityList = new ListTag();
        // Iterates in insertion order, so the affinity list keeps the order in which affinities
        // were gained.
        for (ResourceLocation id : bloodlineAffinities) {
            affinityList.add(StringTag.m_129297_(id.toString()));
        }
        tag.m_128365_("BloodlineAffinities", affinityList);

        ListTag originHistoryList = new ListTag();
        for (ResourceLocation id : currentLifeOriginHistory) {
            originHistoryList.add(StringTag.m_129297_(id.toString()));
        }
        tag.m_128365_("CurrentLifeOriginHistory", originHistoryList);

        ListTag bloodlineHistoryList = new ListTag();
        for (ResourceLocation id : currentLifeBloodlineHistory) {
            bloodlineHistoryList.add(StringTag.m_129297_(id.toString()));
        }
        tag.m_128365_("CurrentLifeBloodlineHistory", bloodlineHistoryList);

        CompoundTag attributeTag = new CompoundTag();
        // Each attribute is keyed by its type's id(), which load uses to look values up again.
        for (BamsAttributeType type : BamsAttributeType.values()) {
            attributeTag.m_128405_(type.id(), getAttribute(type));
        }
        tag.m_128365_("Attributes", attributeTag);

        ListTag classList = new ListTag();
        for (BamsClassProgress progress : classes) {
            classList.add(progress.save());
        }
        tag.m_128365_("Classes", classList);

        ListTag currentLifeHistoryList = new ListTag();
        for (ResourceLocation classId : currentLifeClassHistory) {
            currentLifeHistoryList.add(StringTag.m_129297_(classId.toString()));
        }
        tag.m_128365_("CurrentLifeClassHistory", currentLifeHistoryList);

        ListTag permanentLegacyList = new ListTag();
        for (ResourceLocation classId : permanentClassLegacy) {
            permanentLegacyList.add(StringTag.m_129297_(classId.toString()));
        }
        tag.m_128365_("PermanentClassLegacy", permanentLegacyList);

        ListTag legacyCountList = new ListTag();
        // Written as ClassId and Count pairs, the same keys load reads back.
        for (Map.Entry<ResourceLocation, Integer> entry : classLegacyCounts.entrySet()) {
            CompoundTag legacyEntry = new CompoundTag();
            legacyEntry.m_128359_("ClassId", entry.getKey().toString());
            legacyEntry.m_128405_("Count", Math.max(0, entry.getValue()));
            legacyCountList.add(legacyEntry);
        }
        tag.m_128365_("ClassLegacyCounts", legacyCountList);
        return tag;
    }

    public void load(CompoundTag tag) {
        // Each value passes through its setter's clamp, so a stored level of 0 loads as level 1.
        setExperience(tag.m_128454_("Experience"));
        setLevel(tag.m_128451_("Level"));
        setUnspentAttributePoints(tag.m_128451_("UnspentAttributePoints"));
        // Must load before attributes, because the attribute clamp further down reads
        // getAttributeCap, which depends on this count.
        setReincarnationCount(tag.m_128451_("ReincarnationCount"));
        // parse turns a null or blank string into null, so absent ids leave the option empty.
        origin = parse(tag.m_128461_("Origin"));
        bloodline = parse(tag.m_128461_("Bloodline"));

        // Without a saved affinity list, the single saved bloodline becomes the only affinity.
        bloodlineAffinities.clear();
        if (tag.m_128425_("BloodlineAffinities", 9)) {
            loadResourceLocationSet(tag.m_128437_("BloodlineAffinities", 8), bloodlineAffinities);
        } else if (bloodline != null) {
            bloodlineAffinities.add(bloodline);
        }
        // If no current bloodline was saved, the first affinity in insertion order is used.
        if (bloodline == null && !bloodlineAffinities.isEmpty()) bloodline = bloodlineAffinities.iterator().next();

        currentLifeOriginHistory.clear();
        if (tag.m_128425_("CurrentLifeOriginHistory", 9)) {
            loadResourceLocationSet(tag.m_128437_("CurrentLifeOriginHistory", 8), currentLifeOriginHistory);
        }

        currentLifeBloodlineHistory.clear();
        if (tag.m_128425_("CurrentLifeBloodlineHistory", 9)) {
            loadResourceLocationSet(tag.m_128437_("CurrentLifeBloodlineHistory", 8), currentLifeBloodlineHistory);
        }

        // Zeroes all attributes first, so a tag without an attribute section loads every attribute
        // as 0 instead of keeping old values.
        for (BamsAttributeType type : BamsAttributeType.values()) {
            attributes.put(type, 0);
        }
        if (tag.m_128425_("Attributes", 10)) {
            CompoundTag attributeTag = tag.m_128469_("Attributes");
            for (BamsAttributeType type : BamsAttributeType.values()) {
                int value = attributeTag.m_128451_(type.id());
                // Clamped into 0..cap using the reincarnationCount loaded above.
                attributes.put(type, Math.max(0, Math.min(value, getAttributeCap())));
            }
        }
        // A saved value is clamped; with no saved value, mana starts full.
        if (tag.m_128425_("Mana", 6)) {
            setMana(tag.m_128459_("Mana"));
        } else {
            refillMana();
        }
        if (tag.m_128425_("Stamina", 6)) {
            setStamina(tag.m_128459_("Stamina"));
        } else {
            refillStamina();
        }

        setSkillPoints(tag.m_128451_("SkillPoints"));
        // Non-positive ranks and unparseable ids are skipped, matching setSkillRank's rule that an
        // absent entry means rank 0.
        skillRanks.clear();
        if (tag.m_128425_("Skills", 9)) {
            ListTag skillList = tag.m_128437_("Skills", 10);
            for (int i = 0; i < skillList.size(); i++) {
                CompoundTag skillTag = skillList.m_128728_(i);
                ResourceLocation id = ResourceLocation.m_135820_(skillTag.m_128461_("Id"));
                int rank = Math.max(0, skillTag.m_128451_("Rank"));
                if (id != null && rank > 0) skillRanks.put(id, rank);
            }
        }

   // Cleared first so that slots absent from the tag end up empty rather than keeping old ids.
   Arrays.fill(abilitySlots, null);

if (tag.m_128425_("AbilitySlots", 9)) {
    ListTag abilitySlotList = tag.m_128437_("AbilitySlots", 10);
    for (int i = 0; i < abilitySlotList.size(); i++) {
        CompoundTag slotTag = abilitySlotList.m_128728_(i);
        int slot = slotTag.m_128451_("Slot");
        ResourceLocation id = ResourceLocation.m_135820_(slotTag.m_128461_("Id"));
        // Indices outside 0..4 and unparseable ids are dropped.
        if (slot >= 0 && slot < abilitySlots.length && id != null)
            abilitySlots[slot] = id;
    }
}

        proficiencies.clear();
        if (tag.m_128425_("Proficiencies", 9)) {
            ListTag proficiencyList = tag.m_128437_("Proficiencies", 10);
            for (int i = 0; i < proficiencyList.size(); i++) {
                BamsProficiencyProgress progress = BamsProficiencyProgress.load(proficiencyList.m_128728_(i));
                if (progress != null) proficiencies.put(progress.proficiencyId(), progress);
            }
        }
        classes.clear();
        if (tag.m_128425_("Classes", 9)) {
            ListTag classList = tag.m_128437_("Classes", 10);
            int maxSlots = maxClassSlots();
            // Stops at MAX_CLASS_SLOTS entries and skips a class id already in the list, so the
            // first occurrence in the tag wins.
            for (int i = 0; i < classList.size() && classes.size() < maxSlots; i++) {
                BamsClassProgress progress = BamsClassProgress.load(classList.m_128728_(i));
                if (progress != null && !hasClass(progress.classId())) {
                    classes.add(progress);
                }
            }
        }

        // A tag that has only the ClassHistory key feeds the same list into both current-life
        // history and permanent legacy.
        currentLifeClassHistory.clear();
        if (tag.m_128425_("CurrentLifeClassHistory", 9)) {
            loadResourceLocationSet(tag.m_128437_("CurrentLifeClassHistory", 8), currentLifeClassHistory);
        } else if (tag.m_128425_("ClassHistory", 9)) {
            loadResourceLocationSet(tag.m_128437_("ClassHistory", 8), currentLifeClassHistory);
        }

        permanentClassLegacy.clear();
        if (tag.m_128425_("PermanentClassLegacy", 9)) {
            loadResourceLocationSet(tag.m_128437_("PermanentClassLegacy", 8), permanentClassLegacy);
        } else if (tag.m_128425_("ClassHistory", 9)) {
            loadResourceLocationSet(tag.m_128437_("ClassHistory", 8), permanentClassLegacy);
        }

        classLegacyCounts.clear();
        if (tag.m_128425_("ClassLegacyCounts", 9)) {
            ListTag legacyCountList = tag.m_128437_("ClassLegacyCounts", 10);
            for (int i = 0; i < legacyCountList.size(); i++) {
                CompoundTag legacyEntry = legacyCountList.m_128728_(i);
                ResourceLocation classId = ResourceLocation.m_135820_(legacyEntry.m_128461_("ClassId"));
                int count = Math.max(0, legacyEntry.m_128451_("Count"));
                if (classId != null && count > 0) {
                    classLegacyCounts.put(classId, count);
                }
            }
        }

        // Every active class is written into both the current-life history and legacy, even if the
        // tag's history lists omitted it.
        for (BamsClassProgress progress : classes) {
            recordCurrentLifeClass(progress.classId());
            recordClassLegacy(progress.classId());
        }
        // Keeps the rules that every current-life class and every class with a legacy count is
        // also in permanent legacy.
        permanentClassLegacy.addAll(currentLifeClassHistory);
        permanentClassLegacy.addAll(classLegacyCounts.keySet());
        // Runs last, so mana and stamina are clamped against the fully loaded state.
        clampResources();
    }

    /**
     * Entries whose parse yields null are skipped; a null list or destination does nothing.
     */
    private static void loadResourceLocationSet(ListTag list, Set<ResourceLocation> destination) {
        if (list == null || destination == null) return;
        for (int i = 0; i < list.size(); i++) {
            ResourceLocation id = ResourceLocation.m_135820_(list.m_128778_(i));
            if (id != null) {
                destination.add(id);
            }
        }
    }

    private static ResourceLocation parse(String id) {
        // Null or blank input returns null without attempting a parse.
        return id == null || id.isBlank() ? null : ResourceLocation.m_135820_(id);
    }
}
