// Stand-in for Forge's Tags (Forge is not served here): only what the mod calls.
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class Tags {
    public static class Blocks {
        public static final TagKey<Block> GLASS = TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("forge", "glass"));
        public static final TagKey<Block> GLASS_PANES = TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("forge", "glass_panes"));
    }
}
