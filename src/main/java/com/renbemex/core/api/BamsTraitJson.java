/*
 * Turns the optional "traits" object of a JSON definition into a BamsTraitProfile. It reads
 * integer bonuses under "attributes", keyed by each BamsAttributeType id, and six multipliers that
 * default to 1.0 when absent.
 */
package com.renbemex.core.api;

import com.renbemex.core.attribute.BamsAttributeType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.EnumMap;
import java.util.Map;

public final class BamsTraitJson {
    private BamsTraitJson() { }

    public static BamsTraitProfile parse(JsonObject root) {
        // A null root, or a missing or non-object "traits" entry, yields the shared NONE profile.
        if (root == null || !root.has("traits") || !root.get("traits").isJsonObject()) return BamsTraitProfile.NONE;
        JsonObject traits = root.getAsJsonObject("traits");
        Map<BamsAttributeType, Integer> attrs = new EnumMap<>(BamsAttributeType.class);
        if (traits.has("attributes") && traits.get("attributes").isJsonObject()) {
            JsonObject attributes = traits.getAsJsonObject("attributes");
            // Only ids of known attribute types are looked up, so any other key under "attributes"
            // is ignored.
            for (BamsAttributeType type : BamsAttributeType.values()) if (attributes.has(type.id())) attrs.put(type, attributes.get(type.id()).getAsInt());
        }
        return new BamsTraitProfile(attrs,
                readDouble(traits, "physical_damage", 1.0),
                readDouble(traits, "damage_taken", 1.0),
                readDouble(traits, "movement_speed", 1.0),
                readDouble(traits, "max_health", 1.0),
                readDouble(traits, "max_mana", 1.0),
                readDouble(traits, "max_stamina", 1.0));
    }

    /**
     * A missing key gives the fallback; the profile constructor then replaces any non-positive or
     * non-finite value, so "movement_speed": 0 ends up as 1.0.
     */
    private static double readDouble(JsonObject object, String key, double fallback) {
        JsonElement element = object.get(key);
        return element == null ? fallback : element.getAsDouble();
    }
}
