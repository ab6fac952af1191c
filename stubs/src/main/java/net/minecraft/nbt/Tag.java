// Stand-in for the game's class: an NBT value, written and read in binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_BYTE = 1, TAG_INT = 3, TAG_LONG = 4, TAG_DOUBLE = 6, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10;

    byte getId();

    void write(DataOutput out) throws IOException;

    Tag m_6426_();

    static Tag read(byte type, DataInput in) throws IOException {
        return switch (type) {
            case TAG_BYTE -> new NumericTag(type, in.readByte());
            case TAG_INT -> new NumericTag(type, in.readInt());
            case TAG_LONG -> new NumericTag(type, in.readLong());
            case TAG_DOUBLE -> new NumericTag(type, in.readDouble());
            case TAG_STRING -> StringTag.m_129297_(in.readUTF());
            case TAG_LIST -> ListTag.read(in);
            case TAG_COMPOUND -> CompoundTag.read(in);
            // Short, float, array and end ids are refused here, while the game reads each of them.
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
