// Stand-in for the game's DiggerItem (the game is not served here): a tool that mines the blocks of one tag.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem {
    private final TagKey<Block> blocks;

    public DiggerItem(Tier tier, TagKey<Block> blocks, Properties properties) {
        super(tier, properties);
        this.blocks = blocks;
    }

    /** Correct when the block is in the tool's tag; the stand-in treats the iron-level blocks as needing tier 2. */
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return state.m_204336_(blocks) && (m_43314_().m_6604_() >= 2 || !state.m_60834_());
    }
}
