/*
 * Saves player data to a CompoundTag and puts it through a FriendlyByteBuf, then loads it into
 * fresh data. The first test checks that fields and derived counts survive the trip. The second
 * builds tags by hand, with missing keys, oversized values and duplicate classes, to check how
 * load clamps values and what it falls back to.
 */
package com.renbemex.core.player;

import static com.renbemex.core.Play.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.classes.BamsClassProgress;

import io.netty.buffer.Unpooled;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

class PlayerDataSaveLoadTest {
    /**
     * Writes the tag with m_130079_ and reads it back with m_130260_, so only what survives the
     * binary form reaches load.
     */
    private static BamsPlayerData throughBytes(CompoundTag tag) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130079_(tag);
        BamsPlayerData loaded = new BamsPlayerData();
        loaded.load(buf.m_130260_());
        return loaded;
    }

    @Test
    void everythingSavedComesBackFromItsBinaryForm() {
        BamsPlayerData d = new BamsPlayerData();
        d.setReincarnationCount(2);
        d.setAttribute(BamsAttributeType.VITALITY, 8000);
        d.addClass(id("warrior"));
        d.getClassProgress(id("warrior")).orElseThrow().setExperience(42);
        d.setOrigin(id("elf"));
        d.addBloodlineAffinity(id("fire"));
        d.addBloodlineAffinity(id("water"));
        d.setBloodline(id("fire"));
        d.recordOriginHistory(id("human"));
        d.setSkillRank(id("toughness"), 2);
        d.getOrCreateProficiency(id("archery")).setLevel(4);
        d.equipAbility(3, id("ember_shot"));
        d.setLevel(7);
        d.setExperience(99);
        d.setMana(12.5);
        // After the reset the count rises from 2 to 3 and warrior becomes a legacy class. Mage is
        // then added in the new life. Origin and bloodline are still set afterwards.
        d.performReincarnationReset();
        d.addClass(id("mage"));
        BamsPlayerData loaded = throughBytes(d.save());
        assertEquals(3, loaded.reincarnationCount());
        assertEquals(id("elf"), loaded.origin().orElseThrow());
        assertEquals(id("fire"), loaded.bloodline().orElseThrow());
        assertEquals(d.bloodlineAffinities(), loaded.bloodlineAffinities());
        assertEquals(2, loaded.skillRank(id("toughness")));
        assertEquals(4, loaded.proficiencyLevel(id("archery")));
        assertEquals(id("ember_shot"), loaded.abilitySlot(3));
        // An empty ability slot loads as null.
        assertNull(loaded.abilitySlot(0));
        assertEquals(1, loaded.getClassLegacyCount(id("warrior")));
        assertEquals(d.classHistory(), loaded.classHistory());
        assertEquals(d.unspentAttributePoints(), loaded.unspentAttributePoints());
        assertEquals(d.mana(), loaded.mana(), 1e-9);
        // Comparing the two saved tags as strings catches any field the asserts above don't name.
        assertEquals(d.save().toString(), loaded.save().toString());
    }

    @Test
    void loadClampsAndFallsBackForOlderOrOddTags() {
        CompoundTag tag = new CompoundTag();
        // The tag has a bloodline but no affinity list, so load adds that bloodline as the only
        // affinity.
        tag.m_128359_("Bloodline", "bams:fire");
        CompoundTag attributes = new CompoundTag();
        attributes.m_128405_("strength", 9999);
        tag.m_128365_("Attributes", attributes);
        ListTag history = new ListTag();
        history.add(StringTag.m_129297_("bams:warrior"));
        tag.m_128365_("ClassHistory", history);
        ListTag classes = new ListTag();
        // The list has five entries, one of them a duplicate warrior. Load keeps three: the
        // duplicate and the entry past the slot limit are dropped, and mage lands third.
        for (String c : new String[] {"warrior", "warrior", "archer", "mage", "rogue"}) classes.add(new BamsClassProgress(id(c), 0).save());
        tag.m_128365_("Classes", classes);
        BamsPlayerData loaded = throughBytes(tag);
        // A missing level loads as 1, strength 9999 is clamped to 3000, and missing mana loads as
        // the full maximum.
        assertEquals(1, loaded.level());
        assertEquals(3000, loaded.getAttribute(BamsAttributeType.STRENGTH));
        assertEquals(java.util.Set.of(id("fire")), loaded.bloodlineAffinities());
        assertEquals(3, loaded.classCount());
        assertEquals(id("mage"), loaded.classes().get(2).classId());
        // The warrior entry in ClassHistory makes warrior a legacy class, and the loaded mage
        // counts as used this life.
        assertTrue(loaded.hasClassLegacy(id("warrior")) && loaded.hasUsedClassThisLife(id("mage")));
        assertEquals(loaded.maxMana(), loaded.mana(), 1e-9);
    }
}
