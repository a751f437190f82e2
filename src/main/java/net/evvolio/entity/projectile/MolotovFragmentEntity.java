/*
 * Models a short-lived shard thrown out by MolotovCocktailEntity, whose synced LIT flag decides
 * whether it does more than disappear. Each tick it counts lifeTicks, trails particles while lit,
 * and ends once the count passes 38. A block or entity hit always ends it. Only a lit shard
 * spreads fire, and on an entity hit it also deals FRAGMENT_DAMAGE and sets the target burning.
 * Fire placement searches down from each chosen spot and then up. It can replace air above a
 * sturdy face or one of a short list of blocks.
 */
package net.evvolio.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.evvolio.registry.ModEntities;
import net.evvolio.registry.ModItems;

public class MolotovFragmentEntity extends ThrowableItemProjectile {

    private static final EntityDataAccessor<Boolean> LIT = SynchedEntityData.m_135353_(MolotovFragmentEntity.class, EntityDataSerializers.f_135035_);

    private static final float FRAGMENT_DAMAGE = 2.0F;
    /**
     * Counts ticks since creation; it is not written to NBT, so a reloaded shard starts again from
     * 0.
     */
    private int lifeTicks = 0;

    public MolotovFragmentEntity(EntityType<? extends MolotovFragmentEntity> type, Level level) {
        super(type, level);
    }

    public MolotovFragmentEntity(Level level, double x, double y, double z) {
        super(ModEntities.MOLOTOV_FRAGMENT.get(), x, y, z, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(LIT, false);
    }

    public boolean isLit() {
        return this.f_19804_.m_135370_(LIT);
    }

    public void setLit(boolean lit) {
        this.f_19804_.m_135381_(LIT, lit);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.MOLOTOV_FRAGMENT.get();
    }

    @Override
    protected float m_7139_() {
        // Slightly stronger pull than the bottle's 0.085F.
        return 0.09F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Incremented before the checks, so the first tick sees 1, and the second particle kind
        // appears only on even counts, every other tick.
        this.lifeTicks++;

        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel && isLit()) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123744_,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    1,
                    0.015D,
                    0.015D,
                    0.015D,
                    0.004D
            );

            if (this.lifeTicks % 2 == 0) {
                serverLevel.m_8767_(
                        ParticleTypes.f_123762_,
                        this.m_20185_(),
                        this.m_20186_(),
                        this.m_20189_(),
                        1,
                        0.008D,
                        0.008D,
                        0.008D,
                        0.002D
                );
            }
        }

        // Caps the lifetime at 39 ticks, about two seconds at 20 ticks per second, even if the
        // shard never lands.
        if (this.lifeTicks > 38) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);

        if (this.m_9236_().f_46443_) {
            return;
        }

        if (isLit() && this.m_9236_() instanceof ServerLevel serverLevel) {
            // The center is the hit block moved by m_121945_ toward the hit side from m_82434_,
            // not the struck block itself.
            BlockPos hitPos = result.m_82425_().m_121945_(result.m_82434_());
            spreadFragmentFire(serverLevel, hitPos);
        }

        this.m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        // An unlit shard that hits an entity only ends. A lit one deals 2.0F, applies m_20254_(4)
        // and spreads fire at the target's own position.
        if (!this.m_9236_().f_46443_ && result.m_82443_() instanceof LivingEntity livingEntity && isLit()) {
            livingEntity.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), FRAGMENT_DAMAGE);
            livingEntity.m_20254_(4);

            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                spreadFragmentFire(serverLevel, livingEntity.m_20183_());
            }
        }

        this.m_146870_();
    }

    private void spreadFragmentFire(ServerLevel level, BlockPos center) {
        // The radius is 1 plus m_188503_(2); offsets are m_188503_(radius·2+1) minus radius, so
        // radius 2 uses m_188503_(5) minus 2. Each of the three tries is dropped when m_188501_
        // exceeds 0.55F.
        int radius = 1 + this.f_19796_.m_188503_(2);

        for (int i = 0; i < 3; i++) {
            int offsetX = this.f_19796_.m_188503_(radius * 2 + 1) - radius;
            int offsetZ = this.f_19796_.m_188503_(radius * 2 + 1) - radius;

            if (this.f_19796_.m_188501_() > 0.55F) {
                continue;
            }

            BlockPos target = center.m_7918_(offsetX, 0, offsetZ);
            placeFireNearGround(level, target);
        }
    }

    private void placeFireNearGround(ServerLevel level, BlockPos target) {
        // Search order is m_6625_ with 0, 1 and 2, then target, then m_7494_. The first position
        // placeOrReplaceWithFire accepts gets the fire, and the remaining ones are skipped.
        for (int yOffset = 0; yOffset < 3; yOffset++) {
            BlockPos check = target.m_6625_(yOffset);

            if (placeOrReplaceWithFire(level, check)) {
                return;
            }
        }

        if (placeOrReplaceWithFire(level, target)) {
            return;
        }

        placeOrReplaceWithFire(level, target.m_7494_());
    }

    private boolean placeOrReplaceWithFire(ServerLevel level, BlockPos pos) {
        if (canReplaceWithFire(level, pos)) {
            // Overwrites whatever state is at pos with the one BaseFireBlock.m_49245_ picks, and
            // returns true so the caller stops searching.
            level.m_46597_(pos, BaseFireBlock.m_49245_(level, pos));
            return true;
        }

        return false;
    }

    // Air above a sturdy face, or one of a few replaceable plant/cover blocks
    private boolean canReplaceWithFire(ServerLevel level, BlockPos pos) {
        // Air is judged only by the block beneath it; any non-air block must be one of the listed
        // Blocks, so other solid blocks are never replaced.
        if (level.m_8055_(pos).m_60795_()) {
            BlockPos below = pos.m_7495_();
            return level.m_8055_(below).m_60783_(level, below, Direction.UP);
        }

        return level.m_8055_(pos).m_60713_(Blocks.f_50034_)
                || level.m_8055_(pos).m_60713_(Blocks.f_50359_)
                || level.m_8055_(pos).m_60713_(Blocks.f_50035_)
                || level.m_8055_(pos).m_60713_(Blocks.f_50360_)
                || level.m_8055_(pos).m_60713_(Blocks.f_50036_)
                || level.m_8055_(pos).m_60713_(Blocks.f_50037_)
                || level.m_8055_(pos).m_60713_(Blocks.f_50038_)
                || level.m_8055_(pos).m_60713_(Blocks.f_50191_);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only LIT is saved here; lifeTicks is not.
        tag.m_128379_("Lit", isLit());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Restores LIT from the "Lit" key written by m_7380_.
        setLit(tag.m_128471_("Lit"));
    }
}
