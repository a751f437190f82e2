// Stand-in for the game's ThrowableItemProjectile (the game is not served here): flies under drag and gravity and hits the first block or living entity on its path.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableItemProjectile extends Projectile implements ItemSupplier {
    private ItemStack item = ItemStack.f_41583_;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner, Level level) {
        this(type, owner.m_20185_(), owner.m_20188_() - 0.1D, owner.m_20189_(), level);
        m_5602_(owner);
    }

    protected abstract Item m_7881_();

    public void m_37446_(ItemStack stack) {
        this.item = stack.m_41777_();
    }

    @Override
    public ItemStack m_7846_() {
        return item.m_41619_() ? new ItemStack(m_7881_()) : item;
    }

    protected float m_7139_() {
        return 0.03F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_();
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            to = hit.m_82450_();
        }
        EntityHitResult entityHit = findHitEntity(from, to);
        if (entityHit != null) {
            hit = entityHit;
        }
        // Unlike the game with Forge, no ProjectileImpactEvent is posted before the hit is
        // handled, so listeners cannot cancel or change an impact.
        if (hit.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hit);
        }
        if (m_213877_()) {
            return;
        }
        Vec3 moved = m_20184_();
        double x = m_20185_() + moved.f_82479_;
        double y = m_20186_() + moved.f_82480_;
        double z = m_20189_() + moved.f_82481_;
        float drag = m_20069_() ? 0.8F : 0.99F;
        Vec3 slowed = moved.m_82490_(drag);
        m_20256_(m_20068_() ? slowed : slowed.m_82520_(0.0D, -m_7139_(), 0.0D));
        m_6034_(x, y, z);
    }

    private EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        AABB area = m_20191_().m_82369_(to.m_82546_(from)).m_82400_(1.0D);
        EntityHitResult best = null;
        // Only living entities are candidates here, while the game tests any entity that can be
        // hit by a projectile, such as boats and minecarts.
        for (LivingEntity entity : m_9236_().m_6443_(LivingEntity.class, area,
                target -> target != m_19749_() && target.m_6084_() && !target.m_5833_())) {
            Vec3 point = entity.m_20191_().m_82400_(0.3D).m_82371_(from, to).orElse(null);
            if (point != null && (best == null || point.m_82557_(from) < best.m_82450_().m_82557_(from))) {
                best = new EntityHitResult(entity, point);
            }
        }
        return best;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (!item.m_41619_()) {
            tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.item = ItemStack.m_41712_(tag.m_128469_("Item"));
    }
}
