/*
 * Datapack reload listener that rebuilds the proficiency registry from the JSON files under
 * "proficiencies". Each reload clears the registry first. Every JSON object then becomes a
 * BamsProficiencyDefinition, with defaults of id.m_135815_() for the name, an empty description
 * and 1000 for max_level. Elements that are not objects are skipped, and an entry that throws is
 * logged without stopping the rest. m_5787_ overrides the parent method and just forwards to
 * apply.
 */
package com.renbemex.core.proficiency;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public final class BamsProficiencyJsonLoader extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public BamsProficiencyJsonLoader() {
        super(GSON, "proficiencies");
    }

    protected void apply(
            Map<ResourceLocation, JsonElement> jsonMap,
            ResourceManager manager,
            ProfilerFiller profiler
    ) {
        // Clearing first means that ids which have left the datapacks disappear. If every entry
        // fails, the registry ends up empty.
        BamsProficiencyRegistry.beginDataReload();

        jsonMap.forEach((id, element) -> {
            try {
                if (!element.isJsonObject()) {
                    return;
                }

                JsonObject json = element.getAsJsonObject();

                String name = string(json, "display_name", id.m_135815_());
                String description = string(json, "description", "");
                int maxLevel = integer(json, "max_level", 1000);

                // A later entry with the same id replaces an earlier one in the registry.
                BamsProficiencyRegistry.registerDataProficiency(
                        new BamsProficiencyDefinition(id, name, description, maxLevel)
                );
            } catch (Exception e) {
                System.err.println("[BAMS] Failed proficiency JSON: " + id);
                e.printStackTrace();
            }
        });

        BamsProficiencyRegistry.finishDataReload();

        System.out.println("[BAMS] Proficiencies registered: " + BamsProficiencyRegistry.size());
    }

    private static String string(JsonObject json, String key, String fallback) {
        // Missing keys and non-primitive values such as objects, arrays or JSON null fall back. A
        // numeric primitive is read as its text.
        return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : fallback;
    }

    private static int integer(JsonObject json, String key, int fallback) {
        // Values below 1 are raised to 1, for example 0 or -5 become 1. A non-numeric string makes
        // getAsInt throw, which the catch in apply logs, and that proficiency is then skipped.
        return json.has(key) && json.get(key).isJsonPrimitive()
                ? Math.max(1, json.get(key).getAsInt())
                : fallback;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> jsonMap, ResourceManager manager, ProfilerFiller profiler) {
        apply(jsonMap, manager, profiler);
    }
}
