package net.evvolio.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.evvolio.system.loot.LootBlockType;

/**
 * The two loot containers. Each type carries its config defaults, the chance that its first use
 * rolls a lock, and its closed and open shapes; the id names its config file.
 */
public class ModLootBlocks {
    private static final VoxelShape BARREL_CLOSED = Block.m_49796_(1.0, 0.0, 1.0, 15.0, 16.0, 15.0);
    private static final VoxelShape BARREL_OPEN = Block.m_49796_(1.0, 0.0, 1.0, 15.0, 14.0, 15.0);
    private static final VoxelShape CRATE_CLOSED = Block.m_49796_(0.0, 0.0, 0.0, 16.0, 14.0, 16.0);
    private static final VoxelShape CRATE_OPEN = Shapes.m_83124_(
            Block.m_49796_(0.0, 0.0, 0.0, 16.0, 2.0, 16.0),
            Block.m_49796_(0.0, 2.0, 0.0, 2.0, 14.0, 16.0),
            Block.m_49796_(14.0, 2.0, 0.0, 16.0, 14.0, 16.0),
            Block.m_49796_(2.0, 2.0, 0.0, 14.0, 14.0, 2.0),
            Block.m_49796_(2.0, 2.0, 14.0, 14.0, 14.0, 16.0)
    );

    public static final LootBlockType LOOT_BARREL = new LootBlockType(
            "loot_barrel", "Loot Barrel", 60, 2, 4, 0.25D, BARREL_CLOSED, BARREL_OPEN);

    public static final LootBlockType WOODEN_CRATE = new LootBlockType(
            "wooden_crate", "Wooden Crate", 40, 1, 3, 0.35D, CRATE_CLOSED, CRATE_OPEN);

    private static final Map<String, LootBlockType> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put(LOOT_BARREL.id(), LOOT_BARREL);
        TYPES.put(WOODEN_CRATE.id(), WOODEN_CRATE);
    }

    /**
     * Keyed by type id, in registration order.
     */
    public static Map<String, LootBlockType> getTypes() {
        return TYPES;
    }

    private ModLootBlocks() {
    }
}
