/*
 * A short-lived effect entity whose behaviour depends on its ArcType: sparks, smoke and shrapnel
 * fly under per-type gravity and drag while leaving particle trails, the rising smoke type streams
 * forced particles, the pressure wave travels invisibly until it goes too far or meets a hard
 * block, and the lamp-flicker type randomly rewrites the boolean property f_61443_ of the f_50261_
 * block it sits in. Gravity, drag and lifetime come from lookup methods keyed on the type. The
 * start position taken on the first tick drives both the shrapnel spread and the pressure-wave
 * range. Particles and block changes happen only when the level's f_46443_ flag is false, and
 * forced particles go to each player in the level one by one. Type, age, start point, range and
 * flicker power are saved and restored through the entity tag.
 */
package net.evvolio.entity.explosiv;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractGlassBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.evvolio.registry.ModParticles;

public class SparkArcEntity extends Entity {

    /**
     * Ticks lived; it is compared against the type's maximum life, and tick 1 also re-reads the
     * start position.
     */
    private int lifeTicks = 0;
    /**
     * SPARK is the default, kept by the single-argument constructor and used for unknown saved
     * ids.
     */
    private ArcType arcType = ArcType.SPARK;

    /**
     * Origin for the shrapnel spread and the pressure-wave range, replaced on the first tick by
     * the entity's actual position.
     */
    private double startX;
    private double startY;
    private double startZ;

    /**
     * Pressure-wave range in blocks; the setter clamps it to at least 1, but a loaded value is
     * taken as saved.
     */
    private double pressureWaveMaxDistance = 24.0D;
    /**
     * Flicker strength kept in 0..1 by its setter, which scales the chance that the lamp property
     * is set to true.
     */
    private double lampFlickerPower = 1.0D;

    /**
     * Each constant carries its own id, and that id is what gets saved, so the ids must stay
     * stable while the declaration order does not matter.
     */
    public enum ArcType {
        SPARK(0),
        SMOKE (1),
        SHRAPNEL(2),
        SMOKE_RISE(3),
        PRESSURE_WAVE(4),
        LAMP_FLICKER(5);

        private final int id;

        ArcType(int id) {
            this.id = id;
        }

        /**
         * Linear search over the constants; an id with no match, such as 9 or -1, yields SPARK.
         */
        public static ArcType byId(int id) {
            for (ArcType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return SPARK;
        }
    }

    public SparkArcEntity(EntityType<? extends SparkArcEntity> entityType, Level level) {
        super(entityType, level);
        // 关掉正常碰撞。少量火花/烟不需要复杂碰撞。
        this.f_19794_ = true;
    }

    /**
     * Start coordinates taken here are replaced by the real position on the first tick anyway.
     */
    public SparkArcEntity(EntityType<? extends SparkArcEntity> entityType, Level level, double x, double y, double z, ArcType arcType) {
        this(entityType, level);
        this.arcType = arcType;
        this.m_6034_(x, y, z);
        this.startX = x;
        this.startY = y;
        this.startZ = z;
    }

    public void setPressureWaveMaxDistance(double pressureWaveMaxDistance) {
        this.pressureWaveMaxDistance = Math.max(1.0D, pressureWaveMaxDistance);
    }

    /**
     * Example: 1.7 becomes 1.0 and -0.2 becomes 0.0.
     */
    public void setLampFlickerPower(double lampFlickerPower) {
        this.lampFlickerPower = Mth.m_14008_(lampFlickerPower, 0.0D, 1.0D);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        ++this.lifeTicks;
        // Recording the start on tick 1 also covers entities built with the shorter constructor,
        // whose start fields would otherwise stay at 0,0,0.
        if (this.lifeTicks == 1) {
            this.startX = this.m_20185_();
            this.startY = this.m_20186_();
            this.startZ = this.m_20189_();
        }

        // Lamp flicker returns before any motion code, so that type never moves or leaves a trail,
        // and it ends only inside tickLampFlicker.
        if (!this.m_9236_().f_46443_ && this.arcType == ArcType.LAMP_FLICKER) {
            this.tickLampFlicker();
            return;
        }

        // 气浪只传播一小段距离，撞到坚硬方块就消失。
        if (!this.m_9236_().f_46443_ && this.arcType == ArcType.PRESSURE_WAVE) {
            // Distance is measured in a straight line in 3D, vertical included; with the default
            // range of 24, a wave 24.5 blocks from its start is discarded.
            if (this.distanceFromStart() > this.pressureWaveMaxDistance) {
                this.m_146870_();
                return;
            }

            // Only the block at the wave's current position is tested, so a hard block counts only
            // when the wave's position falls inside it on some tick.
            BlockState state = this.m_9236_().m_8055_(this.m_20183_());
            if (this.isPressureBlockingBlock(state)) {
                this.m_146870_();
                return;
            }
        }

        Vec3 motion = this.m_20184_();

        // 破片在离开中心的短時間内轻微外扩，这样像是从爆炸点散开。
        if (this.arcType == ArcType.SHRAPNEL && this.lifeTicks > 5 && this.lifeTicks < 30) {
            double dx = this.m_20185_() - this.startX;
            double dz = this.m_20189_() - this.startZ;
            double len = Math.sqrt(dx * dx + dz * dz);
            // The length guard avoids dividing by nearly zero when shrapnel is still over its
            // start point, and such pieces get no push; otherwise 0.011 is added outward on ticks
            // 6 through 29.
            if (len > 0.001D) {
                motion = motion.m_82520_((dx / len) * 0.011D, 0.0D, (dz / len) * 0.011D);
            }
        }

        // Gravity is subtracted before drag, and drag then scales all three axes including Y; for
        // example, SPARK starting at rest gets -0.052 × 0.962, about -0.050.
        motion = motion.m_82520_(0.0D, -this.getGravity(), 0.0D);
        this.m_20334_(motion.f_82479_ * this.getDrag(), motion.f_82480_ * this.getDrag(), motion.f_82481_ * this.getDrag());
        this.m_6478_(MoverType.SELF, this.m_20184_());

        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.spawnTrail(serverLevel);
        }

