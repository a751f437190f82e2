/*
 * A falling bomb entity that speeds up downward each tick to a capped speed, plays a whistle that
 * grows higher and louder as it falls faster, and explodes when it touches any block face or
 * reaches water. Each tick it first ages the bomb and silently discards it past its lifetime, then
 * checks water, updates velocity, plays sound, moves, forces the pitch to 90 and finally tests
 * collisions. The bomb mass in kilograms is passed to BombExplosion, and the exploded flag keeps
 * that call from running twice. Mass, age, sound cooldown and the flag are written to and read
 * from the entity tag.
 */
package net.evvolio.entity.explosiv;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.evvolio.explosion.BombExplosion;
import net.evvolio.registry.ModSounds;

public class SmallBombEntity extends Entity {

    // 炸弹重量，单位是 kg。
    // 默认 50 kg ≈ 110 lb。
    private static final float DEFAULT_BOMB_KG = 50.0F;

    // 每 tick 的初始 Y 速度。
    // 注意：负数表示向下掉。
    private static final double START_FALL_SPEED = -0.035D;

    // 每 tick 增加多少 Y 下落速度。
    // 这样下落会越来越快，而不是匀速下落。
    private static final double GRAVITY_PER_TICK = 0.02D;

    // 炸弹最大下落速度。
    private static final double MAX_FALL_SPEED = -2.8D;

    // 很轻微的空气阻力，只减少 X/Z 方向漂移，不减少下落力。
    private static final double AIR_DRAG_XZ = 0.992D;

    // 下落速度低于这个值时才进入接近音逻辑。
    private static final double INCOMING_SOUND_MIN_SPEED = -0.65D;

    // 接近音冷却间隔，单位 tick。
    private static final int INCOMING_SOUND_INTERVAL = 24;

    // 防止炸弹异常长时间存在。
    private static final int MAX_LIFE_TICKS = 20 * 90;

    /**
     * Ticks since spawn or since the saved value was loaded; once it exceeds MAX_LIFE_TICKS (1800)
     * the bomb is discarded without exploding.
     */
    private int lifeTicks = 0;
    /**
     * Ticks left before the whistle may play again; it counts down only while the bomb falls
     * faster than INCOMING_SOUND_MIN_SPEED.
     */
    private int incomingSoundCooldown = 0;
    /**
     * Set before the explosion runs, so any later explode call does nothing.
     */
    private boolean exploded = false;
    private float bombKg = DEFAULT_BOMB_KG;

    public SmallBombEntity(EntityType<? extends SmallBombEntity> entityType, Level level) {
        super(entityType, level);
    }

    public SmallBombEntity(EntityType<? extends SmallBombEntity> entityType, Level level, double x, double y, double z) {
        this(entityType, level);
        this.m_6034_(x, y, z);

        // 给一个很小的初始下落速度，否则可能会像刚生成时悬浮一下。
        this.m_20334_(0.0D, START_FALL_SPEED, 0.0D);
    }

    /**
     * Clamps to at least 1 kg, so 0 or -5 becomes 1.0; a value loaded from the tag does not pass
     * through this clamp.
     */
    public void setBombKg(float bombKg) {
        this.bombKg = Math.max(1.0F, bombKg);
    }

    public float getBombKg() {
        return this.bombKg;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The age check runs first, so a bomb that outlives its limit disappears without
        // exploding.
        ++this.lifeTicks;
        if (this.lifeTicks > MAX_LIFE_TICKS) {
            this.m_146870_();
            return;
        }

        // Explosion and sound decisions run only when the level's f_46443_ flag is false, while
        // velocity, movement and pitch run regardless of it.
        if (!this.m_9236_().f_46443_ && this.shouldExplodeInWater()) {
            this.explode();
            return;
        }

        this.updateFallingMotion();

        if (!this.m_9236_().f_46443_) {
            this.playIncomingSoundIfFastEnough();
        }

        // 按当前速度移动，并处理方块碰撞。
        this.m_6478_(MoverType.SELF, this.m_20184_());

        // 俯仰角固定为 90，弹头朝下。
        this.m_146926_(90.0F);
        this.f_19860_ = 90.0F;

        // 碰任何方块面都直接爆炸。
        if (!this.m_9236_().f_46443_ && (this.m_20096_() || this.f_19862_ || this.f_19863_)) {
            this.explode();
        }
    }

