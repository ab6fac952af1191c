/*
 * Reads bloodline JSON resources from the "bloodlines" folder on each reload, converts each
 * accepted entry into a BloodlineDefinition, and swaps the whole set into BamsBloodlineRegistry.
 * Entries whose id.m_135827_() is not "bams", or whose id.m_135815_()
 * BamsAffinityService.isElement rejects, are ignored. A malformed entry is logged and skipped
 * without stopping the rest. The package-private helpers read optional fields with fallbacks.
 */
package com.renbemex.core.bloodline;

import com.renbemex.core.affinity.BamsAffinityService;
import com.renbemex.core.api.BamsTierUnlocks;
import com.renbemex.core.api.BamsTraitJson;
import com.renbemex.core.api.BloodlineDefinition;
import com.renbemex.core.requirement.BamsRequirementJson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public final class BamsBloodlineJsonLoader extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new GsonBuilder().create();

    public BamsBloodlineJsonLoader() { super(GSON, "bloodlines"); }

    protected void apply(Map<ResourceLocation, JsonElement> map, ResourceManager resourceManager, ProfilerFiller profiler) {
        List<BloodlineDefinition> definitions = new ArrayList<>();
        map.forEach((id, element) -> {
            if (!"bams".equals(id.m_135827_()) || !BamsAffinityService.isElement(id.m_135815_())) return;
            try {
                JsonObject json = element.getAsJsonObject();
                // tier is required, because a missing key makes get return null and the resulting
                // exception, caught below, drops the entry. min_reincarnation falls back to
                // BamsTierUnlocks.minimumReincarnation(tier).
                int tier = json.get("tier").getAsInt();
                definitions.add(new BloodlineDefinition(id, getString(json, "display_name", id.m_135815_()), getString(json, "description", ""), tier, getInt(json, "min_reincarnation", BamsTierUnlocks.minimumReincarnation(tier)), getResourceLocationSet(json, "tags"), getResourceLocationSet(json, "evolutions"), BamsRequirementJson.parse(json, "evolution_requirements"), BamsTraitJson.parse(json)));
            } catch (Exception exception) { System.err.println("[BAMS] Failed affinity " + id + ": " + exception.getMessage()); }
        });
        // The registry is replaced even when every entry failed, so a reload with no valid files
        // leaves it empty.
        BamsBloodlineRegistry.replace(definitions);
        System.out.println("[BAMS] Loaded " + definitions.size() + " bloodlines.");
    }

    /**
     * A key that exists but holds an unsuitable JSON value throws here and in getInt, which relies
     * on the try/catch in apply.
     */
    static String getString(JsonObject json, String key, String defaultValue) { return json.has(key) ? json.get(key).getAsString() : defaultValue; }

    static int getInt(JsonObject json, String key, int defaultValue) { return json.has(key) ? json.get(key).getAsInt() : defaultValue; }

    static Set<ResourceLocation> getResourceLocationSet(JsonObject json, String key) {
        Set<ResourceLocation> set = new LinkedHashSet<>();
        // A missing key or a non-array value yields an empty set rather than an error.
        if (!json.has(key) || !json.get(key).isJsonArray()) return set;
        json.getAsJsonArray(key).forEach(entry -> {
            String value = entry.getAsString();
            // Bare values get the "bams:" prefix, so "fire" becomes "bams:fire". Duplicates
            // collapse in the LinkedHashSet, which keeps first-seen order, and values for which
            // m_135820_ returns null are left out.
            ResourceLocation id = ResourceLocation.m_135820_(value.contains(":") ? value : "bams:" + value); if (id != null) set.add(id);
        });
        return set;
    }

    // Reload entry point invoked by the resource manager; forwards to apply.
    @SuppressWarnings("unchecked")
    protected void m_5787_(Object prepared, ResourceManager resourceManager, ProfilerFiller profiler) {
        apply((Map<ResourceLocation, JsonElement>) prepared, resourceManager, profiler);
    }
}
