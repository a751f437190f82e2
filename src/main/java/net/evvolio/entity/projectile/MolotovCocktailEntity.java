/*
 * Models a thrown bottle that, on every tick, breaks glass along its path and turns to face its
 * velocity, and that leaves a particle trail on the server when its synced LIT flag is set. On a
 * direct hit, a living target takes DIRECT_HIT_DAMAGE and is set burning if the bottle is lit. In
 * m_6532_, a block hit that ProjectileGlassBreaker can break only slows the bottle. Any other
 * impact plays a sound and throws FRAGMENT_COUNT MolotovFragmentEntity pieces outward, places fire
 * around the impact when lit, and then ends the bottle. LIT is written to and read from the "Lit"
 * NBT key.
 */
package net.evvolio.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.evvolio.registry.ModEntities;
import net.evvolio.registry.ModItems;
import net.evvolio.registry.ModSounds;
import net.evvolio.util.ProjectileGlassBreaker;

public class MolotovCocktailEntity extends ThrowableItemProjectile {

    /**
     * Synced flag with a default of false from m_8097_, so a bottle stays unlit unless setLit is
     * called or a saved "Lit" value is read back.
     */
    private static final EntityDataAccessor<Boolean> LIT = SynchedEntityData.m_135353_(MolotovCocktailEntity.class, EntityDataSerializers.f_135035_);

    private static final int FIRE_RADIUS = 1;
    private static final int FRAGMENT_COUNT = 8;
    private static final float DIRECT_HIT_DAMAGE = 4.0F;
    /**
     * Per-tick pull returned by m_7139_; it is slightly below the fragment's 0.09F, so the bottle
     * drops a little less per tick than its pieces.
     */
    private static final float GRAVITY = 0.085F;

    public MolotovCocktailEntity(EntityType<? extends MolotovCocktailEntity> type, Level level) {
        super(type, level);
    }

    public MolotovCocktailEntity(Level level, LivingEntity shooter) {
        super(ModEntities.MOLOTOV_COCKTAIL.get(), shooter, level);
    }

    public MolotovCocktailEntity(Level level, double x, double y, double z) {
        super(ModEntities.MOLOTOV_COCKTAIL.get(), x, y, z, level);
    }

    @Override
    protected void m_8097_() {
        // The parent's synced fields are defined first; LIT is added after them with the value
        // false.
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
        return ModItems.MOLOTOV_COCKTAIL.get();
    }