        // Removed once age passes the type's maximum, or as soon as m_20096_ reports true.
        if (this.lifeTicks > this.getMaxLife() || this.m_20096_()) {
            this.m_146870_();
        }
    }

    /**
     * Discards itself at once when the block is not f_50261_ or lacks property f_61443_, so it
     * never writes a property the block does not have.
     */
    private void tickLampFlicker() {
        BlockPos pos = this.m_20183_();
        BlockState state = this.m_9236_().m_8055_(pos);
        if (!state.m_60713_(Blocks.f_50261_) || !state.m_61138_(BlockStateProperties.f_61443_)) {
            this.m_146870_();
            return;
        }

        // On every second tick a random choice is written. Example: with power 1.0 the chance is
        // 0.90 when m_276867_ is true and 0.35 when false; with power 0.5 it is 0.625 and 0.175.
        if (this.lifeTicks <= this.getMaxLife() && this.lifeTicks % 2 == 0) {
            boolean powered = this.m_9236_().m_276867_(pos);
            boolean randomLit;
            if (powered) {
                // 有电时忽亮忽灭，但亮的概率略高。
                randomLit = this.m_9236_().f_46441_.m_188500_() < (0.35D + this.lampFlickerPower * 0.55D);
            } else {
                // 灯原本熄灭时只在较高爆炸压力下短暂发亮。
                randomLit = this.m_9236_().f_46441_.m_188500_() < (this.lampFlickerPower * 0.35D);
            }
            this.m_9236_().m_7731_(pos, state.m_61124_(BlockStateProperties.f_61443_, randomLit), 2);
        }

        // getMaxLife draws a fresh random limit for this type on each call, so the two comparisons
        // in one tick can use different limits and the end tick varies.
        if (this.lifeTicks > this.getMaxLife()) {
            BlockState current = this.m_9236_().m_8055_(pos);
            if (current.m_60713_(Blocks.f_50261_) && current.m_61138_(BlockStateProperties.f_61443_)) {
                // 爆炸闪烁结束后恢复实际供电状态。
                this.m_9236_().m_7731_(pos, current.m_61124_(BlockStateProperties.f_61443_, this.m_9236_().m_276867_(pos)), 2);
            }
            this.m_146870_();
        }
    }

