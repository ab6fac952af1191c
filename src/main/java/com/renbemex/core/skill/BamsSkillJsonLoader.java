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

/**
 * Reads the JSON under the "skills" data folder on each data reload and rebuilds BamsSkillRegistry
 * from it.
 */
public final class BamsSkillJsonLoader extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public BamsSkillJsonLoader() {
        super(GSON, "skills");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> map, ResourceManager manager, ProfilerFiller profiler) {
        // The registry is cleared first, so skills removed from data packs are gone after a
        // reload.
        BamsSkillRegistry.beginDataReload();
        map.forEach((id, el) -> {
            // A file that fails is logged and skipped, and the rest of the reload carries on.
            try {
                if (!el.isJsonObject()) return;
                BamsSkillRegistry.registerDataSkill(parse(id, el.getAsJsonObject()));
            } catch (Exception e) {
                System.err.println("[BAMS] Failed skill JSON: " + id);
                e.printStackTrace();
            }
        });
        BamsSkillRegistry.finishDataReload();
        System.out.println("[BAMS] Skills registered: " + BamsSkillRegistry.size());
    }

    private static BamsSkillDefinition parse(ResourceLocation id, JsonObject j) {
        String name = str(j, "display_name", id.m_135815_());
        String desc = str(j, "description", "");
        BamsSkillType type;
        // The type name is upper-cased. An unknown value falls back to PASSIVE.
        try { type = BamsSkillType.valueOf(str(j, "type", "PASSIVE").toUpperCase(Locale.ROOT)); }
        catch (Exception e) { type = BamsSkillType.PASSIVE; }
        ResourceLocation classId = rl(j, "class");
        ResourceLocation profId = rl(j, "proficiency");
        // Not clamped here; the record constructor raises it to at least 1.
        int maxRank = num(j, "max_rank", 1);
        int cost = Math.max(0, num(j, "skill_point_cost", 0));
        List<ResourceLocation> prereq = new ArrayList<>();
        if (j.has("prerequisites") && j.get("prerequisites").isJsonArray())
            for (JsonElement e : j.getAsJsonArray("prerequisites"))
                if (e.isJsonPrimitive()) { ResourceLocation x = ResourceLocation.m_135820_(e.getAsString()); if (x != null) prereq.add(x); }
        return new BamsSkillDefinition(id, name, desc, type, classId, profId, maxRank, cost, prereq, requirements(j));
    }

    private static List<BamsRequirement> requirements(JsonObject j) {
        List<BamsRequirement> out = new ArrayList<>();
        if (!(j.has("requirements") && j.get("requirements").isJsonArray())) return out;
        for (JsonElement e : j.getAsJsonArray("requirements")) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            try {
                // A requirement that throws, for example with an unknown type or a non-numeric
                // value, is logged and dropped. A missing value defaults to 1, and negative values
                // become 0.
                BamsRequirementType t = BamsRequirementType.valueOf(str(o, "type", "").toUpperCase(Locale.ROOT));
                ResourceLocation target = rl(o, "target");
                long value = o.has("value") ? Math.max(0L, o.get("value").getAsLong()) : 1L;
                out.add(new BamsRequirement(t, target, value));
            } catch (Exception exception) {
                System.err.println("[BAMS] Skipped skill requirement " + o + ": " + exception.getMessage());
            }
        }
        return out;
    }

    private static String str(JsonObject j, String k, String d) { return j.has(k) && j.get(k).isJsonPrimitive() ? j.get(k).getAsString() : d; }
    /**
     * getAsInt throws on a non-numeric primitive, and the catch in apply then skips the whole
     * skill.
     */
    private static int num(JsonObject j, String k, int d) { return j.has(k) && j.get(k).isJsonPrimitive() ? j.get(k).getAsInt() : d; }
    private static ResourceLocation rl(JsonObject j, String k) { return j.has(k) && j.get(k).isJsonPrimitive() ? ResourceLocation.m_135820_(j.get(k).getAsString()) : null; }
}
