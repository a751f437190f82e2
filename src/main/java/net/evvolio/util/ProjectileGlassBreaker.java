package net.evvolio.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.Tags;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Small helper for projectile/explosion effects that should break glass-like blocks.
 *
 * This is a server-side world-interaction helper.
 */
public class ProjectileGlassBreaker {


    /**
     * Breaks glass blocks intersecting the supplied entity's collision box.
     *
     * Intended for bullets and explosive projectiles. Does nothing on the client.
     */
    public static void destroyGlassInPath(Entity entity, double inflate) {
        if (entity.m_9236_().f_46443_) return;

        AABB box = entity.m_20191_().m_82400_(inflate);

        // Both bounds use the same conversion and the loops below are inclusive, so the block cell
        // holding each max coordinate is scanned too.
        int minX = Mth.m_14107_(box.f_82288_);
        int maxX = Mth.m_14107_(box.f_82291_);
        int minY = Mth.m_14107_(box.f_82289_);
        int maxY = Mth.m_14107_(box.f_82292_);
        int minZ = Mth.m_14107_(box.f_82290_);
        int maxZ = Mth.m_14107_(box.f_82293_);

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    // Each cell goes through tryBreakGlass, which repeats the client-side check
                    // for every block.
                    tryBreakGlass(entity, new BlockPos(x, y, z));
                }
            }
        }
    }

    /**
     * Breaks a single block if it looks like breakable glass.
     */
    public static boolean tryBreakGlass(Entity entity, BlockPos pos) {
        if (entity.m_9236_().f_46443_) return false;

        BlockState state = entity.m_9236_().m_8055_(pos);

        if (!isBreakableGlass(state)) return false;

        entity.m_9236_().m_46953_(pos, true, entity);

        // Pitch is 0.95 plus 0.15 times the random value; for a value in [0,1) that gives 0.95 up
        // to 1.1.
        entity.m_9236_().m_5594_(
                null,
                pos,
                SoundEvents.f_11983_,
                SoundSource.BLOCKS,
                0.8F,
                0.95F + entity.m_9236_().f_46441_.m_188501_() * 0.15F
        );

        return true;
    }

    private static boolean isBreakableGlass(BlockState state) {
        if (state.m_60795_()) return false;

        if (state.m_204336_(Tags.Blocks.GLASS)) return true;
        if (state.m_204336_(Tags.Blocks.GLASS_PANES)) return true;

        // Fall back to the registry name for modded glass outside the Forge tags
        Block block = state.m_60734_();
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);

        // A block without a registry key is never treated as glass.
        if (id == null) return false;

        // This is a plain substring match, so any path containing "glass" or "pane" counts, for
        // example "stained_glass" or "windowpane".
        String path = id.m_135815_().toLowerCase();
        return path.contains("glass") || path.contains("pane");
    }

    private ProjectileGlassBreaker() {
        // Utility
    }
}
