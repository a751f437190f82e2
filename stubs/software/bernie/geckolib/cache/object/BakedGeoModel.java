// Stand-in for GeckoLib's BakedGeoModel (GeckoLib is not served here): the bone tree read from a .geo.json file.
package software.bernie.geckolib.cache.object;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/**
 * Keeps only bone names and their parent links; GeckoLib's baked model also carries cubes, pivots
 * and rotations, which this stub never reads.
 */
public class BakedGeoModel {
    private final List<GeoBone> topLevelBones = new ArrayList<>();
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    /** Reads the bone tree of assets/<namespace>/<path>, failing when the file is missing as GeckoLib does. */
    public static BakedGeoModel load(ResourceLocation location) {
        String path = "/assets/" + location.m_135827_() + "/" + location.m_135815_();
        // Reads the file from the classpath, whereas GeckoLib loads models through the game's
        // resource manager.
        try (InputStream in = BakedGeoModel.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Unable to find model file: " + location);
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            BakedGeoModel model = new BakedGeoModel();
            Map<String, String> parents = new LinkedHashMap<>();
            for (JsonElement geometry : json.getAsJsonArray("minecraft:geometry")) {
                JsonObject geo = geometry.getAsJsonObject();
                if (!geo.has("bones")) {
                    continue;
                }
                for (JsonElement element : geo.getAsJsonArray("bones")) {
                    JsonObject bone = element.getAsJsonObject();
                    String name = bone.get("name").getAsString();
                    model.bones.put(name, new GeoBone(name));
                    parents.put(name, bone.has("parent") ? bone.get("parent").getAsString() : null);
                }
            }
            parents.forEach((name, parent) -> {
                GeoBone bone = model.bones.get(name);
                if (parent == null || !model.bones.containsKey(parent)) {
                    model.topLevelBones.add(bone);
                } else {
                    model.bones.get(parent).getChildBones().add(bone);
                }
            });
            return model;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<GeoBone> topLevelBones() {
        return topLevelBones;
    }

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(bones.get(name));
    }
}
