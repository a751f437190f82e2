// Stand-in for the game's CandleBlock (the game is not served here): only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class CandleBlock extends Block {
    public CandleBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BlockStateProperties.f_61443_);
    }

    public static boolean m_152845_(BlockState state) {
        return state.m_60734_() instanceof CandleBlock && !state.m_61143_(BlockStateProperties.f_61443_);
    }
}
