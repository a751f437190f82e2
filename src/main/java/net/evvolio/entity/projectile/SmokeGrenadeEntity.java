/*
 * Runs a thrown smoke grenade: it flies under its own gravity and breaks glass along its path,
 * bounces hard once and then rolls, and then deploys coloured smoke that lasts a fixed number of
 * ticks before it is removed. m_8119_ splits on the synced DEPLOYED flag. Before deployment it
 * runs the base step, glass breaking, the bounce and roll damping, the flight pose and the ground
 * timer. After deployment it runs only this class's own fall physics and smoke spawning.
 * Collisions come in through m_6532_ and m_5790_, and both share the BOUNCED flag so that only one
 * strong bounce happens. deploySmoke is the single switch between the two phases, and the flags
 * and counters are saved and loaded with the entity.
 */
package net.evvolio.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.evvolio.item.throwable.SmokeGrenadeColor;
import net.evvolio.particle.SmokeParticleOptions;
import net.evvolio.registry.ModEntities;
import net.evvolio.registry.ModItems;
import net.evvolio.registry.ModSounds;
import net.evvolio.util.ProjectileGlassBreaker;

public class SmokeGrenadeEntity extends ThrowableItemProjectile {

    // =========================
    //  Synced Data
    // =========================

    private static final EntityDataAccessor<Integer> SMOKE_COLOR =
            SynchedEntityData.m_135353_(SmokeGrenadeEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Once true, m_8119_ takes the deployed path, and m_6532_, m_5790_ and destroyGlassPanesInPath
     * ignore further hits.
     */
    private static final EntityDataAccessor<Boolean> DEPLOYED =
            SynchedEntityData.m_135353_(SmokeGrenadeEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Set on the first ground, block or entity contact. It starts the groundTicks countdown, and
     * from then on applyBounceAndRollingPhysics stops adding air drag.
     */
    private static final EntityDataAccessor<Boolean> TOUCHED_GROUND =
            SynchedEntityData.m_135353_(SmokeGrenadeEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Set only in saveFinalLandedRotation, which only deploySmoke calls. While it is true,
     * updateFlightRotation and spawnFlightSparks are skipped.
     */
    private static final EntityDataAccessor<Boolean> LANDED =
            SynchedEntityData.m_135353_(SmokeGrenadeEntity.class, EntityDataSerializers.f_135035_);

    /**
     * A single gate shared by applyBounceAndRollingPhysics, bounceFromBlock and m_5790_, so
     * whichever contact comes first uses up the one strong bounce.
     */
    private static final EntityDataAccessor<Boolean> BOUNCED =
            SynchedEntityData.m_135353_(SmokeGrenadeEntity.class, EntityDataSerializers.f_135035_);

    /**
     * LANDED_YAW, LANDED_PITCH and LANDED_ROLL hold the rest pose, which is written once at
     * deployment and only read back through the getters here.
     */
    private static final EntityDataAccessor<Float> LANDED_YAW =
            SynchedEntityData.m_135353_(SmokeGrenadeEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Float> LANDED_PITCH =
            SynchedEntityData.m_135353_(SmokeGrenadeEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Float> LANDED_ROLL =
            SynchedEntityData.m_135353_(SmokeGrenadeEntity.class, EntityDataSerializers.f_135029_);

    // =========================
    //  Tuning
    // =========================

    private static final float GRAVITY = 0.085F;

    /**
     * deployedTicks is compared against this value, so the smoke lasts 1200 ticks after
     * deployment.
     */
    private static final int SMOKE_DURATION_TICKS = 20 * 60; // 約60秒

    /**
     * Expansion progress is deployedTicks / 80, clamped to 1. For example, 40 ticks gives 0.5.
     */
    private static final int SMOKE_EXPAND_TICKS = 80; // 約4秒で広がる
    /**
     * The smoke radius grows from 0.25 up to this value, following the smoothstep in
     * getCurrentParticleRadius.
     */
    private static final double MAX_PARTICLE_RADIUS = 6.0D;

    /**
     * These are spawn attempts, not guaranteed particles: hasClearSmokePath can reject any of
     * them.
     */
    private static final int INITIAL_CENTER_SMOKE_COUNT = 7;
    /**
     * Base counts per deployed tick. spawnDenseSmokeFromCenter adds extra centre and inner smoke
     * early on and holds outer smoke back at first.
     */
    private static final int CENTER_SMOKE_COUNT = 3;
    private static final int INNER_SMOKE_COUNT = 2;
    private static final int OUTER_SMOKE_COUNT = 2;
    /**
     * Spark attempts per burst. Bursts happen on every sixth deployed tick, which is 200 bursts
     * over the full duration.
     */
    private static final int SPARK_PARTICLE_COUNT = 3;

    // 一回目の跳ね返り
    private static final double FIRST_BOUNCE_HORIZONTAL = 0.50D;
    /**
     * For example, landing with vertical speed -0.5 rebounds at 0.5 × 0.28 = 0.14 upward, with
     * horizontal speed halved.
     */
    private static final double FIRST_BOUNCE_VERTICAL = 0.28D;

    // 二回目以降の接地は転がすように減衰
    private static final double AFTER_BOUNCE_FRICTION = 0.62D;
    /**
     * GROUND_FRICTION damps later ground contacts seen in the tick. AFTER_BOUNCE_FRICTION damps
     * later block hits seen in bounceFromBlock.
     */
    private static final double GROUND_FRICTION = 0.76D;
    /**
     * Applied only before the first ground contact, on top of whatever the base step does.
     */
    private static final double AIR_DRAG = 0.985D;

    /**
     * This is a squared speed, so the threshold is a speed of about 0.095 blocks per tick.
     */
    private static final double STOP_SPEED_SQR = 0.009D;

    /**
     * Reset to 0 in deploySmoke and incremented once per deployed tick. It is saved so that the
     * smoke phase resumes where it left off.
     */
    private int deployedTicks = 0;
    /**
     * Counts ticks since the first contact and is not reset here. It drives the two deployment
     * triggers in m_8119_.
     */
    private int groundTicks = 0;

    public SmokeGrenadeEntity(
            EntityType<? extends SmokeGrenadeEntity> entityType,
            Level level
    ) {
        super(entityType, level);
    }

    public SmokeGrenadeEntity(Level level, LivingEntity thrower) {
        super(ModEntities.SMOKE_GRENADE.get(), thrower, level);
    }

    public SmokeGrenadeEntity(Level level, double x, double y, double z) {
        super(ModEntities.SMOKE_GRENADE.get(), x, y, z, level);
    }

    /**
     * Registers default values for every synced key after the parent's entries. A colour set later
     * passes through the 24-bit mask in setSmokeColor.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(SMOKE_COLOR, 0x00D8D8D8);
        this.f_19804_.m_135372_(DEPLOYED, false);
        this.f_19804_.m_135372_(TOUCHED_GROUND, false);
        this.f_19804_.m_135372_(LANDED, false);
        this.f_19804_.m_135372_(BOUNCED, false);
        this.f_19804_.m_135372_(LANDED_YAW, 0.0F);
        this.f_19804_.m_135372_(LANDED_PITCH, 0.0F);
        this.f_19804_.m_135372_(LANDED_ROLL, 0.0F);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.SMOKE_GRENADE.get();
    }

    /**
     * The same GRAVITY constant is subtracted by hand in applyStoppedPhysics once the base step
     * stops running.
     */
    @Override
    protected float m_7139_() {
        return GRAVITY;
    }

    @Override
    public boolean m_20068_() {
        return false;
    }

    /**
     * Only the low 24 bits are kept. For example, 0xFF336699 is stored as 0x336699.
     */
    public void setSmokeColor(int color) {
        this.f_19804_.m_135381_(SMOKE_COLOR, color & 0x00FFFFFF);
    }

    public int getSmokeColor() {
        return this.f_19804_.m_135370_(SMOKE_COLOR);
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

    private void setDeployed(boolean deployed) {
        this.f_19804_.m_135381_(DEPLOYED, deployed);
    }

    private void setTouchedGround(boolean touchedGround) {
        this.f_19804_.m_135381_(TOUCHED_GROUND, touchedGround);
    }

    private void setLanded(boolean landed) {
        this.f_19804_.m_135381_(LANDED, landed);
    }

    private void setBounced(boolean bounced) {
        this.f_19804_.m_135381_(BOUNCED, bounced);
    }

    @Override
    public void m_8119_() {
        // After deployment the base step is skipped entirely, so motion, falling and removal all
        // come from tickDeployedWithPhysics.
        if (this.isDeployed()) {
            this.tickDeployedWithPhysics();
            return;
        }

        super.m_8119_();

        // Both glass passes use the same 0.12 margin around the body. The shared breaker handles
        // its own blocks, and destroyGlassPanesInPath handles blocks tagged as panes.
        ProjectileGlassBreaker.destroyGlassInPath(this, 0.12D);
        this.destroyGlassPanesInPath();

        // Runs after the base step so that it damps the motion and ground contact that this tick's
        // movement produced.
        this.applyBounceAndRollingPhysics();

        if (!this.isLanded()) {
            this.updateFlightRotation();
            this.spawnFlightSparks();
        }

        // Two deployment triggers: resting slowly after more than 10 ground ticks, or a hard limit
        // after 45 ticks. deploySmoke returns early once deployed, so both firing on the same tick
        // is harmless.
        if (this.hasTouchedGround()) {
            this.groundTicks++;

            Vec3 motion = this.m_20184_();
            double speedSqr = motion.m_82556_();

            // For example, at groundTicks 11 with motion (0.05, 0, 0.06), the squared speed is
            // 0.0061, which is at most 0.009, so the smoke deploys.
            if (this.groundTicks > 10 && speedSqr <= STOP_SPEED_SQR) {
                this.deploySmoke();
            }

            if (this.groundTicks > 45) {
                this.deploySmoke();
            }
        }
    }

    /**
     * Handles the smoke phase. It falls or settles, emits smoke and sparks on the server only, and
     * ends after SMOKE_DURATION_TICKS.
     */
    private void tickDeployedWithPhysics() {
        this.deployedTicks++;

        this.applyStoppedPhysics();

        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.spawnDenseSmokeFromCenter(serverLevel);

            // deployedTicks is already at least 1 here, so sparks appear on ticks 6, 12, 18 and so
            // on.
            if (this.deployedTicks % 6 == 0) {
                this.spawnStopSparks(serverLevel);
            }
        }

        // deployedTicks starts at 0 and is incremented before this check, so this fires on the
        // 1200th deployed tick.
        if (this.deployedTicks >= SMOKE_DURATION_TICKS) {
            this.m_146870_();
        }
    }

    /**
     * 展開後は毎tick自前で重力を入れる。
     */
    private void applyStoppedPhysics() {
        // The base step no longer runs at this point, so this method moves the entity itself.
        Vec3 motion = this.m_20184_();

        // On the ground, horizontal motion is multiplied by 0.45 each tick and vertical motion is
        // zeroed, with no move call. For example, 0.1 becomes 0.045, then about 0.02.
        if (this.m_20096_()) {
            this.m_20334_(motion.f_82479_ * 0.45D, 0.0D, motion.f_82481_ * 0.45D);
            return;
        }

        // In the air, horizontal motion is multiplied by 0.98 and GRAVITY is subtracted before
        // moving, so a grenade that deployed mid-drop keeps falling.
        Vec3 stillFalling = new Vec3(
                motion.f_82479_ * 0.98D,
                motion.f_82480_ - GRAVITY,
                motion.f_82481_ * 0.98D
        );

        this.m_20256_(stillFalling);
        this.m_6478_(MoverType.SELF, stillFalling);
        this.f_19812_ = true;
    }

    /**
     * 自前の接地/バウンド処理。
     *
     * - 一回目：強めのバウンド。
     * - 二回目以降：上下にはね返さず、水平方向の速度だけ落として転がす。
     */
    private void applyBounceAndRollingPhysics() {
        // Reads the motion left by the base step. The rebound velocity is built from this
        // pre-contact value.
        Vec3 pre = this.m_20184_();

        if (this.m_20096_()) {
            this.setTouchedGround(true);

            // A contact with vertical speed of 0.045 or less does not use up the strong bounce.
            // For example, a pre-contact y of -0.6 becomes 0.168 upward, with x and z halved.
            if (!this.hasBounced() && Math.abs(pre.f_82480_) > 0.045D) {
                this.setBounced(true);

                this.m_20334_(
                        pre.f_82479_ * FIRST_BOUNCE_HORIZONTAL,
                        Math.abs(pre.f_82480_) * FIRST_BOUNCE_VERTICAL,
                        pre.f_82481_ * FIRST_BOUNCE_HORIZONTAL
                );
            } else {
                // 二回目以降は上に跳ねない。転がし続ける。
                this.m_20334_(
                        pre.f_82479_ * GROUND_FRICTION,
                        pre.f_82480_,
                        pre.f_82481_ * GROUND_FRICTION
                );
            }

            // A ground tick gets either bounce or friction damping, never air drag as well.
            return;
        }

        // After the first contact, airborne ticks between rolls keep only the base step's motion.
        if (!this.hasTouchedGround()) {
            this.m_20256_(pre.m_82490_(AIR_DRAG));
        }
    }

    /**
     * Aims the body along its velocity while in flight. Yaw comes from x against z, and pitch from
     * y against horizontal speed. The factor 180/PI converts radians to degrees.
     */
    private void updateFlightRotation() {
        Vec3 velocity = this.m_20184_();

        // A squared speed under 1e-6, which is a speed under 0.001, keeps the previous angles
        // instead of deriving them from a near-zero vector.
        if (velocity.m_82556_() < 0.000001D) {
            return;
        }

        double horizontalDistance =
                Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_);

        float yaw = (float) (Mth.m_14136_(velocity.f_82479_, velocity.f_82481_) * (180.0F / Math.PI));
        float pitch = (float) (Mth.m_14136_(velocity.f_82480_, horizontalDistance) * (180.0F / Math.PI));

        this.m_146922_(yaw);
        this.m_146926_(pitch);

        // The current angles are also written into f_19859_ and f_19860_ so that they hold the
        // same values.
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    /**
     * 静止時は寝かせる。向きとは関係なく動けば left / right roll が見えるようにする。
     */
    private void saveFinalLandedRotation() {
        // Called by deploySmoke before it zeroes the horizontal motion, so velocity here is still
        // the travel direction.
        Vec3 velocity = this.m_20184_();
        float yaw = this.m_146908_();
        float pitch = this.m_146909_();

        double horizontalSpeed = Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_);
        float roll;

        // Above a horizontal speed of 0.06, the sign of the roll follows the sign of x motion at
        // ±82 degrees. Slower grenades get a random ±90.
        if (horizontalSpeed > 0.06D) {
            roll = velocity.f_82479_ > 0.0D ? 82.0F : -82.0F;
        } else {
            roll = this.f_19796_.m_188499_() ? 90.0F : -90.0F;
        }

        // yawとの関係で見た目が変わるので、移動方向によってrollを入れ替える。
        if (Math.abs(velocity.f_82481_) > Math.abs(velocity.f_82479_)) {
            // For example, velocity (0.02, 0, 0.1) has a horizontal speed of about 0.102, so the
            // roll is 82. Because |z| > |x| it flips to -82.
            roll *= -1.0F;
        }

        // Adds a random pitch offset. It spans -9 to +9 degrees if the random float lies between 0
        // and 1.
        pitch += (this.f_19796_.m_188501_() * 18.0F) - 9.0F;

        this.f_19804_.m_135381_(LANDED_YAW, yaw);
        this.f_19804_.m_135381_(LANDED_PITCH, pitch);
        this.f_19804_.m_135381_(LANDED_ROLL, roll);

        // Set last, after all three pose values are stored.
        this.setLanded(true);
    }

    @Override
    protected void m_6532_(HitResult result) {
        // After deployment, hits are ignored so that the smoke source stays put.
        if (this.isDeployed()) {
            return;
        }

        if (result instanceof BlockHitResult blockHitResult) {
            BlockPos hitPos = blockHitResult.m_82425_();

            // ガラスは貫通して割る。
            if (ProjectileGlassBreaker.tryBreakGlass(this, hitPos)) {
                Vec3 pre = this.m_20184_();

                // Glass is passed through rather than bounced off. The grenade jumps 1.15 of its
                // motion ahead, so motion (0.4, -0.1, 0) moves it 0.46 in x and 0.115 down, and
                // keeps 97% of its speed.
                this.m_6034_(
                        this.m_20185_() + pre.f_82479_ * 1.15D,
                        this.m_20186_() + pre.f_82480_ * 1.15D,
                        this.m_20189_() + pre.f_82481_ * 1.15D
                );

                this.m_20256_(pre.m_82490_(0.97D));
                this.f_19812_ = true;
                return;
            }

            this.bounceFromBlock(blockHitResult);
            return;
        }

        if (result instanceof EntityHitResult entityHitResult) {
            this.m_5790_(entityHitResult);
        }
    }

    /**
     * Reflects motion off the hit face. Every block hit, walls included, marks the grenade as
     * touching ground, which starts the groundTicks countdown.
     */
    private void bounceFromBlock(BlockHitResult blockHitResult) {
        this.setTouchedGround(true);

        Vec3 motion = this.m_20184_();

        if (!this.hasBounced()) {
            this.setBounced(true);

            // First hit: the component along the face's axis is reversed. For example, an X-face
            // hit with (0.4, -0.2, 0.1) gives (-0.2, -0.056, 0.05).
            switch (blockHitResult.m_82434_().m_122434_()) {
                case X -> this.m_20334_(-motion.f_82479_ * FIRST_BOUNCE_HORIZONTAL, motion.f_82480_ * FIRST_BOUNCE_VERTICAL, motion.f_82481_ * FIRST_BOUNCE_HORIZONTAL);
                case Y -> {
                    // A face with a positive step on its axis sends the grenade upward. The
                    // opposite face sends it downward, whatever the incoming vertical sign.
                    if (blockHitResult.m_82434_().m_122430_() > 0) {
                        this.m_20334_(motion.f_82479_ * FIRST_BOUNCE_HORIZONTAL, Math.abs(motion.f_82480_) * FIRST_BOUNCE_VERTICAL, motion.f_82481_ * FIRST_BOUNCE_HORIZONTAL);
                    } else {
                        this.m_20334_(motion.f_82479_ * FIRST_BOUNCE_HORIZONTAL, -Math.abs(motion.f_82480_) * FIRST_BOUNCE_VERTICAL, motion.f_82481_ * FIRST_BOUNCE_HORIZONTAL);
                    }
                }
                case Z -> this.m_20334_(motion.f_82479_ * FIRST_BOUNCE_HORIZONTAL, motion.f_82480_ * FIRST_BOUNCE_VERTICAL, -motion.f_82481_ * FIRST_BOUNCE_HORIZONTAL);
            }
        } else {
            // 二回目以降は跳ねず、減衰させて転がす。
            switch (blockHitResult.m_82434_().m_122434_()) {
                // Later side hits keep 15% of vertical motion. Later top or bottom hits cancel
                // vertical motion completely.
                case X -> this.m_20334_(-motion.f_82479_ * AFTER_BOUNCE_FRICTION, motion.f_82480_ * 0.15D, motion.f_82481_ * AFTER_BOUNCE_FRICTION);
                case Y -> this.m_20334_(motion.f_82479_ * AFTER_BOUNCE_FRICTION, 0.0D, motion.f_82481_ * AFTER_BOUNCE_FRICTION);
                case Z -> this.m_20334_(motion.f_82479_ * AFTER_BOUNCE_FRICTION, motion.f_82480_ * 0.15D, -motion.f_82481_ * AFTER_BOUNCE_FRICTION);
            }
        }

        // A slow block hit deploys at once without waiting for groundTicks. For example, (0.1,
        // -0.3, 0.05) on a Y face becomes (0.062, 0, 0.031), with a squared speed of 0.0048, so
        // the smoke deploys.
        if (this.m_20184_().m_82556_() <= STOP_SPEED_SQR) {
            this.deploySmoke();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (this.isDeployed()) {
            return;
        }

        // Living targets take 1.0 damage on the server, with the source built from this entity and
        // m_19749_. Then the grenade rebounds on both sides.
        if (!this.m_9236_().f_46443_ && result.m_82443_() instanceof LivingEntity livingEntity) {
            livingEntity.m_6469_(
                    this.m_269291_().m_269390_(this, this.m_19749_()),
                    1.0F
            );
        }

        Vec3 motion = this.m_20184_();

        // First contact reverses horizontal motion at 40% and forces at least 0.10 upward. For
        // example, (0.5, -0.2, 0) becomes (-0.2, 0.10, 0).
        if (!this.hasBounced()) {
            this.setBounced(true);
            this.m_20334_(
                    -motion.f_82479_ * 0.40D,
                    Math.max(0.10D, motion.f_82480_ * FIRST_BOUNCE_VERTICAL),
                    -motion.f_82481_ * 0.40D
            );
        } else {
            // Later entity hits keep 30% of horizontal motion and drop vertical motion.
            this.m_20334_(motion.f_82479_ * 0.30D, 0.0D, motion.f_82481_ * 0.30D);
        }

        this.setTouchedGround(true);
    }

    private void deploySmoke() {
        // Deploys once and only on the server. Clients see deployment through the synced DEPLOYED
        // flag.
        if (this.isDeployed() || this.m_9236_().f_46443_) {
            return;
        }

        // Must run before motion is zeroed so that the roll can read the direction of travel.
        this.saveFinalLandedRotation();
        this.setDeployed(true);
        this.setTouchedGround(true);

        this.deployedTicks = 0;
        // Vertical motion is kept so that applyStoppedPhysics can finish any fall still in
        // progress.
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        this.f_19794_ = false;
        this.f_19812_ = true;

        // The sound pitch varies from 0.92 up to 1.04.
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

            this.spawnInitialCenterBurst(serverLevel);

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
     * Returns 0 at deployment, 0.5 at 40 ticks, and stays at 1 from 80 ticks onward.
     */
    private double getExpansionProgress() {
        return Mth.m_14008_((double) this.deployedTicks / SMOKE_EXPAND_TICKS, 0.0D, 1.0D);
    }

    /**
     * Smoothstep easing makes the radius grow slowly at first and last. For example, linear 0.25
     * gives 0.156 and a radius of about 1.15, and linear 0.5 gives a radius of 3.125.
     */
    private double getCurrentParticleRadius() {
        double linear = this.getExpansionProgress();
        double smooth = linear * linear * (3.0D - 2.0D * linear);
        return 0.25D + (MAX_PARTICLE_RADIUS - 0.25D) * smooth;
    }

    /**
     * Splits the stored 24-bit colour into components with SmokeGrenadeColor and passes the scale
     * through unchanged.
     */
    private SmokeParticleOptions getSmokeParticle(float scale) {
        int color = this.getSmokeColor();
        return new SmokeParticleOptions(
                SmokeGrenadeColor.red(color),
                SmokeGrenadeColor.green(color),
                SmokeGrenadeColor.blue(color),
                scale
        );
    }

    /**
     * Builds one packet and sends the same instance to each ServerPlayer returned by
     * level.m_6907_(). The offsets and speed are narrowed to float, and there is no distance
     * filter here.
     */
    private void sendSmokeParticles(
            ServerLevel level,
            SmokeParticleOptions options,
            double x,
            double y,
            double z,
            int count,
            double deltaX,
            double deltaY,
            double deltaZ,
            double speed
    ) {
        ClientboundLevelParticlesPacket packet = new ClientboundLevelParticlesPacket(
                options,
                true,
                x,
                y,
                z,
                (float) deltaX,
                (float) deltaY,
                (float) deltaZ,
                (float) speed,
                count
        );

        for (ServerPlayer player : level.m_6907_()) {
            player.f_8906_.m_9829_(packet);
        }
    }

    /**
     * A server-only trail placed behind the grenade: 0.16 of a tick's motion back on every tick,
     * plus a second puff 0.26 back on every even value of f_19797_.
     */
    private void spawnFlightSparks() {
        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        Vec3 motion = this.m_20184_();

        double behindX = this.m_20185_() - motion.f_82479_ * 0.16D;
        double behindY = this.m_20186_() + 0.04D - motion.f_82480_ * 0.16D;
        double behindZ = this.m_20189_() - motion.f_82481_ * 0.16D;

        serverLevel.m_8767_(
                ParticleTypes.f_123756_,
                behindX,
                behindY,
                behindZ,
                2,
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
                    0.020D,
                    0.020D,
                    0.020D,
                    0.0010D
            );
        }
    }

    /**
     * Seven attempts within 0.35 of the centre. Vertical spread is squashed to 25% and lifted 0.5,
     * and blocked spots are skipped.
     */
    private void spawnInitialCenterBurst(ServerLevel level) {
        for (int i = 0; i < INITIAL_CENTER_SMOKE_COUNT; i++) {
            double offset = this.f_19796_.m_188500_() * 0.35D;
            Vec3 offsetPos = this.randomSphereOffset(offset);

            Vec3 spawnPos = new Vec3(
                    this.m_20185_() + offsetPos.f_82479_,
                    this.m_20186_() + 0.5D + offsetPos.f_82480_ * 0.25D,
                    this.m_20189_() + offsetPos.f_82481_
            );

            if (!this.hasClearSmokePath(level, spawnPos)) {
                continue;
            }

            this.sendSmokeParticles(
                    level,
                    this.getSmokeParticle(1.55F),
                    spawnPos.f_82479_,
                    spawnPos.f_82480_,
                    spawnPos.f_82481_,
                    1,
                    0.020D,
                    0.025D,
                    0.020D,
                    0.004D
            );
        }
    }

    private void spawnDenseSmokeFromCenter(ServerLevel level) {
        double progress = this.getExpansionProgress();
        double radius = this.getCurrentParticleRadius();

        // The count tiers follow progress. Below 20 ticks the counts are 11 centre, 6 inner and 0
        // outer. From 20 to 27 ticks they are 11, 6 and 2. From 28 to 51 ticks they are 3, 6 and
        // 2. From 52 ticks onward they are 3, 2 and 2.
        int centerCount = CENTER_SMOKE_COUNT + (progress < 0.35D ? 8 : 0);
        int innerCount = INNER_SMOKE_COUNT + (progress < 0.65D ? 4 : 0);
        int outerCount = OUTER_SMOKE_COUNT + (progress < 0.25D ? -OUTER_SMOKE_COUNT : 0);

        for (int i = 0; i < centerCount; i++) {
            // The centre cluster is 30% of the radius, capped at 0.75. For example, a radius of
            // 3.125 gives 0.9375, which is capped to 0.75.
            double centerRadius = Math.min(0.75D, radius * 0.3D);
            Vec3 offset = this.randomSphereOffset(centerRadius);

            Vec3 spawnPos = new Vec3(
                    this.m_20185_() + offset.f_82479_,
                    this.m_20186_() + 0.55D + offset.f_82480_ * 0.35D,
                    this.m_20189_() + offset.f_82481_
            );

            if (!this.hasClearSmokePath(level, spawnPos)) {
                continue;
            }

            this.sendSmokeParticles(
                    level,
                    this.getSmokeParticle(1.65F),
                    spawnPos.f_82479_,
                    spawnPos.f_82480_,
                    spawnPos.f_82481_,
                    1,
                    0.025D,
                    0.035D,
                    0.025D,
                    0.004D
            );
        }

        for (int i = 0; i < innerCount; i++) {
            // Inner puffs fall between 15% and 70% of the current radius, with vertical spread
            // scaled to 55% and lifted 0.75.
            double innerRadius = radius * (0.15D + this.f_19796_.m_188500_() * 0.55D);
            Vec3 offset = this.randomSphereOffset(innerRadius);

            Vec3 spawnPos = new Vec3(
                    this.m_20185_() + offset.f_82479_,
                    this.m_20186_() + 0.75D + offset.f_82480_ * 0.55D,
                    this.m_20189_() + offset.f_82481_
            );

            if (!this.hasClearSmokePath(level, spawnPos)) {
                continue;
            }

            this.sendSmokeParticles(
                    level,
                    this.getSmokeParticle(1.75F),
                    spawnPos.f_82479_,
                    spawnPos.f_82480_,
                    spawnPos.f_82481_,
                    1,
                    0.030D,
                    0.030D,
                    0.030D,
                    0.0035D
            );
        }

        for (int i = 0; i < outerCount; i++) {
            // Outer puffs sit on a shell from 55% to 100% of the radius, flattened to 72%
            // vertically and lifted 1.0.
            Vec3 shellOffset = this.randomSphereShellOffset(radius);

            Vec3 spawnPos = new Vec3(
                    this.m_20185_() + shellOffset.f_82479_,
                    this.m_20186_() + 1.0D + shellOffset.f_82480_ * 0.72D,
                    this.m_20189_() + shellOffset.f_82481_
            );

            if (!this.hasClearSmokePath(level, spawnPos)) {
                continue;
            }

            this.sendSmokeParticles(
                    level,
                    this.getSmokeParticle(1.85F),
                    spawnPos.f_82479_,
                    spawnPos.f_82480_,
                    spawnPos.f_82481_,
                    1,
                    0.035D,
                    0.025D,
                    0.035D,
                    0.003D
            );
        }
    }

    /**
     * Sparks fall in a disc of radius up to 0.75 around the grenade, at 0.18 to 0.43 above its
     * base, and are filtered by the same line-of-sight check as the smoke.
     */
    private void spawnStopSparks(ServerLevel level) {
        for (int i = 0; i < SPARK_PARTICLE_COUNT; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double radius = this.f_19796_.m_188500_() * 0.75D;

            Vec3 spawnPos = new Vec3(
                    this.m_20185_() + Math.cos(angle) * radius,
                    this.m_20186_() + 0.18D + this.f_19796_.m_188500_() * 0.25D,
                    this.m_20189_() + Math.sin(angle) * radius
            );

            if (!this.hasClearSmokePath(level, spawnPos)) {
                continue;
            }

            level.m_8767_(
                    ParticleTypes.f_123756_,
                    spawnPos.f_82479_,
                    spawnPos.f_82480_,
                    spawnPos.f_82481_,
                    1,
                    0.025D,
                    0.060D,
                    0.025D,
                    0.0015D
            );
        }
    }

    /**
     * Picks a point uniformly within a ball. acos(2u - 1) makes the directions uniform over the
     * sphere, and the cube root of a random value spreads points evenly by volume instead of
     * crowding the centre.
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
     * Uses the same uniform direction, but the distance is uniform between 55% and 100% of radius
     * rather than weighted by volume.
     */
    private Vec3 randomSphereShellOffset(double radius) {
        double theta = Math.PI * 2.0D * this.f_19796_.m_188500_();
        double phi = Math.acos(2.0D * this.f_19796_.m_188500_() - 1.0D);

        double shell = 0.55D + this.f_19796_.m_188500_() * 0.45D;
        double r = radius * shell;

        double x = r * Math.sin(phi) * Math.cos(theta);
        double y = r * Math.cos(phi);
        double z = r * Math.sin(phi) * Math.sin(theta);

        return new Vec3(x, y, z);
    }

    /**
     * Traces from 0.65 above the grenade to the target against block collision shapes, ignoring
     * fluids. A spot passes if nothing is hit or the hit lands close to the target (m_82557_ below
     * 0.1), which keeps smoke from appearing behind walls.
     */
    private boolean hasClearSmokePath(ServerLevel level, Vec3 target) {
        Vec3 source = new Vec3(
                this.m_20185_(),
                this.m_20186_() + 0.65D,
                this.m_20189_()
        );

        HitResult hitResult = level.m_45547_(
                new ClipContext(
                        source,
                        target,
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        this
                )
        );

        return hitResult.m_6662_() == HitResult.Type.MISS
                || hitResult.m_82450_().m_82557_(target) < 0.1D;
    }

    private void destroyGlassPanesInPath() {
        if (this.m_9236_().f_46443_ || this.isDeployed()) {
            return;
        }

        // The bounds are widened by 0.12 on every side and floored to block coordinates. Every
        // block in the inclusive range is tested, so a small box near x = 10.9 checks both x = 10
        // and x = 11.
        AABB area = this.m_20191_().m_82400_(0.12D);

        int minX = Mth.m_14107_(area.f_82288_);
        int minY = Mth.m_14107_(area.f_82289_);
        int minZ = Mth.m_14107_(area.f_82290_);
        int maxX = Mth.m_14107_(area.f_82291_);
        int maxY = Mth.m_14107_(area.f_82292_);
        int maxZ = Mth.m_14107_(area.f_82293_);

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    this.tryBreakGlassPane(new BlockPos(x, y, z));
                }
            }
        }
    }

    private boolean tryBreakGlassPane(BlockPos pos) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }

        BlockState state = serverLevel.m_8055_(pos);

        // Only blocks in the Forge glass-pane tag are broken. Each one broken plays its own sound.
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

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Both counters are saved alongside the synced values, so a reload keeps the ground
        // countdown and the remaining smoke time.
        compound.m_128405_("SmokeColor", this.getSmokeColor());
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

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);

        // The colour is only applied when present. Otherwise the default from m_8097_ stays, and a
        // loaded value is masked again by setSmokeColor.
        if (compound.m_128441_("SmokeColor")) {
            this.setSmokeColor(compound.m_128451_("SmokeColor"));
        }

        this.setDeployed(compound.m_128471_("Deployed"));
        this.setTouchedGround(compound.m_128471_("TouchedGround"));
        this.setLanded(compound.m_128471_("Landed"));
        this.setBounced(compound.m_128471_("Bounced"));
        this.deployedTicks = compound.m_128451_("DeployedTicks");
        this.groundTicks = compound.m_128451_("GroundTicks");
        // The rest pose is written straight into the synced data, bypassing
        // saveFinalLandedRotation, so no new random roll or pitch is rolled on load.
        this.f_19804_.m_135381_(LANDED_YAW, compound.m_128457_("LandedYaw"));
        this.f_19804_.m_135381_(LANDED_PITCH, compound.m_128457_("LandedPitch"));
        this.f_19804_.m_135381_(LANDED_ROLL, compound.m_128457_("LandedRoll"));
    }
}
