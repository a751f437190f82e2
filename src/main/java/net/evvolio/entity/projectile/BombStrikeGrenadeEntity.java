/*
 * Runs a thrown grenade that flies under its own gravity, breaks glass blocks and glass panes
 * along its path, bounces hard once off a block or entity and then loses speed through friction.
 * Once it is slow enough, or has been in contact long enough, landSignalMarker freezes it at a
 * stored signal position. While frozen, each m_8119_ call sends red smoke, sparks and a periodic
 * sound from that point, builds a SmallBombEntity high above a random nearby spot once after
 * STRIKE_DELAY_TICKS, and calls m_146870_ at MAX_SIGNAL_TICKS. The landed flag and rotations live
 * in synced entity data so both sides read them; the other state is plain fields, written to and
 * read back from the tag.
 */
package net.evvolio.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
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
import net.minecraftforge.network.NetworkHooks;
import net.evvolio.entity.explosiv.SmallBombEntity;
import net.evvolio.registry.ModEntities;
import net.evvolio.registry.ModItems;
import net.evvolio.registry.ModParticles;
import net.evvolio.registry.ModSounds;
import net.evvolio.util.ProjectileGlassBreaker;

public class BombStrikeGrenadeEntity extends ThrowableItemProjectile {

    /**
     * Switched on only by landSignalMarker and by loading; while true, m_7139_ returns zero,
     * m_20068_ returns true and m_8119_ takes the marker path.
     */
    private static final EntityDataAccessor<Boolean> LANDED =
            SynchedEntityData.m_135353_(BombStrikeGrenadeEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Together with the next two accessors, holds the rotation captured by
     * saveFinalLandedRotation, which the marker path reapplies on every call so the resting
     * grenade keeps one orientation.
     */
    private static final EntityDataAccessor<Float> LANDED_YAW =
            SynchedEntityData.m_135353_(BombStrikeGrenadeEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Float> LANDED_PITCH =
            SynchedEntityData.m_135353_(BombStrikeGrenadeEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Float> LANDED_ROLL =
            SynchedEntityData.m_135353_(BombStrikeGrenadeEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Accumulated roll in degrees, added to by updateRollingRotation and never wrapped, so it
     * keeps growing while the grenade moves.
     */
    private static final EntityDataAccessor<Float> ROLL =
            SynchedEntityData.m_135353_(BombStrikeGrenadeEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Returned by m_7139_ until the grenade lands, then replaced by zero.
     */
    private static final float GRAVITY = 0.085F;

    /**
     * Counted in marker updates from landing, so with these values the bomb is built 120 updates
     * after landing and the marker ends at 260.
     */
    private static final int STRIKE_DELAY_TICKS = 120;
    private static final int MAX_SIGNAL_TICKS = 260;
    /**
     * Radius in blocks of the disc around the signal block in which the bomb's x and z are picked.
     */
    private static final int RANDOM_STRIKE_RADIUS = 7;
    /**
     * Added to the signal block's y, but capped at m_151558_() minus 8; a signal at y 64 gives
     * min(that cap, 464).
     */
    private static final int BOMB_SPAWN_HEIGHT = 400;

    /**
     * First-bounce factors: horizontal velocity is halved and vertical speed keeps 28 percent,
     * e.g. a vertical speed of -0.5 rebounds at 0.14.
     */
    private static final double FIRST_BOUNCE_HORIZONTAL = 0.50;
    private static final double FIRST_BOUNCE_VERTICAL = 0.28;
    /**
     * Used only by bounceFromBlock once the first bounce has been spent.
     */
    private static final double AFTER_BOUNCE_FRICTION = 0.62;
    /**
     * Applied to horizontal speed on each ground update after the first bounce: 0.4 falls to
     * 0.304, then about 0.231.
     */
    private static final double GROUND_FRICTION = 0.76;
    /**
     * Applied to the whole velocity only before the first contact; after that, no extra drag is
     * added in the air.
     */
    private static final double AIR_DRAG = 0.985;
    /**
     * A squared speed, so the stop threshold is a speed of about 0.095 blocks per update.
     */
    private static final double STOP_SPEED_SQR = 0.009;

    /**
     * Set by the first ground contact, block bounce or entity hit and never cleared; it starts
     * groundTicks and ends the air drag.
     */
    private boolean touchedGround = false;
    /**
     * Makes the strong rebound happen once; later contacts use the friction branches.
     */
    private boolean bounced = false;
    /**
     * Guards callBombStrike so each grenade builds a single bomb, including after a reload.
     */
    private boolean strikeCalled = false;

    /**
     * Counts m_8119_ calls after the first contact and drives the fallback landing checks.
     */
    private int groundTicks = 0;
    /**
     * Restarted at zero by landSignalMarker and used for every schedule on the marker path.
     */
    private int signalTicks = 0;

    /**
     * Passed on to the bomb; setBombKg keeps it at 1 or more, while loading restores the stored
     * value as it is.
     */
    private float bombKg = 100.0F;

    /**
     * Fixed at landing; the marker path moves the entity back to these coordinates each update,
     * and all smoke, sparks and the strike are centered here.
     */
    private double signalX;
    private double signalY;
    private double signalZ;

    public BombStrikeGrenadeEntity(EntityType<? extends BombStrikeGrenadeEntity> type, Level level) {
        super(type, level);
    }

    public BombStrikeGrenadeEntity(Level level, LivingEntity livingEntity) {
        super(ModEntities.BOMB_STRIKE_GRENADE.get(), livingEntity, level);
    }

    public BombStrikeGrenadeEntity(Level level, double x, double y, double z) {
        super(ModEntities.BOMB_STRIKE_GRENADE.get(), x, y, z, level);
    }

    /**
     * Gives each of the five synced accessors its starting value through m_135372_, which must
     * happen before any getter or setter below reads or writes them.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();

        this.f_19804_.m_135372_(LANDED, false);
        this.f_19804_.m_135372_(LANDED_YAW, 0.0F);
        this.f_19804_.m_135372_(LANDED_PITCH, 0.0F);
        this.f_19804_.m_135372_(LANDED_ROLL, 0.0F);
        this.f_19804_.m_135372_(ROLL, 0.0F);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.BOMB_STRIKE_GRENADE.get();
    }

    /**
     * Dropping to zero once landed keeps the frozen marker from gaining downward speed.
     */
    @Override
    protected float m_7139_() {
        if (this.isLanded()) {
            return 0.0F;
        }

        return GRAVITY;
    }

    @Override
    public boolean m_20068_() {
        return this.isLanded() || super.m_20068_();
    }

    /**
     * Clamps the weight from below, e.g. 0 or -5 becomes 1, while 250 stays 250.
     */
    public void setBombKg(float bombKg) {
        this.bombKg = Math.max(1.0F, bombKg);
    }

    public float getBombKg() {
        return this.bombKg;
    }

    public boolean isLanded() {
        return this.f_19804_.m_135370_(LANDED);
    }

    private void setLanded(boolean landed) {
        this.f_19804_.m_135381_(LANDED, landed);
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

    public float getRoll() {
        return this.f_19804_.m_135370_(ROLL);
    }

    private void setRoll(float roll) {
        this.f_19804_.m_135381_(ROLL, roll);
    }

    /**
     * Landed grenades skip the base update entirely. In flight, glass is cleared first, then the
     * velocity left by super.m_8119_ is reshaped, so bounce and friction take effect on the next
     * movement; rotations are computed from that reshaped velocity.
     */
    @Override
    public void m_8119_() {
        if (this.isLanded()) {
            this.tickStaticSignalMarker();
            return;
        }

        super.m_8119_();

        ProjectileGlassBreaker.destroyGlassInPath(this, 0.12D);
        destroyGlassPanesInPath();

        applyBounceAndRollingPhysics();
        updateFlightRotation();
        updateRollingRotation();

        if (!this.m_9236_().f_46443_) {
            spawnFlightSparks();
        }

        if (this.touchedGround) {
            this.groundTicks++;

            Vec3 delta = this.m_20184_();

            // Normal landing: after more than 10 ground updates with squared speed at or below
            // 0.009; e.g. groundTicks 11 with 0.005 lands.
            if (this.groundTicks > 10 && delta.m_82556_() <= STOP_SPEED_SQR) {
                landSignalMarker();
            }

            // Fallback landing so a grenade that keeps sliding still stops, e.g. squared speed
            // 0.02 keeps it moving until groundTicks reaches 46; a second call in the same update
            // returns early because LANDED is already set.
            if (this.groundTicks > 45) {
                landSignalMarker();
            }
        }
    }

    /**
     * Zero velocity, m_20242_(true) and the two flags are reapplied on every call, and the yaw and
     * pitch, together with f_19859_ and f_19860_, are reset from the synced landed values.
     * Everything after the f_46443_ check runs only on the other side: with signalTicks counted
     * from landing, stop sparks are tried at 12, 24 and so on, the strike happens once at 120, and
     * m_146870_ is called at 260.
     */
    private void tickStaticSignalMarker() {
        this.signalTicks++;

        this.m_20256_(Vec3.f_82478_);
        this.m_20242_(true);
        this.f_19794_ = true;
        this.f_19812_ = false;

        this.m_146922_(this.getLandedYaw());
        this.m_146926_(this.getLandedPitch());
        this.f_19859_ = this.getLandedYaw();
        this.f_19860_ = this.getLandedPitch();

        if (this.m_9236_().f_46443_) {
            return;
        }

        this.m_6034_(this.signalX, this.signalY, this.signalZ);

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            spawnRedSignalSmoke(serverLevel);

            if (this.signalTicks % 12 == 0) {
                spawnStopSparks(serverLevel);
            }

            if (!this.strikeCalled && this.signalTicks >= STRIKE_DELAY_TICKS) {
                this.strikeCalled = true;
                callBombStrike(serverLevel);
            }
        }

        if (this.signalTicks >= MAX_SIGNAL_TICKS) {
            this.m_146870_();
        }
    }

    /**
     * Runs only while m_20096_ is true or before the first contact. A first contact with vertical
     * speed above 0.045 rebounds, e.g. (0.4, -0.5, 0.2) becomes (0.2, 0.14, 0.1); softer or later
     * contacts keep the vertical speed and scale horizontal speed by 0.76. The early return keeps
     * the air drag from also applying on ground updates.
     */
    private void applyBounceAndRollingPhysics() {
        Vec3 delta = this.m_20184_();

        if (this.m_20096_()) {
            this.touchedGround = true;

            if (!this.bounced && Math.abs(delta.f_82480_) > 0.045D) {
                this.bounced = true;

                this.m_20334_(
                        delta.f_82479_ * FIRST_BOUNCE_HORIZONTAL,
                        Math.abs(delta.f_82480_) * FIRST_BOUNCE_VERTICAL,
                        delta.f_82481_ * FIRST_BOUNCE_HORIZONTAL
                );
            } else {
                this.m_20334_(
                        delta.f_82479_ * GROUND_FRICTION,
                        delta.f_82480_,
                        delta.f_82481_ * GROUND_FRICTION
                );
            }

            return;
        }

        if (!this.touchedGround) {
            this.m_20256_(delta.m_82490_(AIR_DRAG));
        }
    }

    /**
     * Yaw is m_14136_ of the x and z velocity and pitch is m_14136_ of y against horizontal speed,
     * both converted from radians to degrees. Near-zero velocity is skipped so the last
     * orientation stays instead of being computed from a vanishing vector. The previous-rotation
     * fields are set equal to the new ones.
     */
    private void updateFlightRotation() {
        Vec3 delta = this.m_20184_();

        if (delta.m_82556_() < 0.000001D) {
            return;
        }

        double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);

        float targetYaw = (float) (Mth.m_14136_(delta.f_82479_, delta.f_82481_) * (180.0D / Math.PI));
        float targetPitch = (float) (Mth.m_14136_(delta.f_82480_, horizontal) * (180.0D / Math.PI));

        this.m_146922_(targetYaw);
        this.m_146926_(targetPitch);

        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    /**
     * Speed times 42 is passed through m_14008_ with bounds 3 and 28, e.g. speed 0.3 gives 12.6
     * degrees per update. The sign flips when x plus z velocity is negative. Speeds below 0.015
     * leave the roll unchanged.
     */
    private void updateRollingRotation() {
        Vec3 delta = this.m_20184_();
        double speed = delta.m_82553_();

        if (speed < 0.015D) {
            return;
        }

        float rollSpeed = (float) Mth.m_14008_(speed * 42.0D, 3.0D, 28.0D);

        if (delta.f_82479_ + delta.f_82481_ < 0.0D) {
            rollSpeed *= -1.0F;
        }

        this.setRoll(this.getRoll() + rollSpeed);
    }

    /**
     * Copies the current yaw, pitch and roll into the synced landed values so the other side
     * receives the frozen orientation, and also sets the previous-rotation fields to match.
     */
    private void saveFinalLandedRotation() {
        float landedYaw = this.m_146908_();
        float landedPitch = this.m_146909_();
        float landedRoll = this.getRoll();

        this.f_19804_.m_135381_(LANDED_YAW, landedYaw);
        this.f_19804_.m_135381_(LANDED_PITCH, landedPitch);
        this.f_19804_.m_135381_(LANDED_ROLL, landedRoll);

        this.m_146922_(landedYaw);
        this.m_146926_(landedPitch);

        this.f_19859_ = landedYaw;
        this.f_19860_ = landedPitch;
    }

    /**
     * A broken glass block does not stop the grenade: it is moved ahead by 1.15 times its velocity
     * and keeps 97 percent of its speed, e.g. (0.6, 0, 0) jumps 0.69 ahead and continues at 0.582,
     * and f_19812_ is set. Any other block hit bounces, and entity hits go to m_5790_.
     */
    @Override
    protected void m_6532_(HitResult result) {
        if (result instanceof BlockHitResult blockHit) {
            // Glass broken: keep flying through it with slightly reduced speed
            if (ProjectileGlassBreaker.tryBreakGlass(this, blockHit.m_82425_())) {
                Vec3 delta = this.m_20184_();

                this.m_6034_(
                        this.m_20185_() + delta.f_82479_ * 1.15D,
                        this.m_20186_() + delta.f_82480_ * 1.15D,
                        this.m_20189_() + delta.f_82481_ * 1.15D
                );

                this.m_20256_(delta.m_82490_(0.97D));
                this.f_19812_ = true;
                return;
            }

            bounceFromBlock(blockHit);
            return;
        }

        if (result instanceof EntityHitResult entityHitResult) {
            this.m_5790_(entityHitResult);
        }
    }

    /**
     * The axis of the hit face picks the component to reverse. On a first bounce, a face on the X
     * axis turns (0.8, -0.2, 0.1) into (-0.4, -0.056, 0.05), and a Y face sends the grenade up or
     * down depending on the sign of m_122430_. Later hits keep 62 percent horizontally, and
     * vertical speed is cut to 15 percent on side faces or zeroed on Y faces. The grenade lands at
     * once if the result is slow enough.
     */
    private void bounceFromBlock(BlockHitResult result) {
        this.touchedGround = true;

        Vec3 delta = this.m_20184_();

        if (!this.bounced) {
            this.bounced = true;

            switch (result.m_82434_().m_122434_()) {
                case X -> this.m_20334_(
                        -delta.f_82479_ * FIRST_BOUNCE_HORIZONTAL,
                        delta.f_82480_ * FIRST_BOUNCE_VERTICAL,
                        delta.f_82481_ * FIRST_BOUNCE_HORIZONTAL
                );

                case Y -> {
                    if (result.m_82434_().m_122430_() > 0) {
                        this.m_20334_(
                                delta.f_82479_ * FIRST_BOUNCE_HORIZONTAL,
                                Math.abs(delta.f_82480_) * FIRST_BOUNCE_VERTICAL,
                                delta.f_82481_ * FIRST_BOUNCE_HORIZONTAL
                        );
                    } else {
                        this.m_20334_(
                                delta.f_82479_ * FIRST_BOUNCE_HORIZONTAL,
                                -Math.abs(delta.f_82480_) * FIRST_BOUNCE_VERTICAL,
                                delta.f_82481_ * FIRST_BOUNCE_HORIZONTAL
                        );
                    }
                }

                case Z -> this.m_20334_(
                        delta.f_82479_ * FIRST_BOUNCE_HORIZONTAL,
                        delta.f_82480_ * FIRST_BOUNCE_VERTICAL,
                        -delta.f_82481_ * FIRST_BOUNCE_HORIZONTAL
                );
            }
        } else {
            switch (result.m_82434_().m_122434_()) {
                case X -> this.m_20334_(
                        -delta.f_82479_ * AFTER_BOUNCE_FRICTION,
                        delta.f_82480_ * 0.15D,
                        delta.f_82481_ * AFTER_BOUNCE_FRICTION
                );

                case Y -> this.m_20334_(
                        delta.f_82479_ * AFTER_BOUNCE_FRICTION,
                        0.0D,
                        delta.f_82481_ * AFTER_BOUNCE_FRICTION
                );

                case Z -> this.m_20334_(
                        delta.f_82479_ * AFTER_BOUNCE_FRICTION,
                        delta.f_82480_ * 0.15D,
                        -delta.f_82481_ * AFTER_BOUNCE_FRICTION
                );
            }
        }

        updateRollingRotation();

        if (this.m_20184_().m_82556_() <= STOP_SPEED_SQR) {
            landSignalMarker();
        }
    }

    /**
     * Landed grenades ignore entity hits, and the 1.0 damage is dealt only to living targets and
     * only where f_46443_ is not set. A first hit reverses horizontal speed at 40 percent and
     * sends it up at least 0.10, e.g. (0.5, -0.3, 0) becomes (-0.2, 0.10, 0); later hits keep 30
     * percent horizontally with no vertical speed.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        if (this.isLanded()) {
            return;
        }

        if (!this.m_9236_().f_46443_ && result.m_82443_() instanceof LivingEntity livingEntity) {
            livingEntity.m_6469_(
                    this.m_269291_().m_269390_(this, this.m_19749_()),
                    1.0F
            );
        }

        Vec3 delta = this.m_20184_();

        if (!this.bounced) {
            this.bounced = true;

            this.m_20334_(
                    -delta.f_82479_ * 0.40D,
                    Math.max(0.10D, delta.f_82480_ * FIRST_BOUNCE_VERTICAL),
                    -delta.f_82481_ * 0.40D
            );
        } else {
            this.m_20334_(
                    delta.f_82479_ * 0.30D,
                    0.0D,
                    delta.f_82481_ * 0.30D
            );
        }

        this.touchedGround = true;
        updateRollingRotation();
    }

    /**
     * The single move from flight to marker state, done only where f_46443_ is not set and only
     * once. The rotation is saved before LANDED is set so the first marker update already reads
     * the final orientation. The position, zeroed velocity and flags are fixed here, then a sound,
     * three smoke particles and six sparks mark the moment.
     */
    private void landSignalMarker() {
        if (this.isLanded() || this.m_9236_().f_46443_) {
            return;
        }

        saveFinalLandedRotation();

        this.setLanded(true);
        this.touchedGround = true;
        this.signalTicks = 0;

        this.signalX = this.m_20185_();
        this.signalY = this.m_20186_();
        this.signalZ = this.m_20189_();

        this.m_6034_(this.signalX, this.signalY, this.signalZ);

        this.m_20256_(Vec3.f_82478_);
        this.m_20242_(true);
        this.f_19794_ = true;
        this.f_19812_ = false;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_6263_(
                    null,
                    this.signalX,
                    this.signalY,
                    this.signalZ,
                    ModSounds.GRENADE_EXPLODE_1.get(),
                    SoundSource.BLOCKS,
                    1.10F,
                    0.82F + this.f_19796_.m_188501_() * 0.12F
            );

            spawnInitialRedSmokeBurst(serverLevel);

            serverLevel.m_8767_(
                    ParticleTypes.f_123756_,
                    this.signalX,
                    this.signalY + 0.15D,
                    this.signalZ,
                    6,
                    0.18D,
                    0.10D,
                    0.18D,
                    0.0015D
            );
        }
    }

    /**
     * Three particles built with the initial settings, which spread wider and rise a little slower
     * than the steady ones.
     */
    private void spawnInitialRedSmokeBurst(ServerLevel level) {
        for (int i = 0; i < 3; i++) {
            spawnSmokeFromGrenade(level, true);
        }
    }

    /**
     * Emission tapers over time: 2 smoke particles per update before signalTicks 35, 1 until 100,
     * then only on even counts, e.g. 101 gives none and 102 gives one. Sparks are tried every 12
     * updates and a quiet sound plays every 48.
     */
    private void spawnRedSignalSmoke(ServerLevel level) {
        int particles;

        if (this.signalTicks < 35) {
            particles = 2;
        } else if (this.signalTicks < 100) {
            particles = 1;
        } else {
            particles = this.signalTicks % 2 == 0 ? 1 : 0;
        }

        for (int i = 0; i < particles; i++) {
            spawnSmokeFromGrenade(level, false);
        }

        if (this.signalTicks % 12 == 0) {
            spawnSignalSparks(level);
        }

        if (this.signalTicks % 48 == 0) {
            level.m_6263_(
                    null,
                    this.signalX,
                    this.signalY,
                    this.signalZ,
                    SoundEvents.f_11937_,
                    SoundSource.BLOCKS,
                    0.08F,
                    1.62F + this.f_19796_.m_188501_() * 0.14F
            );
        }
    }

    /**
     * Each particle starts at a random angle within a small ring above the signal point, moves
     * outward along that angle and rises. On top of that comes drift whose direction turns 0.035
     * radians per update (a full turn in about 180) and whose strength grows from 0.008 to 0.016
     * by signalTicks 80, e.g. 0.012 at 40.
     */
    private void spawnSmokeFromGrenade(ServerLevel level, boolean initial) {
        double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
        double spread = initial ? this.f_19796_.m_188500_() * 0.040D : this.f_19796_.m_188500_() * 0.026D;
        double horizontalSpeed = initial ? 0.0025D + this.f_19796_.m_188500_() * 0.0025D : 0.0015D + this.f_19796_.m_188500_() * 0.0015D;
        double verticalSpeed = initial ? 0.080D + this.f_19796_.m_188500_() * 0.016D : 0.092D + this.f_19796_.m_188500_() * 0.018D;

        // Slowly rotating drift that strengthens over the first 80 ticks
        double windAngle = this.signalTicks * 0.035D;
        double windStrength = 0.008D + Math.min(1.0D, this.signalTicks / 80.0D) * 0.008D;

        double xPos = this.signalX + Math.cos(angle) * spread;
        double yPos = this.signalY + 0.16D + this.f_19796_.m_188500_() * 0.035D;
        double zPos = this.signalZ + Math.sin(angle) * spread;

        double xSpeed = Math.cos(angle) * horizontalSpeed + Math.sin(windAngle) * windStrength;
        double ySpeed = verticalSpeed;
        double zSpeed = Math.sin(angle) * horizontalSpeed + Math.cos(windAngle) * windStrength;

        // Count 0 makes the offsets act as the particle's velocity
        sendForcedParticles(
                level,
                ModParticles.RED_SIGNAL_SMOKE.get(),
                xPos,
                yPos,
                zPos,
                0,
                xSpeed,
                ySpeed,
                zSpeed,
                1.0D
        );
    }

    /**
     * Fires about 35 percent of the time, placing one spark up to 0.22 blocks out and 0.18 to 0.42
     * above the signal point.
     */
    private void spawnSignalSparks(ServerLevel level) {
        if (this.f_19796_.m_188501_() > 0.35F) {
            return;
        }

        double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
        double spark = this.f_19796_.m_188500_() * 0.22D;
        double yStart = 0.18D + this.f_19796_.m_188500_() * 0.24D;

        level.m_8767_(
                ParticleTypes.f_123756_,
                this.signalX + Math.cos(angle) * spark,
                this.signalY + yStart,
                this.signalZ + Math.sin(angle) * spark,
                1,
                0.016D,
                0.035D,
                0.016D,
                0.001D
        );
    }

    /**
     * Only on even values of f_19797_; the spark sits 0.16 of the current velocity behind the
     * grenade, so it trails the direction of travel.
     */
    private void spawnFlightSparks() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (this.f_19797_ % 2 != 0) {
            return;
        }

        Vec3 motion = this.m_20184_();

        serverLevel.m_8767_(
                ParticleTypes.f_123756_,
                this.m_20185_() - motion.f_82479_ * 0.16D,
                this.m_20186_() + 0.04D - motion.f_82480_ * 0.16D,
                this.m_20189_() - motion.f_82481_ * 0.16D,
                1,
                0.010D,
                0.010D,
                0.010D,
                0.001D
        );
    }

    /**
     * Fires about 45 percent of the time, then drops the spark if blocks stand between the
     * grenade's top and the chosen point.
     */
    private void spawnStopSparks(ServerLevel level) {
        if (this.f_19796_.m_188501_() > 0.45F) {
            return;
        }

        double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
        double spark = this.f_19796_.m_188500_() * 0.35D;
        double yStart = 0.18D + this.f_19796_.m_188500_() * 0.20D;

        Vec3 sparkPos = new Vec3(
                this.signalX + Math.cos(angle) * spark,
                this.signalY + yStart,
                this.signalZ + Math.sin(angle) * spark
        );

        if (!hasClearSmokePath(level, sparkPos)) {
            return;
        }

        level.m_8767_(
                ParticleTypes.f_123756_,
                sparkPos.f_82479_,
                sparkPos.f_82480_,
                sparkPos.f_82481_,
                1,
                0.015D,
                0.035D,
                0.015D,
                0.001D
        );
    }

    /**
     * The square root of the random value spreads points evenly over the disc area instead of
     * crowding them at the center, e.g. a draw of 0.25 gives distance 3.5 blocks. The disc is
     * centered on the middle of the signal block. The bomb gets a small downward speed of 0.035
     * and the grenade's weight before it is passed to m_7967_.
     */
    private void callBombStrike(ServerLevel serverLevel) {
        BlockPos target = BlockPos.m_274561_(this.signalX, this.signalY, this.signalZ);

        // Uniformly distributed point within the strike radius
        double angle = serverLevel.f_46441_.m_188500_() * Math.PI * 2.0D;
        double distance = Math.sqrt(serverLevel.f_46441_.m_188500_()) * RANDOM_STRIKE_RADIUS;

        double bombX = target.m_123341_() + 0.5D + Math.cos(angle) * distance;
        double bombZ = target.m_123343_() + 0.5D + Math.sin(angle) * distance;

        int bombY = Math.min(
                serverLevel.m_151558_() - 8,
                target.m_123342_() + BOMB_SPAWN_HEIGHT
        );

        SmallBombEntity bomb = new SmallBombEntity(
                ModEntities.SMALL_BOMB.get(),
                serverLevel,
                bombX,
                bombY,
                bombZ
        );

        bomb.setBombKg(this.bombKg);
        bomb.m_20334_(0.0D, -0.035D, 0.0D);

        serverLevel.m_7967_(bomb);

        for (int i = 0; i < 2; i++) {
            spawnStopSparks(serverLevel);
        }
    }

    // Sends the particle to every player with the long-distance flag set
    private <T extends ParticleOptions> void sendForcedParticles(ServerLevel serverLevel, T particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double speed) {
        // One call per player with the flag true, forwarding count, offsets and speed unchanged.
        for (ServerPlayer player : serverLevel.m_6907_()) {
            serverLevel.m_8624_(
                    player,
                    particle,
                    true,
                    x,
                    y,
                    z,
                    count,
                    offsetX,
                    offsetY,
                    offsetZ,
                    speed
            );
        }
    }

    /**
     * Casts from 0.65 above the signal point to the particle, against block collision shapes with
     * fluids ignored. The path counts as clear when nothing is hit or when m_82557_ of the hit
     * point and the target is below 0.10.
     */
    private boolean hasClearSmokePath(ServerLevel level, Vec3 particlePos) {
        Vec3 start = new Vec3(
                this.signalX,
                this.signalY + 0.65D,
                this.signalZ
        );

        HitResult hit = level.m_45547_(
                new ClipContext(
                        start,
                        particlePos,
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        this
                )
        );

        return hit.m_6662_() == HitResult.Type.MISS || hit.m_82450_().m_82557_(particlePos) < 0.10D;
    }

    /**
     * Grows the bounding box by 0.12, floors both corners and checks every block in that inclusive
     * range; a box spanning x 10.3 to 10.55 becomes 10.18 to 10.67, so only column 10 is tested.
     */
    private void destroyGlassPanesInPath() {
        if (this.m_9236_().f_46443_ || this.isLanded()) {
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
                    tryBreakGlassPane(new BlockPos(x, y, z));
                }
            }
        }
    }

    /**
     * Only blocks carrying the glass-pane tag are affected; m_46953_ is called with true and this
     * grenade, followed by a glass sound with slightly varied pitch.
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
                0.80F,
                0.95F + this.f_19796_.m_188501_() * 0.15F
        );

        return true;
    }

    /**
     * Writes every field and synced value, so a grenade reloaded mid-flight or mid-signal keeps
     * its bounce state, timers and frozen orientation.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);

        tag.m_128379_("TouchedGround", this.touchedGround);
        tag.m_128379_("Landed", this.isLanded());
        tag.m_128379_("Bounced", this.bounced);
        tag.m_128379_("StrikeCalled", this.strikeCalled);

        tag.m_128405_("GroundTicks", this.groundTicks);
        tag.m_128405_("SignalTicks", this.signalTicks);

        tag.m_128350_("BombKg", this.bombKg);

        tag.m_128347_("SignalX", this.signalX);
        tag.m_128347_("SignalY", this.signalY);
        tag.m_128347_("SignalZ", this.signalZ);

        tag.m_128350_("LandedYaw", this.getLandedYaw());
        tag.m_128350_("LandedPitch", this.getLandedPitch());
        tag.m_128350_("LandedRoll", this.getLandedRoll());
        tag.m_128350_("Roll", this.getRoll());
    }

    /**
     * BombKg and Roll are read only when present, so a tag without them leaves the default weight
     * of 100 and the current roll in place.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);

        this.touchedGround = tag.m_128471_("TouchedGround");
        this.setLanded(tag.m_128471_("Landed"));
        this.bounced = tag.m_128471_("Bounced");
        this.strikeCalled = tag.m_128471_("StrikeCalled");

        this.groundTicks = tag.m_128451_("GroundTicks");
        this.signalTicks = tag.m_128451_("SignalTicks");

        if (tag.m_128441_("BombKg")) {
            this.bombKg = tag.m_128457_("BombKg");
        }

        this.signalX = tag.m_128459_("SignalX");
        this.signalY = tag.m_128459_("SignalY");
        this.signalZ = tag.m_128459_("SignalZ");

        this.f_19804_.m_135381_(LANDED_YAW, tag.m_128457_("LandedYaw"));
        this.f_19804_.m_135381_(LANDED_PITCH, tag.m_128457_("LandedPitch"));
        this.f_19804_.m_135381_(LANDED_ROLL, tag.m_128457_("LandedRoll"));

        if (tag.m_128441_("Roll")) {
            this.f_19804_.m_135381_(ROLL, tag.m_128457_("Roll"));
        }
    }

    /**
     * Uses NetworkHooks.getEntitySpawningPacket to build the spawn packet for this entity.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
