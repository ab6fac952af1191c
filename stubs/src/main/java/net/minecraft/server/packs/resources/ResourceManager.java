// Stand-in for the game's class: finds data-pack files, here "data/<namespace>/..." in class-path folders.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/**
 * The game's listResources takes a predicate on ids, returns Resource objects and reads any kind
 * of pack; this one takes a file-name suffix and returns file paths.
 */
public interface ResourceManager {
    /** Every "data/<ns>/<directory>/<path><suffix>" file, by "<ns>:<directory>/<path><suffix>". */
    Map<ResourceLocation, Path> listResources(String directory, String suffix);

    static ResourceManager classpath(ClassLoader loader) {
        return (directory, suffix) -> {
            Map<ResourceLocation, Path> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
            try {
                for (URL url : Collections.list(loader.getResources("data"))) {
                    Path data = toPath(url);
                    try (Stream<Path> namespaces = Files.list(data)) {
                        for (Path ns : namespaces.toList()) {
                            Path dir = ns.resolve(directory);
                            if (!Files.isDirectory(dir)) continue;
                            try (Stream<Path> files = Files.walk(dir)) {
                                files.filter(f -> f.toString().endsWith(suffix)).forEach(f -> {
                                    ResourceLocation id = ResourceLocation.m_135820_(ns.getFileName().toString().replace("/", "")
                                            + ":" + directory + "/" + dir.relativize(f).toString().replace('\\', '/'));
                                    if (id != null) found.put(id, f);
                                });
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return found;
        };
    }

    /** Class-path folders only: the mods run from their build output here. */
    private static Path toPath(URL url) throws IOException {
        try {
            return Path.of(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            throw new IOException("Not a class-path folder: " + url, e);
        }
    }
}