    /**
     * Example from the spawn speed of -0.035: -0.055 after one tick and -0.075 after two, reaching
     * the -2.8 cap after about 139 ticks; horizontal speed only shrinks by 0.992 each tick.
     */
    private void updateFallingMotion() {
        Vec3 motion = this.m_20184_();

        double newY = motion.f_82480_ - GRAVITY_PER_TICK;
        if (newY < MAX_FALL_SPEED) {
            newY = MAX_FALL_SPEED;
        }

        // 不要给 Y 乘阻力，否则下落不会明显加快。
        this.m_20334_(
                motion.f_82479_ * AIR_DRAG_XZ,
                newY,
                motion.f_82481_ * AIR_DRAG_XZ
        );
    }

    /**
     * Falling slower than -0.65 returns before the cooldown is touched, so the cooldown only
     * counts down during fast descent, which first happens about 31 ticks after spawn.
     */
    private void playIncomingSoundIfFastEnough() {
        Vec3 motion = this.m_20184_();
        if (motion.f_82480_ > INCOMING_SOUND_MIN_SPEED) {
            return;
        }

        if (this.incomingSoundCooldown > 0) {
            --this.incomingSoundCooldown;
            return;
        }

        // 速度越快，音调和音量越大。
        double speedFactor = Mth.m_14008_(Math.abs(motion.f_82480_) / Math.abs(MAX_FALL_SPEED), 0.0D, 1.0D);

        float pitch = (float) (1.00D + speedFactor * 3.50D);
        float volume = (float) (0.75D + speedFactor * 0.55D);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.BOMB_WHISTLE.get(),
                SoundSource.HOSTILE, Mth.m_14036_(volume, 0.75F, 1.30F), Mth.m_14036_(pitch, 1.00F, 4.50F));

        // Because the tick that brings the cooldown to zero still returns, the whistle plays at
        // most once every 25 ticks.
        this.incomingSoundCooldown = INCOMING_SOUND_INTERVAL;
    }

    /**
     * True when the fluid at the bomb's block or the block above has tag f_13131_, or when
     * m_20069_ reports true.
     */
    private boolean shouldExplodeInWater() {
        return this.m_9236_().m_6425_(this.m_20183_()).m_205070_(FluidTags.f_13131_)
                || this.m_9236_().m_6425_(this.m_20183_().m_7494_()).m_205070_(FluidTags.f_13131_)
                || this.m_20069_();
    }

    /**
     * The entity is discarded even when the level is not a ServerLevel, so in that case it is
     * removed with no explosion.
     */
    private void explode() {
        if (this.exploded) {
            return;
        }

        this.exploded = true;
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            BombExplosion.explode(serverLevel, this, this.bombKg, ModSounds.BOMB_EXPLOSION.get());
        }

        this.m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Only BombKg is checked for presence, and when it is absent the mass falls back to
        // DEFAULT_BOMB_KG.
        this.exploded = tag.m_128471_("Exploded");
        this.lifeTicks = tag.m_128451_("LifeTicks");
        this.incomingSoundCooldown = tag.m_128451_("IncomingSoundCooldown");

        if (tag.m_128441_("BombKg")) {
            this.bombKg = tag.m_128457_("BombKg");
        } else {
            this.bombKg = DEFAULT_BOMB_KG;
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Writes the same four keys that the load method reads back.
        tag.m_128379_("Exploded", this.exploded);
        tag.m_128405_("LifeTicks", this.lifeTicks);
        tag.m_128405_("IncomingSoundCooldown", this.incomingSoundCooldown);
        tag.m_128350_("BombKg", this.bombKg);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // NetworkHooks builds the spawn packet so clients create this entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