    /**
     * Example: start (0,64,0) and position (3,68,0) give a distance of 5.
     */
    private double distanceFromStart() {
        double dx = this.m_20185_() - this.startX;
        double dy = this.m_20186_() - this.startY;
        double dz = this.m_20189_() - this.startZ;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Per-tick downward pull; SMOKE falls through to 0.045, and LAMP_FLICKER never reaches motion,
     * so the value is unused for it.
     */
    private double getGravity() {
        if (this.arcType == ArcType.SPARK) {
            return 0.052D;
        } else if (this.arcType == ArcType.SHRAPNEL) {
            return 0.039D;
        } else if (this.arcType == ArcType.SMOKE_RISE) {
            return 0.014D;
        } else if (this.arcType == ArcType.PRESSURE_WAVE) {
            return 0.001D;
        }
        return 0.045D;
    }

    /**
     * Multiplies every axis each tick; PRESSURE_WAVE at 0.982 keeps about 0.834 of its speed after
     * 10 ticks, ignoring its small gravity.
     */
    private double getDrag() {
        if (this.arcType == ArcType.SPARK) {
            return 0.962D;
        } else if (this.arcType == ArcType.SHRAPNEL) {
            return 0.970D;
        } else if (this.arcType == ArcType.SMOKE_RISE) {
            return 0.960D;
        } else if (this.arcType == ArcType.PRESSURE_WAVE) {
            return 0.982D;
        }
        return 0.955D;
    }

    /**
     * SMOKE falls through to 24, while LAMP_FLICKER gets 28 plus a random offset from
     * m_188503_(18).
     */
    private int getMaxLife() {
        if (this.arcType == ArcType.SPARK) {
            return 22;
        } else if (this.arcType == ArcType.SHRAPNEL) {
            return 46;
        } else if (this.arcType == ArcType.SMOKE_RISE) {
            return 38;
        } else if (this.arcType == ArcType.PRESSURE_WAVE) {
            return 80;
        } else if (this.arcType == ArcType.LAMP_FLICKER) {
            return 28 + this.m_9236_().f_46441_.m_188503_(18);
        }
        return 24;
    }

    /**
     * SPARK ends up in the last branch, and PRESSURE_WAVE sends nothing.
     */
    private void spawnTrail(ServerLevel serverLevel) {
        if (this.arcType == ArcType.SHRAPNEL) {
            this.spawnTinyShrapnelSmokeTrail(serverLevel);
        } else if (this.arcType == ArcType.SMOKE_RISE) {
            this.spawnSmokeRiseTrail(serverLevel);
        } else if (this.arcType == ArcType.PRESSURE_WAVE) {
            // 气浪不显示可见粒子。
        } else if (this.arcType == ArcType.SMOKE) {
            this.spawnSmokeTrail(serverLevel);
        } else {
            this.spawnTinySparkSmokeTrail(serverLevel);
        }
    }

    private void spawnTinySparkSmokeTrail(ServerLevel serverLevel) {
        // 只留很短的烟。
        // 注意：使用 forced=true 的 sendParticles 强制发给本维度所有玩家。
        // 普通 sendParticles 会按距离裁剪远处粒子。
        this.sendForcedParticles(
                serverLevel,
                ModParticles.EXPLOSION_SMOKE_SMALL.get(),
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                1,
                0.001D,
                0.001D,
                0.001D,
                0.0001D
        );

        // Every third tick (3, 6, 9 and so on) particle f_175834_ is also sent through the
        // ordinary m_8767_ call, not through sendForcedParticles.
        if (this.lifeTicks % 3 == 0) {
            serverLevel.m_8767_(
                    ParticleTypes.f_175834_,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    1,
                    0.001D,
                    0.001D,
                    0.001D,
                    0.001D
            );
        }
    }

    private void spawnTinyShrapnelSmokeTrail(ServerLevel serverLevel) {
        // 破片拖一条短烟线，远处可见。
        this.sendForcedParticles(
                serverLevel,
                ModParticles.EXPLOSION_SMOKE_SMALL.get(),
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                1,
                0.001D,
                0.001D,
                0.001D,
                0.0001D
        );
        // Shrapnel adds particle f_175834_ only every fifth tick, less often than sparks do.
        if (this.lifeTicks % 5 == 0) {
            serverLevel.m_8767_(
                    ParticleTypes.f_175834_,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    1,
                    0.001D,
                    0.001D,
                    0.001D,
                    0.001D
            );
        }
    }

    /**
     * Plain smoke emits only on even ticks, through the ordinary call with a 0.02 spread.
     */
    private void spawnSmokeTrail(ServerLevel serverLevel) {
        if (this.lifeTicks % 2 != 0) {
            return;
        }

        serverLevel.m_8767_(
                ModParticles.EXPLOSION_SMOKE.get(),
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                1,
                0.020D,
                0.020D,
                0.020D,
                0.002D
        );
    }

    /**
     * Runs every tick with the widest spread of the trails, 0.03 per axis.
     */
    private void spawnSmokeRiseTrail(ServerLevel serverLevel) {
        // 烟柱是可见效果，必须强制发送，否则远处会被距离裁剪。
        this.sendForcedParticles(
                serverLevel,
                ModParticles.EXPLOSION_SMOKE.get(),
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                1,
                0.030D,
                0.030D,
                0.030D,
                0.002D
        );
    }

    /**
     * Calls the per-player m_8624_ with the forced flag for each player from m_6907_, so the cost
     * grows with player count, and with no players nothing is sent.
     */
    private <T extends ParticleOptions> void sendForcedParticles(
            ServerLevel serverLevel,
            T particle,
            double x,
            double y,
            double z,
            int count,
            double xOffset,
            double yOffset,
            double zOffset,
            double speed
    ) {
        for (ServerPlayer player : serverLevel.m_6907_()) {
            // forced=true 会强制发送到客户端，参数在 sendParticles 里是 alwaysShow。
            serverLevel.m_8624_(player, particle, true, x, y, z, count, xOffset, yOffset, zOffset, speed);
        }
    }

    /**
     * Checks run in order: air, glass-like blocks and f_50261_ let the wave through, the five
     * listed blocks stop it, and everything else is judged by hardness. Example: hardness 1.5
     * stops the wave and 0.5 lets it pass; a negative value passes unless the block is among the
     * five.
     */
    private boolean isPressureBlockingBlock(BlockState state) {
        if (state.m_60795_()) {
            return false;
        }

        // 玻璃类方块让气浪穿过。
        if (this.isGlassLike(state)) {
            return false;
        }

        // 红石灯不挡气浪。
        if (state.m_60713_(Blocks.f_50261_)) {
            return false;
        }

        if (state.m_60713_(Blocks.f_50752_)
                || state.m_60713_(Blocks.f_50375_)
                || state.m_60713_(Blocks.f_50272_)
                || state.m_60713_(Blocks.f_50447_)
                || state.m_60713_(Blocks.f_50448_)) {
            return true;
        }

        // 其余方块按硬度判断，低硬度材料让气浪穿过。
        float destroySpeed = state.m_60800_(this.m_9236_(), BlockPos.f_121853_);
        return destroySpeed >= 1.4F;
    }

    /**
     * Matches AbstractGlassBlock and StainedGlassPaneBlock by class and every other listed block
     * by identity; any block that is neither counts as not glass-like.
     */
    private boolean isGlassLike(BlockState state) {
        Block block = state.m_60734_();

        return block instanceof AbstractGlassBlock
                || block instanceof StainedGlassPaneBlock
                || block == Blocks.f_50058_
                || block == Blocks.f_50185_
                || block == Blocks.f_152498_
                || block == Blocks.f_50147_
                || block == Blocks.f_50148_
                || block == Blocks.f_50202_
                || block == Blocks.f_50203_
                || block == Blocks.f_50204_
                || block == Blocks.f_50205_
                || block == Blocks.f_50206_
                || block == Blocks.f_50207_
                || block == Blocks.f_50208_
                || block == Blocks.f_50209_
                || block == Blocks.f_50210_
                || block == Blocks.f_50211_
                || block == Blocks.f_50212_
                || block == Blocks.f_50213_
                || block == Blocks.f_50214_
                || block == Blocks.f_50215_
                || block == Blocks.f_50303_
                || block == Blocks.f_50304_
                || block == Blocks.f_50305_
                || block == Blocks.f_50306_
                || block == Blocks.f_50307_
                || block == Blocks.f_50361_
                || block == Blocks.f_50362_
                || block == Blocks.f_50363_
                || block == Blocks.f_50364_
                || block == Blocks.f_50365_
                || block == Blocks.f_50366_
                || block == Blocks.f_50367_
                || block == Blocks.f_50368_
                || block == Blocks.f_50369_
                || block == Blocks.f_50370_
                || block == Blocks.f_50371_;
    }

    /**
     * LifeTicks is read unconditionally, while every other key is read only when present, so
     * missing keys keep the constructor defaults. Loaded values skip the setter clamps, and StartY
     * and StartZ are read whenever StartX exists.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        this.lifeTicks = tag.m_128451_("LifeTicks");
        if (tag.m_128441_("ArcType")) {
            this.arcType = ArcType.byId(tag.m_128451_("ArcType"));
        }
        if (tag.m_128441_("StartX")) {
            this.startX = tag.m_128459_("StartX");
            this.startY = tag.m_128459_("StartY");
            this.startZ = tag.m_128459_("StartZ");
        }
        if (tag.m_128441_("PressureWaveMaxDistance")) {
            this.pressureWaveMaxDistance = tag.m_128459_("PressureWaveMaxDistance");
        }
        if (tag.m_128441_("LampFlickerPower")) {
            this.lampFlickerPower = tag.m_128459_("LampFlickerPower");
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("LifeTicks", this.lifeTicks);
        // Saves the enum's own id field, which byId maps back on load.
        tag.m_128405_("ArcType", this.arcType.id);
        tag.m_128347_("StartX", this.startX);
        tag.m_128347_("StartY", this.startY);
        tag.m_128347_("StartZ", this.startZ);
        tag.m_128347_("PressureWaveMaxDistance", this.pressureWaveMaxDistance);
        tag.m_128347_("LampFlickerPower", this.lampFlickerPower);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // NetworkHooks builds the spawn packet so clients create this entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