    @Override
    protected float m_7139_() {
        return GRAVITY;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs after super.m_8119_, so glass checks use whatever position and velocity the parent
        // tick left, and they happen whether or not the bottle is lit.
        ProjectileGlassBreaker.destroyGlassInPath(this, 0.12D);
        updateFlightRotation();

        if (!isLit()) {
            return;
        }

        // Each trail spawn sits behind the bottle by subtracting a fraction of its velocity; with
        // velocity (0.8, -0.4, 0), the first burst of 5 is centred 0.2 back on x and 0.14 above
        // the bottle on y (0.04 plus 0.1).
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 velocity = this.m_20184_();
            serverLevel.m_8767_(
                    ParticleTypes.f_123744_,
                    this.m_20185_() - velocity.f_82479_ * 0.25D,
                    this.m_20186_() + 0.04D - velocity.f_82480_ * 0.25D,
                    this.m_20189_() - velocity.f_82481_ * 0.25D,
                    5,
                    0.045D,
                    0.045D,
                    0.045D,
                    0.012D
            );
            // The different scales (0.18, 0.25, 0.35) stagger the three particle kinds along the
            // trail instead of stacking them at one point.
            serverLevel.m_8767_(
                    ParticleTypes.f_123756_,
                    this.m_20185_() - velocity.f_82479_ * 0.18D,
                    this.m_20186_() + 0.04D - velocity.f_82480_ * 0.18D,
                    this.m_20189_() - velocity.f_82481_ * 0.18D,
                    1,
                    0.015D,
                    0.015D,
                    0.015D,
                    0.002D
            );
            serverLevel.m_8767_(
                    ParticleTypes.f_123762_,
                    this.m_20185_() - velocity.f_82479_ * 0.35D,
                    this.m_20186_() + 0.06D - velocity.f_82480_ * 0.35D,
                    this.m_20189_() - velocity.f_82481_ * 0.35D,
                    1,
                    0.025D,
                    0.025D,
                    0.025D,
                    0.003D
            );
        }
    }

    /**
     * Yaw comes from m_14136_ of x against z, and pitch from vertical speed against horizontal
     * distance; both results are multiplied by 180/π to turn radians into degrees.
     */
    private void updateFlightRotation() {
        Vec3 velocity = this.m_20184_();
        // When the velocity's m_82556_ value is under 1.0E-6, the bottle is nearly still and its
        // direction is unreliable, so the previous rotation is kept.
        if (velocity.m_82556_() < 1.0E-6D) {
            return;
        }

        double horizontalDistance = Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_);
        float targetYaw = (float) (Mth.m_14136_(velocity.f_82479_, velocity.f_82481_) * (180.0F / Math.PI));
        float targetPitch = (float) (Mth.m_14136_(velocity.f_82480_, horizontalDistance) * (180.0F / Math.PI));

        this.m_146922_(targetYaw);
        this.m_146926_(targetPitch);
        // The angles just set are also copied into f_19859_ and f_19860_, so those fields agree
        // with the current rotation.
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        if (this.m_9236_().f_46443_) {
            return;
        }

        // Only living targets are affected: they take 4.0F from a source built from this bottle
        // and its m_19749_, and m_20254_(7) is applied only when lit.
        if (result.m_82443_() instanceof LivingEntity livingEntity) {
            livingEntity.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), DIRECT_HIT_DAMAGE);

            if (isLit()) {
                livingEntity.m_20254_(7);
            }
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);

        if (this.m_9236_().f_46443_) {
            return;
        }

        // Without a ServerLevel nothing is played or spawned, but the bottle still ends through
        // m_146870_ in the else branch.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Broken glass does not stop the bottle, it only slows it down
            if (result instanceof BlockHitResult blockHit && ProjectileGlassBreaker.tryBreakGlass(this, blockHit.m_82425_())) {
                // Keeping 82% of the speed turns a velocity of 1.0 into 0.82. Returning here skips
                // the sound, fragments, fire and m_146870_, so the bottle keeps flying.
                this.m_20256_(this.m_20184_().m_82490_(0.82D));
                return;
            }

            // The lit sound is louder (1.15F), with pitch 0.9F plus m_188501_ scaled by 0.12F; the
            // unlit vanilla sound uses 1.0F and a 0.15F spread.
            if (isLit()) {
                serverLevel.m_6263_(
                        null,
                        this.m_20185_(),
                        this.m_20186_(),
                        this.m_20189_(),
                        ModSounds.MOLOTOV_COCKTAIL_HIT.get(),
                        SoundSource.BLOCKS,
                        1.15F,
                        0.9F + this.f_19796_.m_188501_() * 0.12F
                );
            } else {
                serverLevel.m_6263_(
                        null,
                        this.m_20185_(),
                        this.m_20186_(),
                        this.m_20189_(),
                        SoundEvents.f_11983_,
                        SoundSource.BLOCKS,
                        1.0F,
                        0.9F + this.f_19796_.m_188501_() * 0.15F
                );
            }

            // Fragments are thrown whether or not the bottle is lit, and each copies the bottle's
            // current lit state.
            spawnFragments(serverLevel);

            // Fire is placed before the flame and smoke bursts; an unlit bottle instead shows 18
            // item particles of MOLOTOV_FRAGMENT.
            if (isLit()) {
                spreadImpactFire(serverLevel, this.m_20183_());
                serverLevel.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_() + 0.12D, this.m_20189_(), 32, 0.38D, 0.16D, 0.38D, 0.032D);
                serverLevel.m_8767_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_() + 0.14D, this.m_20189_(), 5, 0.25D, 0.12D, 0.25D, 0.004D);
                serverLevel.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 0.12D, this.m_20189_(), 14, 0.26D, 0.10D, 0.26D, 0.014D);
            } else {
                serverLevel.m_8767_(
                        new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(ModItems.MOLOTOV_FRAGMENT.get())),
                        this.m_20185_(),
                        this.m_20186_() + 0.08D,
                        this.m_20189_(),
                        18,
                        0.22D,
                        0.08D,
                        0.22D,
                        0.045D
                );
            }

            this.m_146870_();
        } else {
            this.m_146870_();
        }
    }

    /**
     * Makes five attempts, each with x and z offsets from m_188503_(3) minus 1. An attempt is
     * dropped when m_188501_ exceeds 0.65F. For example, rolls of 0 and 2 give offset (-1, +1) at
     * the same height as center.
     */
    private void spreadImpactFire(ServerLevel level, BlockPos center) {
        for (int i = 0; i < 5; i++) {
            int offsetX = this.f_19796_.m_188503_(3) - 1;
            int offsetZ = this.f_19796_.m_188503_(3) - 1;

            if (this.f_19796_.m_188501_() > 0.65F) {
                continue;
            }

            BlockPos target = center.m_7918_(offsetX, 0, offsetZ);
            placeFireNearGround(level, target);
        }
    }

    /**
     * Base angles step evenly around a circle; with 8 pieces, piece i starts at i·π/4 (45° apart),
     * plus m_188500_ jitter scaled by 0.25 rad. Lit pieces get larger base speed (0.16 vs 0.12)
     * and upward motion (0.2 vs 0.07).
     */
    private void spawnFragments(ServerLevel level) {
        for (int i = 0; i < FRAGMENT_COUNT; i++) {
            MolotovFragmentEntity fragment = new MolotovFragmentEntity(level, this.m_20185_(), this.m_20186_() + 0.1D, this.m_20189_());
            // Passes on this bottle's m_19749_ and lit state, which the fragment's damage source
            // and fire spreading depend on.
            fragment.m_5602_(this.m_19749_());
            fragment.setLit(isLit());

            double angle = (Math.PI * 2.0D / FRAGMENT_COUNT) * i + this.f_19796_.m_188500_() * 0.25D;
            double speed;
            double upward;

            if (isLit()) {
                speed = 0.16D + this.f_19796_.m_188500_() * 0.16D;
                upward = 0.2D + this.f_19796_.m_188500_() * 0.20D;
            } else {
                speed = 0.12D + this.f_19796_.m_188500_() * 0.12D;
                upward = 0.07D + this.f_19796_.m_188500_() * 0.08D;
            }

            // cos and sin split speed into x and z; for i = 2 the angle is about π/2, so that
            // piece moves mostly along +z.
            double motionX = Math.cos(angle) * speed;
            double motionZ = Math.sin(angle) * speed;

            fragment.m_20334_(motionX, upward, motionZ);
            level.m_7967_(fragment);
        }
    }

    private void placeFireNearGround(ServerLevel level, BlockPos target) {
        // Tries two positions, target and then m_6625_(1) of it, and places at most one fire,
        // using the state that BaseFireBlock.m_49245_ picks for that spot.
        for (int yOffset = 0; yOffset < 2; yOffset++) {
            BlockPos check = target.m_6625_(yOffset);

            if (canPlaceFire(level, check)) {
                level.m_46597_(check, BaseFireBlock.m_49245_(level, check));
                return;
            }
        }
    }

    private boolean canPlaceFire(ServerLevel level, BlockPos pos) {
        // A spot qualifies only if its own state passes m_60795_ and the block beneath reports a
        // sturdy upward face through m_60783_ with Direction.UP.
        if (!level.m_8055_(pos).m_60795_()) {
            return false;
        }

        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // m_7378_ reads this same key back, so the lit state survives a save and reload.
        tag.m_128379_("Lit", isLit());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setLit(tag.m_128471_("Lit"));
    }
}
