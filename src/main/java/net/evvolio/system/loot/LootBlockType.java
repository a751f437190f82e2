package net.evvolio.system.loot;

import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Shared config for all containers of one loot-block kind.
 *
 * The type only knows reusable defaults and the closed/open shapes.
 */
public record LootBlockType(
        String id,
        String displayName,
        int defaultSearchTimeTicks,
        int defaultMinRolls,
        int defaultMaxRolls,
        double lockedChance,
        VoxelShape closedShape,
        VoxelShape openShape
) {


}
