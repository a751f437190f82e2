/*
 * Runs a thrown gas grenade in two phases that share the synched flags and the two counters.
 * Before deployment, m_8119_ runs the inherited step, breaks glass along the path, damps or
 * bounces the motion, turns the body to face its travel and counts groundTicks once it has touched
 * down. deployGas switches to the deployed phase on the server. From then on m_8119_ only runs
 * tickDeployedWithPhysics, which grows a particle sphere and an effect radius over
 * GAS_EXPAND_TICKS and poisons unmasked living entities in line of sight. The flags, counters and
 * landed angles are written to and read from the compound tag under matching keys.
 */
package net.evvolio.entity.projectile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.evvolio.event.GasMaskProtectionHandler;
import net.evvolio.item.curio.GasMaskItem;
import net.evvolio.registry.ModEntities;
import net.evvolio.registry.ModItems;
import net.evvolio.registry.ModParticles;
import net.evvolio.registry.ModSounds;
import net.evvolio.util.ProjectileGlassBreaker;

/**
 * Most state sits in synched entries rather than plain fields, so the landed pose and the deployed
 * flag set on the server are also readable through the public getters on the other side;
 * deployedTicks and groundTicks stay local but are still saved with the tag.
 */
public class GasGrenadeEntity extends ThrowableItemProjectile {
    /**
     * Once set, this flag sends every m_8119_ call to tickDeployedWithPhysics and makes m_6532_,
     * m_5790_ and destroyGlassPanesInPath return early.
     */
    private static final EntityDataAccessor<Boolean> DEPLOYED =
            SynchedEntityData.m_135353_(GasGrenadeEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Set by any ground, block or entity contact; from then on groundTicks counts up and the air
     * drag in applyBounceAndRollingPhysics is no longer applied.
     */
    private static final EntityDataAccessor<Boolean> TOUCHED_GROUND =
            SynchedEntityData.m_135353_(GasGrenadeEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Boolean> LANDED =
            SynchedEntityData.m_135353_(GasGrenadeEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Lets only the first contact use the strong FIRST_BOUNCE factors; every later contact uses
     * the weaker damping.
     */
    private static final EntityDataAccessor<Boolean> BOUNCED =
            SynchedEntityData.m_135353_(GasGrenadeEntity.class, EntityDataSerializers.f_135035_);

    /**
     * The three landed angles are fixed once, by saveFinalLandedRotation when the gas deploys.
     */
    private static final EntityDataAccessor<Float> LANDED_YAW =
            SynchedEntityData.m_135353_(GasGrenadeEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Float> LANDED_PITCH =
            SynchedEntityData.m_135353_(GasGrenadeEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Float> LANDED_ROLL =
            SynchedEntityData.m_135353_(GasGrenadeEntity.class, EntityDataSerializers.f_135029_);

    private static final float GRAVITY = 0.085F;

    /**
     * 20 * 60 = 1200 deployed calls before the entity is passed to m_146870_.
     */
    private static final int GAS_DURATION_TICKS = 20 * 60;
    private static final int POISON_DURATION_TICKS = 100;
    private static final int POISON_AMPLIFIER = 4;

    /**
     * Over 80 calls the particle radius grows from 0.65 to 4.0 and the effect radius from 0.75 to
     * 10.0, after which both stay at their maximum.
     */
    private static final int GAS_EXPAND_TICKS = 80;

    private static final double MAX_PARTICLE_RADIUS = 4.0D;
    private static final double MAX_EFFECT_RADIUS = 10.0D;

    private static final int GAS_PARTICLE_COUNT = 5;
    private static final int INITIAL_GAS_PARTICLE_COUNT = 16;

    private static final int SPARK_PARTICLE_COUNT = 3;

    private static final double FIRST_BOUNCE_HORIZONTAL = 0.50D;
    private static final double FIRST_BOUNCE_VERTICAL = 0.28D;

    private static final double AFTER_BOUNCE_FRICTION = 0.62D;
    private static final double GROUND_FRICTION = 0.76D;
    private static final double AIR_DRAG = 0.985D;

    /**
     * This is a squared length, so the stop speed is about 0.095 (0.095² ≈ 0.009).
     */
    private static final double STOP_SPEED_SQR = 0.009D;

    /**
     * Counts calls since deployment; it is reset to 0 in deployGas and drives expansion, spark
     * timing, effect timing and removal.
     */
    private int deployedTicks = 0;
    private int groundTicks = 0;

    public GasGrenadeEntity(EntityType<? extends GasGrenadeEntity> entityType, Level level) {
        super(entityType, level);
    }

    public GasGrenadeEntity(Level level, LivingEntity owner) {
        super(ModEntities.GAS_GRENADE.get(), owner, level);
    }

    public GasGrenadeEntity(Level level, double x, double y, double z) {
        super(ModEntities.GAS_GRENADE.get(), x, y, z, level);
    }

    /**
     * Registers every synched entry with its default after the parent's entries; any accessor
     * missing here could not be read or set later.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DEPLOYED, false);
        this.f_19804_.m_135372_(TOUCHED_GROUND, false);
        this.f_19804_.m_135372_(LANDED, false);
        this.f_19804_.m_135372_(BOUNCED, false);
        this.f_19804_.m_135372_(LANDED_YAW, 0.0F);
        this.f_19804_.m_135372_(LANDED_PITCH, 0.0F);
        this.f_19804_.m_135372_(LANDED_ROLL, 0.0F);
    }

    public boolean isDeployed() {
        return this.f_19804_.m_135370_(DEPLOYED);
    }

    public boolean hasTouchedGround() {
        return this.f_19804_.m_135370_(TOUCHED_GROUND);
    }

    public boolean isLanded() {
        return this.f_19804_.m_135370_(LANDED);
    }

    public float getLandedYaw() {
        return this.f_19804_.m_135370_(LANDED_YAW);
    }

    public float getLandedPitch() {
        return this.f_19804_.m_135370_(LANDED_PITCH);
    }

    public float getLandedRoll() {
        return this.f_19804_.m_135370_(LANDED_ROLL);
    }

    private boolean hasBounced() {
        return this.f_19804_.m_135370_(BOUNCED);
    }

    private void setDeployed(boolean value) {
        this.f_19804_.m_135381_(DEPLOYED, value);
    }

    private void setTouchedGround(boolean value) {
        this.f_19804_.m_135381_(TOUCHED_GROUND, value);
    }

    private void setLanded(boolean value) {
        this.f_19804_.m_135381_(LANDED, value);
    }

    private void setBounced(boolean value) {
        this.f_19804_.m_135381_(BOUNCED, value);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.GAS_GRENADE.get();
    }

    @Override
    protected float m_7139_() {
        return GRAVITY;
    }

    @Override
    public boolean m_20068_() {
        return false;
    }

    /**
     * Once deployed, the method returns before super.m_8119_, so none of the inherited step and
     * none of the flight logic below runs again.
     */
    @Override
    public void m_8119_() {
        if (this.isDeployed()) {
            this.tickDeployedWithPhysics();
            return;
        }

        super.m_8119_();

        // Glass is checked right after the inherited step, so the position it tests is the one
        // just reached.
        ProjectileGlassBreaker.destroyGlassInPath(this, 0.12D);
        this.destroyGlassPanesInPath();

        this.applyBounceAndRollingPhysics();

        // The flight angles stop updating once LANDED is set, which keeps the pose stored by
        // saveFinalLandedRotation.
        if (!this.isLanded()) {
            this.updateFlightRotation();
            this.spawnFlightSparks();
        }

        // With groundTicks above 10, deployment waits for the squared speed to reach
        // STOP_SPEED_SQR. Past 45 it deploys whatever the speed, so a grenade that keeps rolling
        // still goes off on its 46th counted call. Calling deployGas twice in one pass does no
        // harm, since its isDeployed guard returns early.
        if (this.hasTouchedGround()) {
            this.groundTicks++;

            if (this.groundTicks > 10 && this.m_20184_().m_82556_() <= STOP_SPEED_SQR) {
                this.deployGas();
            }

            if (this.groundTicks > 45) {
                this.deployGas();
            }
        }
    }

    /**
     * The counter is bumped before use, so the first deployed call sees deployedTicks 1 and the
     * last sees 1200, when m_146870_ is called. Particles and effects come only from a
     * ServerLevel, but the physics step and the counter run on both sides.
     */
    private void tickDeployedWithPhysics() {
        this.deployedTicks++;

        this.applyStoppedPhysics();

        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.spawnExpandingGasSphere(serverLevel);

            // Sparks come every 6th call and gas effects every 10th, giving 120 effect passes over
            // 1200 calls. Each pass grants 100-call poison, so anyone who stays inside is covered
            // without a gap.
            if (this.deployedTicks % 6 == 0) {
                this.spawnStopSparks(serverLevel);
            }

            if (this.deployedTicks % 10 == 0) {
                this.applyExpandingGasEffects(serverLevel);
            }
        }

        if (this.deployedTicks >= GAS_DURATION_TICKS) {
            this.m_146870_();
        }
    }

    /**
     * When m_20096_ is true, the horizontal motion is cut to 45% and the vertical part set to 0,
     * with no move. Otherwise the deployed grenade falls by itself: horizontal ×0.98, vertical
     * minus GRAVITY, then m_6478_ with the new vector.
     */
    private void applyStoppedPhysics() {
        Vec3 motion = this.m_20184_();

        if (this.m_20096_()) {
            this.m_20334_(motion.f_82479_ * 0.45D, 0.0D, motion.f_82481_ * 0.45D);
            return;
        }

        Vec3 falling = new Vec3(
                motion.f_82479_ * 0.98D,
                motion.f_82480_ - GRAVITY,
                motion.f_82481_ * 0.98D
        );

        this.m_20256_(falling);
        this.m_6478_(MoverType.SELF, falling);
        this.f_19812_ = true;
    }


    /**
     * On the first ground contact with a vertical speed above 0.045, the motion becomes horizontal
     * ×0.50 and an upward vertical of |y| ×0.28. For example (0.4, -0.5, 0) becomes (0.2, 0.14,
     * 0). Later ground calls keep the vertical part and scale the horizontal by 0.76 each time
     * until it drops under the stop speed.
     */
    private void applyBounceAndRollingPhysics() {
        Vec3 motion = this.m_20184_();

        if (this.m_20096_()) {
            this.setTouchedGround(true);

            if (!this.hasBounced() && Math.abs(motion.f_82480_) > 0.045D) {
                this.setBounced(true);

                this.m_20334_(
                        motion.f_82479_ * FIRST_BOUNCE_HORIZONTAL,
                        Math.abs(motion.f_82480_) * FIRST_BOUNCE_VERTICAL,
                        motion.f_82481_ * FIRST_BOUNCE_HORIZONTAL
                );
                return;
            }

            this.m_20334_(
                    motion.f_82479_ * GROUND_FRICTION,
                    motion.f_82480_,
                    motion.f_82481_ * GROUND_FRICTION
            );
            return;
        }

        // Air drag of ×0.985 applies only before the first contact. After that, airborne hops keep
        // only what the inherited step gives them.
        if (!this.hasTouchedGround()) {
            this.m_20256_(motion.m_82490_(AIR_DRAG));
        }
    }

    /**
     * Both spark bursts appear behind the grenade by subtracting a fraction of the motion from the
     * position: two sparks at 0.16× motion on every call, plus one more at 0.26× when f_19797_ is
     * even.
     */
    private void spawnFlightSparks() {
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        Vec3 motion = this.m_20184_();

        serverLevel.m_8767_(
                ParticleTypes.f_123756_,
                this.m_20185_() - motion.f_82479_ * 0.16D,
                this.m_20186_() + 0.04D - motion.f_82480_ * 0.16D,
                this.m_20189_() - motion.f_82481_ * 0.16D,
                SPARK_PARTICLE_COUNT - 1,
                0.012D,
                0.012D,
                0.012D,
                0.0015D
        );

        if (this.f_19797_ % 2 == 0) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123756_,
                    this.m_20185_() - motion.f_82479_ * 0.26D,
                    this.m_20186_() + 0.04D - motion.f_82480_ * 0.26D,
                    this.m_20189_() - motion.f_82481_ * 0.26D,
                    1,
                    0.02D,
                    0.02D,
                    0.02D,
                    0.001D
            );
        }
    }

    /**
     * Up to SPARK_PARTICLE_COUNT sparks, each at a random angle within 0.75 horizontally and
     * 0.18–0.43 above the position. Any spark whose point is blocked from the grenade is skipped,
     * not moved.
     */
    private void spawnStopSparks(ServerLevel level) {
        for (int i = 0; i < SPARK_PARTICLE_COUNT; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double radius = this.f_19796_.m_188500_() * 0.75D;

            Vec3 target = new Vec3(
                    this.m_20185_() + Math.cos(angle) * radius,
                    this.m_20186_() + 0.18D + this.f_19796_.m_188500_() * 0.25D,
                    this.m_20189_() + Math.sin(angle) * radius
            );

            if (!this.hasClearGasPath(level, target)) {
                continue;
            }

            level.m_8767_(
                    ParticleTypes.f_123756_,
                    target.f_82479_,
                    target.f_82480_,
                    target.f_82481_,
                    1,
                    0.025D,
                    0.06D,
                    0.025D,
                    0.0015D
            );
        }
    }

    /**
     * A near-zero motion (squared length under 1e-6) is skipped so a still grenade keeps its last
     * angles. Yaw comes from the two horizontal components and pitch from the vertical part
     * against the horizontal length. Both are scaled by 180/π and also copied into f_19859_ and
     * f_19860_, so the two pairs hold the same angles.
     */
    private void updateFlightRotation() {
        Vec3 motion = this.m_20184_();

        if (motion.m_82556_() < 1.0E-6D) {
            return;
        }

        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);

        float targetYaw = (float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180.0D / Math.PI));
        float targetPitch = (float) (Mth.m_14136_(motion.f_82480_, horizontal) * (180.0D / Math.PI));

        this.m_146922_(targetYaw);
        this.m_146926_(targetPitch);

        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    /**
     * This must run before deployGas clears the horizontal motion, because roll depends on it. A
     * horizontal speed above 0.06 gives ±82 by the sign of the first component; below that, a
     * random ±90. The sign flips when the third component is larger in size. Example: (0.1, 0,
     * 0.2) gives horizontal ≈ 0.224, roll 82, then flipped to -82. Pitch then gets a jitter of
     * m_188501_ × 18 − 9.
     */
    private void saveFinalLandedRotation() {
        Vec3 motion = this.m_20184_();

        float yaw = this.m_146908_();
        float pitch = this.m_146909_();

        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);

        float roll;

        if (horizontal > 0.06D) {
            roll = motion.f_82479_ > 0.0D ? 82.0F : -82.0F;
        } else {
            roll = this.f_19796_.m_188499_() ? 90.0F : -90.0F;
        }

        if (Math.abs(motion.f_82481_) > Math.abs(motion.f_82479_)) {
            roll *= -1.0F;
        }

        pitch += this.f_19796_.m_188501_() * 18.0F - 9.0F;

        this.f_19804_.m_135381_(LANDED_YAW, yaw);
        this.f_19804_.m_135381_(LANDED_PITCH, pitch);
        this.f_19804_.m_135381_(LANDED_ROLL, roll);
        this.setLanded(true);
    }

