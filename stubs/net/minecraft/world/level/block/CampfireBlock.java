// Stand-in for the game's CampfireBlock (the game is not served here): only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends Block {
    public static final BooleanProperty f_51227_ = BlockStateProperties.f_61443_;

    public CampfireBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_51227_, true));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers only the lit property; the game's campfire also has facing, signal-fire and
        // waterlogged properties.
        builder.m_61104_(f_51227_);
    }

    public static boolean m_51321_(BlockState state) {
        return state.m_60734_() instanceof CampfireBlock && !state.m_61143_(f_51227_);
    }
}
