/*
 * Reloads skill definitions from the JSON files that SimpleJsonResourceReloadListener collects
 * under the "skills" folder of data packs. Each apply clears BamsSkillRegistry, parses every JSON
 * object into a BamsSkillDefinition keyed by its resource id, registers it, and prints the
 * resulting count. Absent or non-primitive optional fields fall back to defaults, and bad
 * requirement entries are dropped one at a time. Any other exception skips only that skill while
 * the rest still load.
 */
package com.renbemex.core.skill;

import com.renbemex.core.requirement.BamsRequirement;
import com.renbemex.core.requirement.BamsRequirementType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public final class BamsSkillJsonLoader extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public BamsSkillJsonLoader() {
        super(GSON, "skills");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> map, ResourceManager manager, ProfilerFiller profiler) {
        // Clearing first means skills removed from the data packs disappear after a reload. Until
        // the loop ends, the registry holds only the entries parsed so far.
        BamsSkillRegistry.beginDataReload();
        map.forEach((id, element) -> {
            try {
                // A top-level value that is not an object, such as an array, is skipped without
                // any log line.
                if (!element.isJsonObject()) return;
                BamsSkillRegistry.registerDataSkill(parse(id, element.getAsJsonObject()));
            } catch (Exception e) {
                System.err.println("[BAMS] Failed skill JSON: " + id);
                e.printStackTrace();
            }
        });
        BamsSkillRegistry.finishDataReload();
        System.out.println("[BAMS] Skills registered: " + BamsSkillRegistry.size());
    }

    private static BamsSkillDefinition parse(ResourceLocation id, JsonObject json) {
        String name = getString(json, "display_name", id.m_135815_());
        String description = getString(json, "description", "");
        BamsSkillType type;
        // Example: "active" becomes ACTIVE and a missing type becomes PASSIVE. An unknown value
        // such as "boss" makes valueOf throw, which is caught and also yields PASSIVE.
        try { type = BamsSkillType.valueOf(getString(json, "type", "PASSIVE").toUpperCase(Locale.ROOT)); }
        catch (Exception e) { type = BamsSkillType.PASSIVE; }
        ResourceLocation classId = getResourceLocation(json, "class");
        ResourceLocation proficiencyId = getResourceLocation(json, "proficiency");
        // A non-numeric max_rank string makes getAsInt throw out of parse, so apply logs the error
        // and skips the whole skill. A value of 0 or below is raised to 1 by the record.
        int maxRank = getInt(json, "max_rank", 1);
        // Negative costs become 0 here, and the record enforces the same rule.
        int cost = Math.max(0, getInt(json, "skill_point_cost", 0));
        List<ResourceLocation> prerequisites = new ArrayList<>();
        // A missing or non-array prerequisites field gives an empty list. Non-primitive entries
        // are skipped, and so are strings for which m_135820_ yields null.
        if (json.has("prerequisites") && json.get("prerequisites").isJsonArray())
            for (JsonElement entry : json.getAsJsonArray("prerequisites"))
                if (entry.isJsonPrimitive()) { ResourceLocation prerequisite = ResourceLocation.m_135820_(entry.getAsString()); if (prerequisite != null) prerequisites.add(prerequisite); }
        return new BamsSkillDefinition(id, name, description, type, classId, proficiencyId, maxRank, cost, prerequisites, requirements(json));
    }

    private static List<BamsRequirement> requirements(JsonObject json) {
        List<BamsRequirement> out = new ArrayList<>();
        // A missing or non-array requirements field yields an empty, mutable list.
        if (!(json.has("requirements") && json.get("requirements").isJsonArray())) return out;
        for (JsonElement entry : json.getAsJsonArray("requirements")) {
            // Non-object entries are skipped silently, without the log line that thrown errors
            // get.
            if (!entry.isJsonObject()) continue;
            JsonObject requirement = entry.getAsJsonObject();
            try {
                // A requirement that throws, for example with an unknown type or a non-numeric
                // value, is logged and dropped. A missing value defaults to 1, and negative values
                // become 0.
                BamsRequirementType type = BamsRequirementType.valueOf(getString(requirement, "type", "").toUpperCase(Locale.ROOT));
                ResourceLocation target = getResourceLocation(requirement, "target");
                long value = requirement.has("value") ? Math.max(0L, requirement.get("value").getAsLong()) : 1L;
                out.add(new BamsRequirement(type, target, value));
            } catch (Exception exception) {
                // The log line includes the offending requirement's JSON, which helps locate it in
                // the data pack.
                System.err.println("[BAMS] Skipped skill requirement " + requirement + ": " + exception.getMessage());
            }
        }
        return out;
    }

    /**
     * A JSON null, object or array value counts as absent and returns the fallback.
     */
    private static String getString(JsonObject json, String key, String fallback) { return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : fallback; }
    private static int getInt(JsonObject json, String key, int fallback) { return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsInt() : fallback; }
    /**
     * Returns null both for an absent key and when m_135820_ yields null for the string.
     */
    private static ResourceLocation getResourceLocation(JsonObject json, String key) { return json.has(key) && json.get(key).isJsonPrimitive() ? ResourceLocation.m_135820_(json.get(key).getAsString()) : null; }
}
