/*
 * Reload listener that reads the JSON files under the "origins" resource folder, turns each into
 * an OriginDefinition, and swaps the whole set into BamsOriginRegistry with one replace call. Each
 * file is parsed inside its own try block, so a malformed origin is logged to stderr and skipped
 * while the rest still load. The static helpers supply a default for each optional key.
 */
package com.renbemex.core.origin;

import com.renbemex.core.api.BamsTierUnlocks;
import com.renbemex.core.api.BamsTraitJson;
import com.renbemex.core.api.OriginDefinition;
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

public final class BamsOriginJsonLoader extends SimpleJsonResourceReloadListener
{
    private static final Gson GSON = new GsonBuilder().create();

    public BamsOriginJsonLoader()
    {
        super(GSON, "origins");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> jsons, ResourceManager resourceManager, ProfilerFiller profiler)
    {
        List<OriginDefinition> loaded = new ArrayList<>();

        jsons.forEach((id, element) -> {
            try
            {
                JsonObject json = element.getAsJsonObject();
                // tier is the only required key: a missing "tier" makes json.get return null, and
                // the resulting exception drops this origin. Its value also sets the default for
                // min_reincarnation.
                int tier = json.get("tier").getAsInt();
                loaded.add(new OriginDefinition(
                    id,
                    getString(json, "display_name", id.m_135815_()),
                    getString(json, "description", ""),
                    tier,
                    getInt(json, "min_reincarnation", BamsTierUnlocks.minimumReincarnation(tier)),
                    getResourceLocationSet(json, "tags"),
                    getResourceLocationSet(json, "evolutions"),
                    BamsRequirementJson.parse(json, "evolution_requirements"),
                    BamsTraitJson.parse(json)
                ));
            }
            catch (Exception exception)
            {
                System.err.println("[BAMS] Failed origin " + id + ": " + exception.getMessage());
            }
        });

        // This runs even when every file failed, in which case the registry ends up empty instead
        // of keeping the previous origins.
        BamsOriginRegistry.replace(loaded);
        System.out.println("[BAMS] Loaded " + loaded.size() + " origins.");
    }

    static String getString(JsonObject json, String key, String fallback)
    {
        // A present key holding an object, array or JSON null still throws from getAsString, and
        // the caller's try block turns that into a skipped origin.
        return json.has(key) ? json.get(key).getAsString() : fallback;
    }

    static int getInt(JsonObject json, String key, int fallback)
    {
        return json.has(key) ? json.get(key).getAsInt() : fallback;
    }

    static Set<ResourceLocation> getResourceLocationSet(JsonObject json, String key)
    {
        // A LinkedHashSet keeps file order and drops duplicates; a missing key or a non-array
        // value gives an empty set. For example ["fire", "bams:fire", "other:ice"] yields
        // bams:fire then other:ice.
        Set<ResourceLocation> result = new LinkedHashSet<>();

        if (json.has(key) && json.get(key).isJsonArray())
        {
            for (JsonElement element : json.getAsJsonArray(key))
            {
                String raw = element.getAsString();
                // Entries without a namespace default to "bams"; unparsable ones are skipped.
                ResourceLocation parsed = ResourceLocation.m_135820_(raw.contains(":") ? raw : "bams:" + raw);

                if (parsed != null)
                {
                    result.add(parsed);
                }
            }
        }

        return result;
    }
}
