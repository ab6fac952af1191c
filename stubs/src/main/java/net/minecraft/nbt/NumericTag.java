// Stand-in for the game's numeric tags (byte, int, long, double).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * One class covers every number type here, while the game has a class for each.
 */
public final class NumericTag implements Tag {
    private final byte type;
    private final Number value;

    NumericTag(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    Number value() { return value; }

    @Override public byte getId() { return type; }

    @Override public void write(DataOutput out) throws IOException {
        switch (type) {
            case TAG_BYTE -> out.writeByte(value.byteValue());
            case TAG_INT -> out.writeInt(value.intValue());
            case TAG_LONG -> out.writeLong(value.longValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    @Override public Tag m_6426_() { return this; }

    @Override public String toString() { return String.valueOf(value); }
}
