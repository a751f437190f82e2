// Stand-in for the game's FallingBlockEntity (the game is not served here): a block that falls and lands.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.f_50016_.m_49966_();
    public int f_31942_;
    public boolean f_31943_ = true;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(EntityType.f_20450_, level);
        entity.blockState = state;
        entity.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(entity);
        return entity;
    }

    @Override
    public void m_8119_() {
        f_31942_++;
        m_20256_(m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82490_(0.98D));
        if (m_20096_() || f_31942_ > 600) {
            BlockPos pos = m_20183_();
            if (m_20096_() && m_9236_().m_8055_(pos).m_247087_()) {
                m_9236_().m_7731_(pos, blockState, 3);
            }
            // Where the block cannot be placed, or after 600 ticks, the stub only removes the
            // entity; the game drops the block as an item when its drop flag is set.
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_31942_ = tag.m_128451_("Time");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Time", f_31942_);
    }
}
