// Stand-in for the game's NBT file format (the game is not served here): tags saved as JSON with their type ids.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Saves tags as JSON, each value an object holding its type id and value, instead of the game's
 * binary NBT; a value with type id 0 is written as text and read back as a string.
 */
public class TagJson {
    public static JsonObject write(CompoundTag tag) {
        JsonObject out = new JsonObject();
        for (String key : tag.m_128431_()) {
            out.add(key, value(tag.getRaw(key)));
        }
        return out;
    }

    private static JsonElement value(Object value) {
        JsonObject typed = new JsonObject();
        typed.addProperty("type", CompoundTag.typeOf(value));
        if (value instanceof CompoundTag compound) {
            typed.add("value", write(compound));
        } else if (value instanceof ListTag list) {
            JsonArray items = new JsonArray();
            list.forEach(item -> items.add(value(item)));
            typed.add("value", items);
        } else if (value instanceof int[] ints) {
            JsonArray items = new JsonArray();
            for (int i : ints) {
                items.add(i);
            }
            typed.add("value", items);
        } else if (value instanceof Number number) {
            typed.addProperty("value", number);
        } else {
            typed.addProperty("value", String.valueOf(value));
        }
        return typed;
    }

    public static CompoundTag read(JsonObject json) {
        CompoundTag tag = new CompoundTag();
        for (String key : json.keySet()) {
            tag.putRaw(key, readValue(json.getAsJsonObject(key)));
        }
        return tag;
    }

    private static Object readValue(JsonObject typed) {
        JsonElement value = typed.get("value");
        return switch (typed.get("type").getAsInt()) {
            case 1 -> value.getAsByte();
            case 3 -> value.getAsInt();
            case 4 -> value.getAsLong();
            case 5 -> value.getAsFloat();
            case 6 -> value.getAsDouble();
            case 9 -> {
                ListTag list = new ListTag();
                value.getAsJsonArray().forEach(item -> list.add((Tag) readValue(item.getAsJsonObject())));
                yield list;
            }
            case 10 -> read(value.getAsJsonObject());
            case 11 -> {
                JsonArray array = value.getAsJsonArray();
                int[] ints = new int[array.size()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = array.get(i).getAsInt();
                }
                yield ints;
            }
            default -> value.getAsString();
        };
    }
}
