/*
 * Keeps a persistent record, per loot-block type and dimension, of block positions that were
 * marked opened, and lets a reload put those blocks back through LootBlock.refreshState.
 * markOpened and forget change one entry in the shared Data instance fetched by getData, then call
 * m_77762_ on it. reload walks one type's dimensions and positions, refreshes each block that
 * still belongs to that type, and drops every visited entry from tracking. Data holds a nested map
 * of type id to dimension to positions; m_7176_ writes it as nested list tags and load rebuilds it
 * through add.
 */
package net.evvolio.system.loot;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.evvolio.block.custom.LootBlock;
import net.evvolio.registry.ModLootBlocks;

/**
 * Tracks opened loot blocks so they can be re-closed later.
 */
public class LootBlockReloader {


    /**
     * Key under which the single Data instance is looked up in the overworld storage.
     */
    private static final String DATA_NAME = "evvolio_opened_loot_blocks";

    /*
     * Records an opened loot block container so a later reload can reset it.
     */
    public static void markOpened(LootBlockType type, ServerLevel level, BlockPos pos) {
        // A position that is already tracked is not duplicated, because positions are kept in a
        // set.
        Data data = getData(level.m_7654_());
        data.add(type.id(), level.m_46472_(), pos);
        data.m_77762_();
    }

    /*
     * Removes a block from tracking.
     */
    public static void forget(LootBlockType type, ServerLevel level, BlockPos pos) {
        // Removing an untracked position returns quietly inside Data.remove.
        Data data = getData(level.m_7654_());
        data.remove(type.id(), level.m_46472_(), pos);
        data.m_77762_();
    }

    /*
     * Re-closes every tracked loot-block type.
     */
    public static int reloadAll(MinecraftServer server) {
        // Counts only blocks whose state actually changed, summed over types.
        int refreshed = 0;

        // Only types present in ModLootBlocks.getTypes() are reloaded; positions stored under any
        // other id stay tracked.
        for (LootBlockType type : ModLootBlocks.getTypes().values()) {
            refreshed += reload(server, type);
        }

        return refreshed;
    }

    /*
     * Re-closes all tracked opened containers for one loot-block type, then clears tracking.
     *
     * Storage location: overworld SavedData.
     * Structure:
     * {
     *   types: [
     *     {
     *       id: "blue_dumpster",
     *       dimensions: [
     *         {
     *           dimension: "minecraft:overworld",
     *           positions: [{x:0,y:64,z:0}]
     *         }
     *       ]
     *     }
     *   ]
     * }
     */
    public static int reload(MinecraftServer server, LootBlockType type) {
        // A null server or type reloads nothing and reports zero.
        if (server == null || type == null) return 0;

        Data data = getData(server);
        int refreshed = 0;

        // Data.get never returns null, because it creates an empty map for an unknown id, so no
        // null check is needed here.
        Map<ResourceKey<Level>, Set<BlockPos>> dimensions = data.get(type.id());

        // Iterate over a copy: removing positions can drop whole dimension entries from the map.
        for (Map.Entry<ResourceKey<Level>, Set<BlockPos>> dimensionEntry : new HashMap<>(dimensions).entrySet()) {
            // A dimension key for which m_129880_ gives no level is skipped, and its positions
            // stay tracked.
            ServerLevel level = server.m_129880_(dimensionEntry.getKey());

            if (level == null) continue;

            /*
             * Keep the reset tied to this loot block type. If the same container position
             * is not that type now, do not force it closed just because it was tracked before.
             */
            Set<BlockPos> positions = new HashSet<>(dimensionEntry.getValue());

            // The live set inside Data is changed by data.remove, so iterating the copy avoids
            // modifying the set being looped over.
            for (BlockPos pos : positions) {
                // Positions that fail this check are skipped without removal, so they remain
                // tracked for a later reload.
                if (!level.m_46749_(pos)) continue;

                BlockState state = level.m_8055_(pos);

                if (state.m_60734_() instanceof LootBlock lootBlock) {
                    // The block is a loot block of a different type, so this type forgets the
                    // position without touching the block.
                    if (!lootBlock.getLootBlockType().id().equals(type.id())) {
                        data.remove(type.id(), level.m_46472_(), pos);
                        continue;
                    }

                    // If refreshState returns an equal state, the block is left alone and not
                    // counted, but it is still untracked below. For example, three tracked blocks
                    // of which one is already in its refreshed state give a count of two, and all
                    // three are removed.
                    BlockState refreshedState = LootBlock.refreshState(state);

                    if (!refreshedState.equals(state)) {
                        level.m_7731_(pos, refreshedState, 3);
                        refreshed++;
                    }

                    data.remove(type.id(), level.m_46472_(), pos);
                } else {
                    /*
                     * If the block at the tracked position is gone or replaced, stop tracking it.
                     */
                    data.remove(type.id(), level.m_46472_(), pos);
                }
            }
        }

        // Called even when nothing changed.
        data.m_77762_();
        return refreshed;
    }