    /**
     * A block hit first tries to break glass. On success the grenade jumps ahead by 1.15× its
     * motion and keeps 97%, going on through the opening instead of bouncing. Entity hits are
     * handed to m_5790_.
     */
    @Override
    protected void m_6532_(HitResult result) {
        if (this.isDeployed()) {
            return;
        }

        if (result instanceof BlockHitResult blockHit) {
            if (ProjectileGlassBreaker.tryBreakGlass(this, blockHit.m_82425_())) {
                Vec3 motion = this.m_20184_();

                this.m_6034_(
                        this.m_20185_() + motion.f_82479_ * 1.15D,
                        this.m_20186_() + motion.f_82480_ * 1.15D,
                        this.m_20189_() + motion.f_82481_ * 1.15D
                );

                this.m_20256_(motion.m_82490_(0.97D));
                this.f_19812_ = true;
                return;
            }

            this.bounceFromBlock(blockHit);
            return;
        }

        if (result instanceof EntityHitResult entityHit) {
            this.m_5790_(entityHit);
        }
    }

    /**
     * The axis of the hit face decides which component flips. On the first contact an X or Z face
     * reverses that component at half strength, and a Y face sends the vertical part up or down by
     * the face's sign at ×0.28. Later contacts reverse at ×0.62 and keep 15% of the vertical part,
     * or zero it on a Y face. A bounce left at or below the stop speed deploys at once.
     */
    private void bounceFromBlock(BlockHitResult result) {
        this.setTouchedGround(true);

        Vec3 motion = this.m_20184_();

        if (!this.hasBounced()) {
            this.setBounced(true);

            switch (result.m_82434_().m_122434_()) {
                case X -> this.m_20334_(
                        -motion.f_82479_ * FIRST_BOUNCE_HORIZONTAL,
                        motion.f_82480_ * FIRST_BOUNCE_VERTICAL,
                        motion.f_82481_ * FIRST_BOUNCE_HORIZONTAL
                );

                case Z -> this.m_20334_(
                        motion.f_82479_ * FIRST_BOUNCE_HORIZONTAL,
                        motion.f_82480_ * FIRST_BOUNCE_VERTICAL,
                        -motion.f_82481_ * FIRST_BOUNCE_HORIZONTAL
                );

                case Y -> {
                    if (result.m_82434_().m_122430_() > 0) {
                        this.m_20334_(
                                motion.f_82479_ * FIRST_BOUNCE_HORIZONTAL,
                                Math.abs(motion.f_82480_) * FIRST_BOUNCE_VERTICAL,
                                motion.f_82481_ * FIRST_BOUNCE_HORIZONTAL
                        );
                    } else {
                        this.m_20334_(
                                motion.f_82479_ * FIRST_BOUNCE_HORIZONTAL,
                                -Math.abs(motion.f_82480_) * FIRST_BOUNCE_VERTICAL,
                                motion.f_82481_ * FIRST_BOUNCE_HORIZONTAL
                        );
                    }
                }
            }
        } else {
            switch (result.m_82434_().m_122434_()) {
                case X -> this.m_20334_(
                        -motion.f_82479_ * AFTER_BOUNCE_FRICTION,
                        motion.f_82480_ * 0.15D,
                        motion.f_82481_ * AFTER_BOUNCE_FRICTION
                );

                case Z -> this.m_20334_(
                        motion.f_82479_ * AFTER_BOUNCE_FRICTION,
                        motion.f_82480_ * 0.15D,
                        -motion.f_82481_ * AFTER_BOUNCE_FRICTION
                );

                case Y -> this.m_20334_(
                        motion.f_82479_ * AFTER_BOUNCE_FRICTION,
                        0.0D,
                        motion.f_82481_ * AFTER_BOUNCE_FRICTION
                );
            }
        }

        if (this.m_20184_().m_82556_() <= STOP_SPEED_SQR) {
            this.deployGas();
        }
    }

