/*
 * Loads class definitions from data-pack JSON and replaces the contents of BamsClassRegistry with
 * them on each reload. apply clears the registry, then parses each file on its own with
 * parseClass, registers the result and logs the counts. A file that fails is logged and skipped,
 * so the other files still load. Most parse helpers return a default when a field is missing or
 * has the wrong type, instead of throwing.
 */
package com.renbemex.core.classes;

import com.renbemex.core.requirement.BamsRequirement;
import com.renbemex.core.requirement.BamsRequirementType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public final class BamsClassJsonLoader extends SimpleJsonResourceReloadListener {

    /**
     * Passed to the parent listener to read the JSON; pretty printing affects only output, not
     * parsing.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    public BamsClassJsonLoader() {
        // "classes" is the data-pack folder that is scanned, and each file's location becomes the
        // class-id key in the map that apply receives.
        super(GSON, "classes");
    }

    protected void apply(
            Map<ResourceLocation, JsonElement> jsonMap,
            ResourceManager resourceManager,
            ProfilerFiller profiler
    ) {
        System.out.println("[BAMS] ========================================");
        System.out.println("[BAMS] Beginning class JSON reload.");
        System.out.println("[BAMS] Minecraft found " + jsonMap.size() + " class JSON file(s).");

        // Clearing first removes the classes from the previous reload and any registered in code
        // before it, so only the files in this map remain afterwards.
        BamsClassRegistry.beginDataReload();

        for (Map.Entry<ResourceLocation, JsonElement> entry : jsonMap.entrySet()) {
            ResourceLocation classId = entry.getKey();

            System.out.println("[BAMS] Found class JSON: " + classId);

            JsonElement element = entry.getValue();

            // A root that is an array or a primitive cannot hold class fields, so the file is
            // skipped without touching the registry.
            if (!element.isJsonObject()) {
                System.err.println("[BAMS] Skipping " + classId + " because its root is not a JSON object.");
                continue;
            }

            // The catch covers one file at a time, so an exception during parsing, such as a
            // non-numeric requirement value, drops only this class.
            try {
                BamsClassDefinition definition = parseClass(classId, element.getAsJsonObject());
                BamsClassRegistry.registerDataClass(definition);

                System.out.println(
                        "[BAMS] Registered JSON class: "
                                + classId
                                + " ("
                                + definition.displayName()
                                + ")"
                );
            } catch (Exception exception) {
                System.err.println("[BAMS] FAILED to load class " + classId);
                exception.printStackTrace();
            }
        }

        // Runs even if every file failed, which leaves the registry empty.
        BamsClassRegistry.finishDataReload();

        System.out.println("[BAMS] JSON classes registered: " + BamsClassRegistry.dataSize());
        System.out.println("[BAMS] Total active classes: " + BamsClassRegistry.size());
        System.out.println("[BAMS] ========================================");
    }

    /**
     * The file's id becomes the class id, display_name and description fall back when missing or
     * blank, and a missing parent makes the class a base class.
     */
    private static BamsClassDefinition parseClass(
            ResourceLocation classId,
            JsonObject json
    ) {
        String displayName = getString(json, "display_name", classId.m_135815_());
        String description = getString(json, "description", "");

        Set<String> tags = parseTags(json);

        ResourceLocation parentClassId = parseOptionalResourceLocation(json, "parent");

        Set<ResourceLocation> evolutions = parseResourceLocationSet(json, "evolutions");

        List<BamsRequirement> requirements = parseRequirements(json);

        return new BamsClassDefinition(
                classId,
                displayName,
                description,
                tags,
                parentClassId,
                evolutions,
                requirements
        );
    }

    /**
     * Entries are trimmed and lowercased, blanks are dropped, and the set removes duplicates, so
     * ["Melee", " melee "] gives the single tag "melee". Non-primitive entries such as nested
     * objects are ignored.
     */
    private static Set<String> parseTags(JsonObject json) {
        Set<String> tags = new HashSet<>();

        if (!json.has("tags") || !json.get("tags").isJsonArray()) {
            return tags;
        }

        JsonArray array = json.getAsJsonArray("tags");

        for (JsonElement element : array) {
            if (!element.isJsonPrimitive()) {
                continue;
            }

            String tag = element.getAsString()
                    .trim()
                    .toLowerCase();

            if (!tag.isBlank()) {
                tags.add(tag);
            }
        }

        return tags;
    }

    /**
     * Entries for which m_135820_ returns null are skipped instead of failing the whole class.
     */
    private static Set<ResourceLocation> parseResourceLocationSet(
            JsonObject json,
            String fieldName
    ) {
        Set<ResourceLocation> values = new HashSet<>();

        if (!json.has(fieldName) || !json.get(fieldName).isJsonArray()) {
            return values;
        }

        JsonArray array = json.getAsJsonArray(fieldName);

        for (JsonElement element : array) {
            if (!element.isJsonPrimitive()) {
                continue;
            }

            ResourceLocation id = ResourceLocation.m_135820_(element.getAsString());

            if (id == null) {
                continue;
            }

            values.add(id);
        }

        return values;
    }

    /**
     * Requirements that parseRequirement cannot build are left out, so a class whose entries are
     * all invalid ends up with no requirements and passes meetsRequirements for any non-null
     * player.
     */
    private static List<BamsRequirement> parseRequirements(JsonObject json) {
        List<BamsRequirement> requirements = new ArrayList<>();

        if (!json.has("requirements") || !json.get("requirements").isJsonArray()) {
            return requirements;
        }

        JsonArray array = json.getAsJsonArray("requirements");

        for (JsonElement element : array) {
            if (!element.isJsonObject()) {
                continue;
            }

            BamsRequirement requirement = parseRequirement(element.getAsJsonObject());

            if (requirement != null) {
                requirements.add(requirement);
            }
        }

        return requirements;
    }

    /**
     * The type string is trimmed and uppercased before matching a BamsRequirementType constant, so
     * any letter case resolves to the same constant. An unknown name is logged and the requirement
     * is dropped.
     */
    private static BamsRequirement parseRequirement(JsonObject json) {
        if (!json.has("type") || !json.get("type").isJsonPrimitive()) {
            return null;
        }

        String typeName = json
                .get("type")
                .getAsString()
                .trim()
                .toUpperCase();

        BamsRequirementType type;

        try {
            type = BamsRequirementType.valueOf(typeName);
        } catch (IllegalArgumentException exception) {
            System.err.println("[BAMS] Unknown requirement type: " + typeName);
            return null;
        }

        // target stays null when the field is missing or is not a primitive.
        ResourceLocation target = null;

        if (json.has("target") && json.get("target").isJsonPrimitive()) {
            target = ResourceLocation.m_135820_(
                    json.get("target").getAsString()
            );
        }

        // value defaults to 1 and negatives are clamped to 0, so "value": -5 becomes 0. A string
        // that is not a number makes getAsLong throw, which fails the whole class in apply.
        long value = 1L;

        if (json.has("value") && json.get("value").isJsonPrimitive()) {
            value = Math.max(0L, json.get("value").getAsLong());
        }

        return new BamsRequirement(
                type,
                target,
                value
        );
    }

    private static String getString(
            JsonObject json,
            String fieldName,
            String fallback
    ) {
        // Returns the fallback for missing, non-primitive or blank values, so "   " is treated as
        // missing.
        if (!json.has(fieldName) || !json.get(fieldName).isJsonPrimitive()) {
            return fallback;
        }

        String value = json.get(fieldName).getAsString();

        if (value == null || value.isBlank()) {
            return fallback;
        }

        return value;
    }

    /**
     * Returns null when the field is missing or is not a primitive; the definition treats a null
     * parent as a base class.
     */
    private static ResourceLocation parseOptionalResourceLocation(
            JsonObject json,
            String fieldName
    ) {
        if (!json.has(fieldName) || !json.get(fieldName).isJsonPrimitive()) {
            return null;
        }

        return ResourceLocation.m_135820_(
                json.get(fieldName).getAsString()
        );
    }

    // Reload listener hook; hands the parsed JSON files to apply.
    @Override
    protected void m_5787_(
            Map<ResourceLocation, JsonElement> jsonMap,
            ResourceManager resourceManager,
            ProfilerFiller profiler
    ) {
        apply(jsonMap, resourceManager, profiler);
    }
}
