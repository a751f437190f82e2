/*
 * Holds, per loot-block type, a search time, a roll range and a weighted item list read from a
 * JSON file under the world's directory. get loads a file on first use and caches it by path,
 * reload rereads it and save writes the cached object back. load creates missing files from
 * createDefault, sanitizes what it reads and writes the corrected data back. dropLoot rolls a
 * count from the cached data, picks weighted entries and spawns item entities in front of the
 * block.
 */
package net.evvolio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.registries.ForgeRegistries;
import net.evvolio.system.loot.LootBlockType;

/**
 * Per-world, per-type loot settings stored as JSON files and cached in memory after the first
 * read.
 */
public class LootBlockConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * The key is the config file's path. Every level of a world reads the same file, so they all
     * share one copy of each type's config.
     */
    private static final Map<String, ConfigData> CACHE = new HashMap<>();

    /**
     * Files that could not be read when last loaded. saveFile leaves them as they are, so the
     * defaults used in their place never overwrite what the admin wrote.
     */
    private static final Set<Path> UNREADABLE_FILES = new HashSet<>();

    public static ConfigData get(ServerLevel level, LootBlockType type) {
        String cacheKey = getFile(level, type).toString();

        // The first call for a path loads from disk, and that object is returned on later calls,
        // so changes made to it persist in memory until reload.
        return CACHE.computeIfAbsent(cacheKey, ignored ->
                load(level, type)
        );
    }

    public static void reload(ServerLevel level, LootBlockType type) {
        String cacheKey = getFile(level, type).toString();

        CACHE.remove(cacheKey);
        // A new object replaces the cached one; callers still holding the old ConfigData do not
        // see the reread values.
        CACHE.put(cacheKey, load(level, type));
    }

    public static void save(ServerLevel level, LootBlockType type) {
        // get loads the file first if it is not cached; the cached object is then written,
        // including any changes made to it since loading. Nothing is written for a file marked
        // unreadable.
        saveFile(
                getFile(level, type),
                get(level, type)
        );
    }

    public static int getSearchTimeTicks(ServerLevel level, LootBlockType type) {
        return Math.max(1, get(level, type).searchTimeTicks);
    }

    public static void setSearchTimeTicks(ServerLevel level, LootBlockType type, int ticks) {
        ConfigData config = get(level, type);

        config.searchTimeTicks = Math.max(1, ticks);

        save(level, type);
    }

    public static void dropLoot(ServerLevel level, BlockPos pos, Direction facing, LootBlockType type) {
        ConfigData config = get(level, type);

        // An empty list drops nothing; createDefault fills lists only for the loot_barrel and
        // wooden_crate ids.
        if (config.loot.isEmpty()) {
            return;
        }

        // Each roll picks independently, so the same entry can come up more than once and each
        // pick spawns its own stack.
        int rolls = randomBetween(level, config.minRolls, config.maxRolls);

        for (int i = 0; i < rolls; i++) {
            LootEntry entry = selectWeightedEntry(level, config.loot);

            if (entry == null) {
                continue;
            }

            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.item));

            if (item == null || item == Items.f_41852_) {
                continue;
            }

            int amount = randomBetween(level, entry.minAmount, entry.maxAmount);

            if (amount <= 0) {
                continue;
            }

            spawnLootItem(level, pos, facing, new ItemStack(item, amount));
        }
    }

    /**
     * A missing file is created with defaults. An existing file is sanitized and written back, so
     * bad values are corrected on disk. A file that cannot be read gets defaults in memory and is
     * left as it is until it reads again.
     */
    private static ConfigData load(ServerLevel level, LootBlockType type) {
        Path file = getFile(level, type);
        // Cleared before the reads and writes below, so a file marked by a previous failed load is
        // retried and, if it reads now, can be written again by saveFile.
        UNREADABLE_FILES.remove(file);

        try {
            Files.createDirectories(file.getParent());

            if (!Files.exists(file)) {
                ConfigData config = createDefault(type);
                saveFile(file, config);
                return config;
            }

            try (Reader reader = Files.newBufferedReader(file)) {
                ConfigData config = GSON.fromJson(reader, ConfigData.class);

                if (config == null) {
                    config = createDefault(type);
                }

                sanitize(config, type);
                // Writing back after sanitize puts the corrected values on disk, including removal
                // of entries whose item ids are not registered.
                saveFile(file, config);

                return config;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // Also reached for malformed JSON. The defaults returned here are cached by get or
            // reload, so they stay in use until the next reload.
            UNREADABLE_FILES.add(file);
            return createDefault(type);
        }
    }

    /**
     * Errors are printed and swallowed, so callers cannot tell whether the write happened. A file
     * that could not be read is not written.
     */
    private static void saveFile(Path file, ConfigData config) {
        if (UNREADABLE_FILES.contains(file)) {
            return;
        }

        try {
            Files.createDirectories(file.getParent());

            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(config, writer);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Resolved under the directory from m_129843_(LevelResource.f_78182_) as
     * serverconfig/evvolio/loot_blocks/<type id>.json.
     */
    private static Path getFile(ServerLevel level, LootBlockType type) {
        // Normalizing to an absolute path makes the same file give the same CACHE key and the same
        // UNREADABLE_FILES entry whichever level is passed.
        return level.m_7654_()
                .m_129843_(LevelResource.f_78182_)
                .resolve("serverconfig")
                .resolve("evvolio")
                .resolve("loot_blocks")
                .resolve(type.id() + ".json")
                .toAbsolutePath()
                .normalize();
    }

    /**
     * Starts from the type's default search time and rolls; only the loot_barrel and wooden_crate
     * ids get a built-in item list, and any other type starts with an empty one.
     */
    private static ConfigData createDefault(LootBlockType type) {
        ConfigData config = new ConfigData();

        config.id = type.id();
        config.searchTimeTicks = type.defaultSearchTimeTicks();
        config.minRolls = type.defaultMinRolls();
        config.maxRolls = type.defaultMaxRolls();

        if (type.id().equals("loot_barrel")) {
            // Chances are relative weights, not percentages: if all entries survive sanitize this
            // list sums to 88.5, so iron_ingot at 6.0 is picked on about 6.8% of rolls.
            config.loot.add(entry("minecraft:iron_ingot", 6.0D, 1, 2));
            config.loot.add(entry("minecraft:raw_iron", 8.0D, 1, 3));
            config.loot.add(entry("minecraft:string", 7.0D, 1, 4));
            config.loot.add(entry("minecraft:leather", 5.5D, 1, 3));
            config.loot.add(entry("minecraft:feather", 4.5D, 1, 3));
            config.loot.add(entry("evvolio:planks", 8.0D, 2, 5));
            config.loot.add(entry("minecraft:raw_gold", 2.5D, 1, 2));
            config.loot.add(entry("minecraft:gunpowder", 3.5D, 1, 2));
            config.loot.add(entry("minecraft:paper", 5.0D, 1, 4));
            config.loot.add(entry("minecraft:glass_bottle", 4.5D, 1, 3));
            config.loot.add(entry("evvolio:handle", 3.5D, 1, 2));
            config.loot.add(entry("minecraft:iron_nugget", 7.0D, 2, 6));
            config.loot.add(entry("minecraft:gold_nugget", 4.0D, 1, 4));
            config.loot.add(entry("minecraft:cobweb", 3.0D, 1, 2));
            config.loot.add(entry("minecraft:bread", 4.0D, 1, 2));
            config.loot.add(entry("minecraft:apple", 3.5D, 1, 2));
            config.loot.add(entry("minecraft:potato", 4.0D, 1, 4));
            config.loot.add(entry("minecraft:carrot", 3.5D, 1, 3));
            config.loot.add(entry("minecraft:cooked_beef", 1.5D, 1, 3));
        }

        if (type.id().equals("wooden_crate")) {
            config.loot.add(entry("minecraft:iron_ingot", 7.0D, 1, 3));
            config.loot.add(entry("minecraft:raw_iron", 8.0D, 1, 4));
            config.loot.add(entry("minecraft:gold_ingot", 3.0D, 1, 2));
            config.loot.add(entry("minecraft:raw_gold", 4.0D, 1, 2));
            config.loot.add(entry("minecraft:string", 6.0D, 1, 4));
            config.loot.add(entry("minecraft:diamond", 0.6D, 1, 1));
            config.loot.add(entry("evvolio:kevlar", 2.0D, 1, 2));
            config.loot.add(entry("evvolio:raw_steel", 3.0D, 1, 3));
            config.loot.add(entry("minecraft:gunpowder", 4.0D, 1, 3));
            config.loot.add(entry("evvolio:smoke_grenade", 0.8D, 1, 1));
            config.loot.add(entry("minecraft:blaze_powder", 1.5D, 1, 2));
            config.loot.add(entry("minecraft:bread", 3.5D, 1, 2));
            config.loot.add(entry("minecraft:apple", 3.0D, 1, 2));
            config.loot.add(entry("minecraft:cooked_porkchop", 1.8D, 1, 4));
            config.loot.add(entry("minecraft:cooked_beef", 1.8D, 1, 4));
            config.loot.add(entry("minecraft:carrot", 3.0D, 1, 3));
        }

        // The defaults go through the same checks as files, so an evvolio id that is not
        // registered is dropped from the defaults too.
        sanitize(config, type);

        return config;
    }

    private static void sanitize(ConfigData config, LootBlockType type) {
        config.id = type.id();
        config.searchTimeTicks = Math.max(1, config.searchTimeTicks);

        config.minRolls = Math.max(1, config.minRolls);
        config.maxRolls = Math.max(1, config.maxRolls);

        // Swapped after flooring, e.g. minRolls 5 and maxRolls 0 become 5 and 1, then 1 and 5.
        if (config.minRolls > config.maxRolls) {
            int oldMin = config.minRolls;
            config.minRolls = config.maxRolls;
            config.maxRolls = oldMin;
        }

        if (config.loot == null) {
            config.loot = new ArrayList<>();
        }

        // Entries with no item, a blank item or an unregistered id are removed, and load then
        // writes the shortened list back to the file.
        config.loot.removeIf(lootEntry ->
                lootEntry == null
                        || lootEntry.item == null
                        || lootEntry.item.isBlank()
                        || !isValidItem(lootEntry.item)
        );

        for (LootEntry entry : config.loot) {
            // The 0.01 floor gives every remaining entry a positive weight, so zero or negative
            // chances from the file still get picked now and then.
            entry.chance = Math.max(0.01D, entry.chance);

            entry.minAmount = Math.max(1, entry.minAmount);
            entry.maxAmount = Math.max(1, entry.maxAmount);

            if (entry.minAmount > entry.maxAmount) {
                int oldMin = entry.minAmount;
                entry.minAmount = entry.maxAmount;
                entry.maxAmount = oldMin;
            }
        }
    }

    /**
     * Malformed ids make ResourceLocation throw and are counted as invalid. The item registry
     * gives Items.f_41852_ for an unknown id, so that counts as invalid too.
     */
    private static boolean isValidItem(String itemId) {
        try {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
            return item != null && item != Items.f_41852_;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Picks by cumulative weight: with weights 6, 8 and 7 the total is 21, and a scaled random
     * value of 10.5 is above 6 and at most 14, so the second entry is chosen.
     */
    private static LootEntry selectWeightedEntry(ServerLevel level, List<LootEntry> entries) {
        double totalWeight = 0.0D;

        for (LootEntry entry : entries) {
            // Negative chances count as zero here, so they never shift the ranges of other
            // entries.
            totalWeight += Math.max(0.0D, entry.chance);
        }

        if (totalWeight <= 0.0D) {
            return null;
        }

        double randomValue = level.f_46441_.m_188500_() * totalWeight;
        double currentWeight = 0.0D;

        for (LootEntry entry : entries) {
            currentWeight += Math.max(0.0D, entry.chance);

            // The comparison is <=, so a random value of exactly 0 picks the first entry even when
            // its weight is zero.
            if (randomValue <= currentWeight) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Orders the two bounds and floors both at 1, e.g. min 3 and max 1 become 1 and 3, giving 1 +
     * m_188503_(3).
     */
    private static int randomBetween(ServerLevel level, int min, int max) {
        int realMin = Math.max(1, Math.min(min, max));
        int realMax = Math.max(1, Math.max(min, max));

        if (realMin == realMax) {
            return realMin;
        }

        return realMin + level.f_46441_.m_188503_(realMax - realMin + 1);
    }

    private static void spawnLootItem(ServerLevel level, BlockPos pos, Direction facing, ItemStack stack) {
        // Starts at the block's centre, 0.72 up and 0.38 out along the facing's horizontal steps,
        // so the item appears on the side the block faces.
        ItemEntity itemEntity = new ItemEntity(
                level,
                pos.m_123341_() + 0.5D + facing.m_122429_() * 0.38D,
                pos.m_123342_() + 0.72D,
                pos.m_123343_() + 0.5D + facing.m_122431_() * 0.38D,
                stack
        );

        // Outward speed 0.08 along the facing plus (r - 0.5) * 0.04 sideways jitter, which spans
        // ±0.02 for r from 0 to 1, and an upward speed of 0.18 plus up to 0.06.
        itemEntity.m_20334_(
                facing.m_122429_() * 0.08D + (level.f_46441_.m_188500_() - 0.5D) * 0.04D,
                0.18D + level.f_46441_.m_188500_() * 0.06D,
                facing.m_122431_() * 0.08D + (level.f_46441_.m_188500_() - 0.5D) * 0.04D
        );

        itemEntity.m_32060_();

        level.m_7967_(itemEntity);
    }

    private static LootEntry entry(String item, double chance, int minAmount, int maxAmount) {
        LootEntry entry = new LootEntry();

        entry.item = item;
        entry.chance = chance;
        entry.minAmount = minAmount;
        entry.maxAmount = maxAmount;

        return entry;
    }

    /**
     * Public fields are what Gson reads and writes as the file's keys; a key missing from the file
     * keeps the initializer value here.
     */
    public static class ConfigData {
        public String id = "";
        public int searchTimeTicks = 60;
        public int minRolls = 1;
        public int maxRolls = 3;
        public List<LootEntry> loot = new ArrayList<>();
    }

    public static class LootEntry {
        public String item = "minecraft:stick";
        public double chance = 10.0D;
        public int minAmount = 1;
        public int maxAmount = 1;
    }
}
