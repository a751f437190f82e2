// Stand-in for the game's PrimedTnt (the game is not served here): a lit TNT that explodes when its fuse runs out.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityType.f_20515_, level);
        m_6034_(x, y, z);
        this.owner = owner;
    }

    public LivingEntity m_19749_() {
        return owner;
    }

    @Override
    public void m_8119_() {
        m_20256_(m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        m_6478_(MoverType.SELF, m_20184_());
        // Unlike the game, a fuse resting on the ground gets no extra friction or bounce here;
        // only the 0.98 drag applies.
        m_20256_(m_20184_().m_82490_(0.98D));
        if (--fuse <= 0) {
            m_146870_();
            if (!m_9236_().f_46443_) {
                m_9236_().m_254849_(this, m_20185_(), m_20186_() + 0.0625D, m_20189_(), 4.0F, Level.ExplosionInteraction.TNT);
            }
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.fuse = tag.m_128451_("Fuse");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Fuse", fuse);
    }
}
