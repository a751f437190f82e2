// Stand-in for the game's data pack loading (the game is not served here): reads data/<namespace>/<folder>/*.json from the class path.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class DataResources {
    public static Map<ResourceLocation, JsonObject> list(String folder) {
        Map<ResourceLocation, JsonObject> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = DataResources.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                if ("jar".equals(uri.getScheme())) {
                    try (FileSystem jar = FileSystems.newFileSystem(uri, Map.of())) {
                        scan(jar.getPath("/data"), folder, found);
                    }
                } else {
                    scan(Path.of(uri), folder, found);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read data/*/" + folder, e);
        }
        return found;
    }

    private static void scan(Path data, String folder, Map<ResourceLocation, JsonObject> found) throws IOException {
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path namespace : namespaces.toList()) {
                Path dir = namespace.resolve(folder);
                if (!Files.isDirectory(dir)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                        String path = dir.relativize(file).toString().replace('\\', '/');
                        // A file that fails to parse throws out of list here, while the game's
                        // JSON loader logs such a file and goes on.
                        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                            found.put(new ResourceLocation(namespace.getFileName().toString().replace("/", ""),
                                    path.substring(0, path.length() - 5)), JsonParser.parseReader(reader).getAsJsonObject());
                        }
                    }
                }
            }
        }
    }
}
