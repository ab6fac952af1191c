/*
 * Reads a named array of requirement objects from a JSON object into an unmodifiable list. A
 * missing key or a non-array value gives an empty list, and entries that are not objects or lack a
 * type are skipped.
 */
package com.renbemex.core.requirement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public final class BamsRequirementJson {
    private BamsRequirementJson() {
    }

    public static List<BamsRequirement> parse(JsonObject root, String key) {
        List<BamsRequirement> out = new ArrayList<>();

        if (root == null || !root.has(key) || !root.get(key).isJsonArray()) {
            return out;
        }

        JsonArray array = root.getAsJsonArray(key);

        for (JsonElement element : array) {
            if (!element.isJsonObject()) {
                continue;
            }

            JsonObject j = element.getAsJsonObject();

            if (!j.has("type")) {
                continue;
            }

            // Enum.valueOf throws IllegalArgumentException for a type string that names no
            // constant, which ends the whole parse.
            BamsRequirementType type = BamsRequirementType.valueOf(j.get("type").getAsString().toUpperCase(Locale.ROOT));

            ResourceLocation target = null;

            if (j.has("target") && !j.get("target").isJsonNull()) {
                String raw = j.get("target").getAsString();

                // Targets without a namespace default to the mod's own namespace
                target = ResourceLocation.m_135820_(raw.contains(":") ? raw : "bams:" + raw);
            }

            // A missing value defaults to 1, and the constructor then clamps negatives to 0.
            long value = j.has("value") ? j.get("value").getAsLong() : 1L;

            out.add(new BamsRequirement(type, target, value));
        }

        return List.copyOf(out);
    }
}
