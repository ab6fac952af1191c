// Stand-in for the game's class: on a reload, reads every "data/<ns>/<directory>/<path>.json" and
// hands the map "<ns>:<path>" -> JSON to apply (through m_5787_, the game's name for it).
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> jsons, ResourceManager manager, ProfilerFiller profiler);

    protected void m_5787_(Map<ResourceLocation, JsonElement> jsons, ResourceManager manager, ProfilerFiller profiler) {
        apply(jsons, manager, profiler);
    }

    /** A file that does not parse is logged and left out, as the game does. */
    @Override public void reload(ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> jsons = new HashMap<>();
        manager.listResources(directory, ".json").forEach((file, path) -> {
            String p = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(), p.substring(directory.length() + 1, p.length() - 5));
            try (Reader reader = Files.newBufferedReader(path)) {
                JsonElement json = gson.fromJson(reader, JsonElement.class);
                if (json == null) throw new IOException("empty file");
                jsons.put(id, json);
            } catch (IOException | RuntimeException e) {
                System.err.println("Couldn't parse data file " + id + " from " + file + ": " + e.getMessage());
            }
        });
        m_5787_(jsons, manager, profiler);
    }
}
