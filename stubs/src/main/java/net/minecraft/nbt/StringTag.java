// Stand-in for the game's class: a string NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag m_129297_(String value) { return new StringTag(value); }

    String value() { return value; }

    @Override public byte getId() { return TAG_STRING; }

    @Override public void write(DataOutput out) throws IOException { out.writeUTF(value); }

    @Override public Tag m_6426_() { return this; }

    /**
     * Adds quotes without escaping, unlike the game's StringTag.
     */
    @Override public String toString() { return '"' + value + '"'; }
}
