// Stand-in for the game's class: named NBT values; getters of a missing key give 0, "" or empty.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CompoundTag implements Tag {
    /**
     * A LinkedHashMap here keeps insertion order, so bytes are written in put order; the game's
     * CompoundTag keeps a HashMap with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }

    public void m_128405_(String key, int value) { tags.put(key, new NumericTag(TAG_INT, value)); }

    public void m_128356_(String key, long value) { tags.put(key, new NumericTag(TAG_LONG, value)); }

    public void m_128347_(String key, double value) { tags.put(key, new NumericTag(TAG_DOUBLE, value)); }

    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }

    private Number number(String key) { return tags.get(key) instanceof NumericTag n ? n.value() : 0; }

    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }

    public int m_128451_(String key) { return number(key).intValue(); }

    public long m_128454_(String key) { return number(key).longValue(); }

    public double m_128459_(String key) { return number(key).doubleValue(); }

    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.size() == 0 || l.elementType() == elementType)) return l;
        return new ListTag();
    }

    /** contains(key, type): 99 stands for any number. */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) return false;
        return tag.getId() == type || (type == 99 && tag instanceof NumericTag);
    }

    public boolean contains(String key) { return tags.containsKey(key); }

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(0);
    }

    /**
     * Reads with no depth or size limit, unlike the game, which counts what it reads against an
     * NbtAccounter.
     */
    static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.tags.put(key, Tag.read(type, in));
        }
        return tag;
    }

    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value.m_6426_()));
        return copy;
    }

    /**
     * Gives Map text {key=value}, not the game's SNBT form {key:value}.
     */
    @Override public String toString() { return tags.toString(); }
}