    /**
     * Only living entities take the 1.0 damage, and only outside a client level. The bounce
     * happens either way. The first hit throws the grenade back at 40% with at least 0.10 upward:
     * (0.5, -0.2, 0) becomes (-0.2, 0.1, 0). Later hits keep 30% of the horizontal motion and zero
     * the vertical part.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        if (this.isDeployed()) {
            return;
        }

        if (!this.m_9236_().f_46443_ && result.m_82443_() instanceof LivingEntity livingEntity) {
            livingEntity.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), 1.0F);
        }

        Vec3 motion = this.m_20184_();

        if (!this.hasBounced()) {
            this.setBounced(true);

            this.m_20334_(
                    -motion.f_82479_ * 0.40D,
                    Math.max(0.10D, motion.f_82480_ * FIRST_BOUNCE_VERTICAL),
                    -motion.f_82481_ * 0.40D
            );
        } else {
            this.m_20334_(
                    motion.f_82479_ * 0.30D,
                    0.0D,
                    motion.f_82481_ * 0.30D
            );
        }

        this.setTouchedGround(true);
    }

    /**
     * Deployment happens only once and only outside a client level. The landed pose is saved
     * first, then the flags are set, the counter reset and the horizontal motion cleared while the
     * vertical part is kept, so a grenade in the air still drops through applyStoppedPhysics.
     */
    private void deployGas() {
        if (this.isDeployed() || this.m_9236_().f_46443_) {
            return;
        }

        this.saveFinalLandedRotation();

        this.setDeployed(true);
        this.setTouchedGround(true);
        this.deployedTicks = 0;

        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);

