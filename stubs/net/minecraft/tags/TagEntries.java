// Stand-in for the game's tag loading (the game is not served here): vanilla entries named in code, the rest read from data/*/tags JSON on the class path.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class TagEntries {
    private static final Map<String, Set<ResourceLocation>> VANILLA = new HashMap<>();
    private static final Map<String, Set<ResourceLocation>> LOADED = new HashMap<>();

    /** The folder name of a registry under data/<namespace>/tags/. */
    private static String folder(TagKey<?> tag) {
        String registry = tag.registry().m_135782_().m_135815_();
        return switch (registry) {
            case "block" -> "blocks";
            case "item" -> "items";
            case "fluid" -> "fluids";
            default -> registry;
        };
    }

    private static String name(TagKey<?> tag) {
        return folder(tag) + "/" + tag.location();
    }

    public static void add(TagKey<?> tag, String... ids) {
        Set<ResourceLocation> set = VANILLA.computeIfAbsent(name(tag), k -> new HashSet<>());
        for (String id : ids) {
            set.add(new ResourceLocation(id));
        }
    }

    public static synchronized boolean contains(TagKey<?> tag, ResourceLocation id) {
        return id != null && (VANILLA.getOrDefault(name(tag), Set.of()).contains(id) || loaded(tag).contains(id));
    }

    private static Set<ResourceLocation> loaded(TagKey<?> tag) {
        // Each tag file is read once and kept for the life of the class; the game rebinds tags
        // whenever data packs reload.
        return LOADED.computeIfAbsent(name(tag), key -> {
            Set<ResourceLocation> ids = new HashSet<>();
            String path = "data/" + tag.location().m_135827_() + "/tags/" + folder(tag) + "/" + tag.location().m_135815_() + ".json";
            try {
                Enumeration<java.net.URL> urls = TagEntries.class.getClassLoader().getResources(path);
                while (urls.hasMoreElements()) {
                    try (InputStream in = urls.nextElement().openStream()) {
                        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        for (JsonElement value : json.getAsJsonArray("values")) {
                            // A value starting with # is handed to ResourceLocation as it is, not
                            // expanded into the named tag's members as in the game.
                            ids.add(new ResourceLocation(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read tag " + path, e);
            }
            return ids;
        });
    }
}
