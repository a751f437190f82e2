// Stand-in for the game's CompoundTag (the game is not served here): named values kept with their tag type ids.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Values are kept as plain Java objects (boxed numbers, strings, int arrays, nested tags) rather
 * than the game's tag objects, and typeOf gives their type ids.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public static byte typeOf(Object value) {
        if (value instanceof Byte || value instanceof Boolean) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Float) return 5;
        if (value instanceof Double) return 6;
        if (value instanceof String) return 8;
        if (value instanceof ListTag) return 9;
        if (value instanceof CompoundTag) return 10;
        if (value instanceof int[]) return 11;
        return 0;
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.m_6426_()
                : value instanceof int[] ints ? ints.clone() : value));
        return copy;
    }

    public Set<String> m_128431_() {
        return values.keySet();
    }

    public Object getRaw(String key) {
        return values.get(key);
    }

    public void putRaw(String key, Object value) {
        values.put(key, value);
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public boolean m_128425_(String key, int type) {
        Object value = values.get(key);
        if (value == null) return false;
        byte actual = typeOf(value);
        return actual == type || (type == 99 && actual >= 1 && actual <= 6);
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    public boolean m_128456_() {
        return values.isEmpty();
    }

    public void m_128365_(String key, Tag tag) {
        values.put(key, tag);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        values.put(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof int[] ints && ints.length == 4;
    }

    /**
     * A value that is not an int array fails here with ClassCastException, and a shorter array
     * with an index error, where the game throws IllegalArgumentException.
     */
    public UUID m_128342_(String key) {
        int[] ints = (int[]) values.get(key);
        long most = ((long) ints[0] << 32) | (ints[1] & 0xFFFFFFFFL);
        long least = ((long) ints[2] << 32) | (ints[3] & 0xFFFFFFFFL);
        return new UUID(most, least);
    }

    private Number number(String key) {
        Object value = values.get(key);
        return value instanceof Number number ? number : 0;
    }

    public boolean m_128471_(String key) {
        return number(key).byteValue() != 0;
    }

    public int m_128451_(String key) {
        return number(key).intValue();
    }

    public long m_128454_(String key) {
        return number(key).longValue();
    }

    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String text ? text : "";
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares printed forms, so the same number stored as byte and as int, or as
        // float and as double, counts as equal here, unlike the game, where tags of different
        // types differ.
        return o instanceof CompoundTag other && java.util.Objects.equals(describe(), other.describe());
    }

    @Override
    public int hashCode() {
        return describe().hashCode();
    }

    private String describe() {
        StringBuilder out = new StringBuilder("{");
        values.forEach((key, value) -> out.append(key).append(':')
                .append(value instanceof int[] ints ? java.util.Arrays.toString(ints) : String.valueOf(value)).append(','));
        return out.append('}').toString();
    }

    @Override
    public String toString() {
        return describe();
    }
}