        this.f_19794_ = false;
        this.f_19812_ = true;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_6263_(
                    null,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    ModSounds.GRENADE_EXPLODE_1.get(),
                    SoundSource.BLOCKS,
                    1.2F,
                    0.92F + this.f_19796_.m_188501_() * 0.12F
            );

            // The opening burst and the 12 sparks are one-off. The ongoing cloud comes from
            // spawnExpandingGasSphere in tickDeployedWithPhysics.
            this.spawnInitialGasBurst(serverLevel);

            serverLevel.m_8767_(
                    ParticleTypes.f_123756_,
                    this.m_20185_(),
                    this.m_20186_() + 0.15D,
                    this.m_20189_(),
                    12,
                    0.32D,
                    0.18D,
                    0.32D,
                    0.003D
            );
        }
    }

    /**
     * This is a linear progress from 0 to 1 over GAS_EXPAND_TICKS, clamped. At deployedTicks 40 it
     * is 0.5, giving a particle radius of 0.65 + 3.35 × 0.5 = 2.325 and an effect radius of 0.75 +
     * 9.25 × 0.5 = 5.375.
     */
    private double getExpansionProgress() {
        return Mth.m_14008_((double) this.deployedTicks / GAS_EXPAND_TICKS, 0.0D, 1.0D);
    }

    private double getCurrentParticleRadius() {
        double progress = this.getExpansionProgress();
        return 0.65D + (MAX_PARTICLE_RADIUS - 0.65D) * progress;
    }

    private double getCurrentEffectRadius() {
        double progress = this.getExpansionProgress();
        return 0.75D + (MAX_EFFECT_RADIUS - 0.75D) * progress;
    }

    /**
     * Sixteen tries are spread through a ball of radius 0.75–1.40 centred 0.85 above the grenade,
     * with the vertical spread squashed to 45%. Tries blocked by a collider are dropped, so fewer
     * puffs show up in tight spaces.
     */
    private void spawnInitialGasBurst(ServerLevel level) {
        for (int i = 0; i < INITIAL_GAS_PARTICLE_COUNT; i++) {
            double radius = 0.75D + this.f_19796_.m_188500_() * 0.65D;

            Vec3 offset = this.randomSphereOffset(radius);

            Vec3 target = new Vec3(
                    this.m_20185_() + offset.f_82479_,
                    this.m_20186_() + 0.85D + offset.f_82480_ * 0.45D,
                    this.m_20189_() + offset.f_82481_
            );

            if (!this.hasClearGasPath(level, target)) {
                continue;
            }

            level.m_8767_(
                    ModParticles.GAS_DEPLOYED.get(),
                    target.f_82479_,
                    target.f_82480_,
                    target.f_82481_,
                    1,
                    0.045D,
                    0.030D,
                    0.045D,
                    0.006D
            );
        }
    }

    /**
     * Five tries per call land in a shell of the current particle radius, centred 1.0 above and
     * flattened to 72% vertically, so the cloud looks like a widening dome that does not pass
     * through walls.
     */
    private void spawnExpandingGasSphere(ServerLevel level) {
        double radius = this.getCurrentParticleRadius();

        for (int i = 0; i < GAS_PARTICLE_COUNT; i++) {
            Vec3 offset = this.randomSphereShellOffset(radius);

            Vec3 target = new Vec3(
                    this.m_20185_() + offset.f_82479_,
                    this.m_20186_() + 1.0D + offset.f_82480_ * 0.72D,
                    this.m_20189_() + offset.f_82481_
            );

            if (!this.hasClearGasPath(level, target)) {
                continue;
            }

            level.m_8767_(
                    ModParticles.GAS_DEPLOYED.get(),
                    target.f_82479_,
                    target.f_82480_,
                    target.f_82481_,
                    1,
                    0.035D,
                    0.025D,
                    0.035D,
                    0.003D
            );
        }
    }

    /**
     * acos(2u − 1) spreads directions evenly over the sphere, and the cube root of a uniform draw
     * spreads points evenly through the volume rather than crowding them at the centre.
     */
    private Vec3 randomSphereOffset(double radius) {
        double theta = Math.PI * 2.0D * this.f_19796_.m_188500_();
        double phi = Math.acos(2.0D * this.f_19796_.m_188500_() - 1.0D);

        double r = radius * Math.cbrt(this.f_19796_.m_188500_());

        double x = r * Math.sin(phi) * Math.cos(theta);
        double y = r * Math.cos(phi);
        double z = r * Math.sin(phi) * Math.sin(theta);

        return new Vec3(x, y, z);
    }

    /**
     * Unlike the solid ball, the distance here is 55–100% of the radius, so points stay toward the
     * outer edge of the current sphere.
     */
    private Vec3 randomSphereShellOffset(double radius) {
        double theta = Math.PI * 2.0D * this.f_19796_.m_188500_();
        double phi = Math.acos(2.0D * this.f_19796_.m_188500_() - 1.0D);

        double thickness = 0.55D + this.f_19796_.m_188500_() * 0.45D;
        double r = radius * thickness;

        double x = r * Math.sin(phi) * Math.cos(theta);
        double y = r * Math.cos(phi);
        double z = r * Math.sin(phi) * Math.sin(theta);

        return new Vec3(x, y, z);
    }

    /**
     * The ray starts 0.65 above the grenade and tests block colliders only, ignoring fluids. A
     * point counts as reachable when nothing is hit, or when the hit point lies close to the
     * target (m_82557_ under 0.1), so a target sitting on a surface is not rejected.
     */
    private boolean hasClearGasPath(ServerLevel level, Vec3 target) {
        Vec3 start = new Vec3(this.m_20185_(), this.m_20186_() + 0.65D, this.m_20189_());

        HitResult hit = level.m_45547_(new ClipContext(
                start,
                target,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));

        return hit.m_6662_() == HitResult.Type.MISS || hit.m_82450_().m_82557_(target) < 0.1D;
    }

    /**
     * The box search is widened by the radius and then cut to a sphere with m_20280_ against
     * radius², so box corners do not count. Each entity is tested at half its m_20206_ height, so
     * cover between it and the grenade blocks the gas.
     */
    private void applyExpandingGasEffects(ServerLevel level) {
        double radius = this.getCurrentEffectRadius();

        List<LivingEntity> entities = level.m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82400_(radius),
                livingEntity -> livingEntity.m_6084_()
                        && livingEntity.m_20280_(this) <= radius * radius
        );

        for (LivingEntity livingEntity : entities) {
            Vec3 targetPoint = new Vec3(
                    livingEntity.m_20185_(),
                    livingEntity.m_20186_() + livingEntity.m_20206_() * 0.5D,
                    livingEntity.m_20189_()
            );

            if (!this.hasClearGasPath(level, targetPoint)) {
                continue;
            }

            // Exposure is recorded before the mask check, so masked entities are still marked as
            // exposed. Only unprotected ones get the poison mark and the effect at amplifier 4.
            GasMaskProtectionHandler.markGasExposure(livingEntity, POISON_DURATION_TICKS);

            if (this.isProtectedFromGas(livingEntity)) {
                continue;
            }

            GasMaskProtectionHandler.markGasPoison(livingEntity, POISON_DURATION_TICKS);

            livingEntity.m_7292_(new MobEffectInstance(
                    MobEffects.f_19614_,
                    POISON_DURATION_TICKS,
                    POISON_AMPLIFIER,
                    false,
                    true,
                    true
            ));
        }
    }

    /**
     * Protection needs both a worn mask stack and a filter reported by GasMaskItem.hasFilter; a
     * mask with no filter gives none.
     */
    private boolean isProtectedFromGas(LivingEntity livingEntity) {
        ItemStack gasMask = GasMaskItem.getWornGasMask(livingEntity);

        if (gasMask.m_41619_()) {
            return false;
        }

        return GasMaskItem.hasFilter(gasMask);
    }

    /**
     * This covers every block cell touched by the hit box grown by 0.12, using floored bounds with
     * inclusive loops. A box inside one cell checks a single position, and one straddling a
     * boundary checks up to eight.
     */
    private void destroyGlassPanesInPath() {
        if (this.m_9236_().f_46443_ || this.isDeployed()) {
            return;
        }

        AABB box = this.m_20191_().m_82400_(0.12D);

        int minX = Mth.m_14107_(box.f_82288_);
        int minY = Mth.m_14107_(box.f_82289_);
        int minZ = Mth.m_14107_(box.f_82290_);

        int maxX = Mth.m_14107_(box.f_82291_);
        int maxY = Mth.m_14107_(box.f_82292_);
        int maxZ = Mth.m_14107_(box.f_82293_);

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    this.tryBreakGlassPane(new BlockPos(x, y, z));
                }
            }
        }
    }

    /**
     * Only blocks in the GLASS_PANES tag are affected here; other glass is left to
     * ProjectileGlassBreaker. Each pane removed plays the sound at 0.8 volume and a pitch between
     * 0.95 and 1.10.
     */
    private boolean tryBreakGlassPane(BlockPos pos) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }

        BlockState state = serverLevel.m_8055_(pos);

        if (!state.m_204336_(Tags.Blocks.GLASS_PANES)) {
            return false;
        }

        serverLevel.m_46953_(pos, true, this);

        serverLevel.m_5594_(
                null,
                pos,
                SoundEvents.f_11983_,
                SoundSource.BLOCKS,
                0.8F,
                0.95F + this.f_19796_.m_188501_() * 0.15F
        );

        return true;
    }

    /**
     * The keys here must match those read in m_7378_, so a reloaded grenade goes on in the same
     * phase with the same counters and landed pose.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);

        compound.m_128379_("Deployed", this.isDeployed());
        compound.m_128379_("TouchedGround", this.hasTouchedGround());
        compound.m_128379_("Landed", this.isLanded());
        compound.m_128379_("Bounced", this.hasBounced());

        compound.m_128405_("DeployedTicks", this.deployedTicks);
        compound.m_128405_("GroundTicks", this.groundTicks);

        compound.m_128350_("LandedYaw", this.getLandedYaw());
        compound.m_128350_("LandedPitch", this.getLandedPitch());
        compound.m_128350_("LandedRoll", this.getLandedRoll());
    }

    /**
     * The flags and counters are restored after the parent's data. Once Deployed comes back true,
     * the next m_8119_ call goes straight to tickDeployedWithPhysics with the saved deployedTicks.
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);

        this.setDeployed(compound.m_128471_("Deployed"));
        this.setTouchedGround(compound.m_128471_("TouchedGround"));
        this.setLanded(compound.m_128471_("Landed"));
        this.setBounced(compound.m_128471_("Bounced"));

        this.deployedTicks = compound.m_128451_("DeployedTicks");
        this.groundTicks = compound.m_128451_("GroundTicks");

        this.f_19804_.m_135381_(LANDED_YAW, compound.m_128457_("LandedYaw"));
        this.f_19804_.m_135381_(LANDED_PITCH, compound.m_128457_("LandedPitch"));
        this.f_19804_.m_135381_(LANDED_ROLL, compound.m_128457_("LandedRoll"));
    }
}
