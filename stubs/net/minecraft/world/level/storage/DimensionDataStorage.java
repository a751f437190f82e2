// Stand-in for the game's DimensionDataStorage (the game is not served here): saved data kept by name in the world's data folder.
package net.minecraft.world.level.storage;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagJson;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    private Path file(String name) {
        // Data is stored as JSON in name.dat.json, where the game writes compressed NBT to
        // name.dat.
        return folder.resolve(name + ".dat.json");
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData cached = cache.get(name);
        if (cached == null) {
            Path file = file(name);
            if (Files.exists(file)) {
                try {
                    CompoundTag tag = TagJson.read(JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject());
                    cached = load.apply(tag.m_128469_("data"));
                } catch (IOException e) {
                    // A read failure throws here; the game logs it and falls back to new data from
                    // create.
                    throw new UncheckedIOException(e);
                }
            } else {
                cached = create.get();
            }
            cache.put(name, cached);
        }
        return (T) cached;
    }

    /** Writes every changed entry to its file. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) {
                return;
            }
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            try {
                Files.createDirectories(folder);
                Files.writeString(file(name), new GsonBuilder().setPrettyPrinting().create().toJson(TagJson.write(root)), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.m_77760_(false);
        });
    }
}