    /**
     * Every dimension shares this one instance, which is why each entry carries its dimension key.
     */
    private static Data getData(MinecraftServer server) {
        /*
         * Store the data once in the overworld data storage instead of per dimension.
         */
        ServerLevel overworld = server.m_129783_();
        DimensionDataStorage storage = overworld.m_8895_();

        return storage.m_164861_(
                Data::load,
                Data::new,
                DATA_NAME
        );
    }

    private LootBlockReloader() {
        // Utility
    }

    /**
     * Remove prunes empty sets and maps, so the saved tag holds no empty dimension or type entries
     * that came from removals.
     */
    public static class Data extends SavedData {
        // typeId -> dimension -> block positions
        private final Map<String, Map<ResourceKey<Level>, Set<BlockPos>>> opened = new HashMap<>();

        public Map<ResourceKey<Level>, Set<BlockPos>> get(String typeId) {
            // Creates and keeps an empty map for an unknown type id, so callers always get a
            // mutable map tied to this instance.
            return opened.computeIfAbsent(typeId, key -> new HashMap<>());
        }

        /**
         * Stores the result of pos.m_7949_() rather than the passed position.
         */
        public void add(String typeId, ResourceKey<Level> dimension, BlockPos pos) {
            get(typeId)
                    .computeIfAbsent(dimension, key -> new HashSet<>())
                    .add(pos.m_7949_());
        }

        /**
         * Unlike get, this never creates entries, so removing from an unknown type or dimension
         * has no side effects.
         */
        public void remove(String typeId, ResourceKey<Level> dimension, BlockPos pos) {
            Map<ResourceKey<Level>, Set<BlockPos>> dimensions = opened.get(typeId);

            if (dimensions == null) return;

            Set<BlockPos> positions = dimensions.get(dimension);

            if (positions == null) return;

            positions.remove(pos);

            if (positions.isEmpty()) {
                dimensions.remove(dimension);
            }

            if (dimensions.isEmpty()) {
                opened.remove(typeId);
            }
        }

        /**
         * Rebuilds the nested map by replaying add for each stored position, so the in-memory form
         * matches what markOpened would have produced.
         */
        public static Data load(CompoundTag tag) {
            Data data = new Data();
            // 10 = compound tag type
            ListTag types = tag.m_128437_("types", 10);

            for (int i = 0; i < types.size(); i++) {
                CompoundTag typeTag = types.m_128728_(i);
                String typeId = typeTag.m_128461_("id");
                ListTag dimensions = typeTag.m_128437_("dimensions", 10);

                for (int d = 0; d < dimensions.size(); d++) {
                    CompoundTag dimensionTag = dimensions.m_128728_(d);
                    // The dimension is read back from the string form that m_7176_ writes with
                    // toString on the key's location.
                    ResourceLocation dimensionId = new ResourceLocation(dimensionTag.m_128461_("dimension"));
                    ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, dimensionId);
                    ListTag positions = dimensionTag.m_128437_("positions", 10);

                    for (int p = 0; p < positions.size(); p++) {
                        CompoundTag posTag = positions.m_128728_(p);
                        BlockPos pos = new BlockPos(
                                posTag.m_128451_("x"),
                                posTag.m_128451_("y"),
                                posTag.m_128451_("z")
                        );

                        data.add(typeId, dimension, pos);
                    }
                }
            }

            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            ListTag types = new ListTag();

            for (Map.Entry<String, Map<ResourceKey<Level>, Set<BlockPos>>> typeEntry : opened.entrySet()) {
                CompoundTag typeTag = new CompoundTag();
                typeTag.m_128359_("id", typeEntry.getKey());

                ListTag dimensions = new ListTag();

                for (Map.Entry<ResourceKey<Level>, Set<BlockPos>> dimensionEntry : typeEntry.getValue().entrySet()) {
                    CompoundTag dimensionTag = new CompoundTag();
                    dimensionTag.m_128359_("dimension", dimensionEntry.getKey().m_135782_().toString());

                    ListTag positions = new ListTag();

                    for (BlockPos pos : dimensionEntry.getValue()) {
                        CompoundTag posTag = new CompoundTag();
                        posTag.m_128405_("x", pos.m_123341_());
                        posTag.m_128405_("y", pos.m_123342_());
                        posTag.m_128405_("z", pos.m_123343_());
                        positions.add(posTag);
                    }

                    dimensionTag.m_128365_("positions", positions);
                    dimensions.add(dimensionTag);
                }

                typeTag.m_128365_("dimensions", dimensions);
                types.add(typeTag);
            }

            tag.m_128365_("types", types);
            return tag;
        }
    }
}
