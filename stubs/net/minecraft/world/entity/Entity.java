// Stand-in for the game's Entity (the game is not served here): position, motion, collision with the level's blocks, and what the mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    public float f_19859_;
    public float f_19860_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public int f_19797_;
    public boolean f_19864_;
    public boolean f_19812_;
    public boolean f_19794_;
    public boolean f_19862_;
    public boolean f_19863_;
    public float f_19789_;
    public int f_19802_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    private boolean onGround;
    private boolean removed;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean swimming;
    private Pose pose = Pose.STANDING;
    private int remainingFireTicks;
    private CompoundTag persistentData;
    private AABB bb;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public Packet<ClientGamePacketListener> m_5654_() {
        // Null here; the game's Entity builds a spawn packet for itself.
        return null;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public Component m_7755_() {
        net.minecraft.resources.ResourceLocation typeId = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(type);
        return Component.m_237115_(typeId == null ? "entity.unknown" : "entity." + typeId.m_135827_() + "." + typeId.m_135815_());
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float halfWidth = type.width() / 2.0F;
        this.bb = new AABB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + type.height(), z + halfWidth);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    public void setOldPosAndRot() {
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }

    public AABB m_20191_() {
        return bb;
    }

    public float m_20205_() {
        return type.width();
    }

    public float m_20206_() {
        return type.height();
    }

    public double m_20188_() {
        return y + m_20192_();
    }

    public float m_20192_() {
        // Every type gets 0.85 of its height here; in the game a type may set its own, such as
        // 1.62 for a standing player against 1.53 here.
        return type.height() * 0.85F;
    }

    public Vec3 m_146892_() {
        return new Vec3(x, y + m_20192_(), z);
    }

    public Vec3 m_20299_(float partialTick) {
        // The partial tick is ignored; the game blends from the old position.
        return m_146892_();
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double dx, double dy, double dz) {
        m_20256_(new Vec3(dx, dy, dz));
    }

    public void m_5997_(double dx, double dy, double dz) {
        m_20256_(deltaMovement.m_82520_(dx, dy, dz));
        this.f_19812_ = true;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** The unit vector the entity faces for the given rotation, with yaw 0 facing south. */
    public Vec3 m_20252_(float partialTick) {
        // The partial tick is ignored here too; the game blends from the previous rotation.
        float pitch = xRot * ((float) Math.PI / 180.0F);
        float yaw = -yRot * ((float) Math.PI / 180.0F);
        float cosYaw = Mth.m_14089_(yaw);
        float sinYaw = Mth.m_14031_(yaw);
        float cosPitch = Mth.m_14089_(pitch);
        float sinPitch = Mth.m_14031_(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean m_20069_() {
        // Only the fluid at the feet's block is checked; the game tracks water touching the whole
        // box, updated each tick.
        return level.m_6425_(m_20183_()).m_205070_(FluidTags.f_13131_);
    }

    public boolean m_6069_() {
        return swimming;
    }

    public void m_20282_(boolean swimming) {
        this.swimming = swimming;
    }

    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public Pose m_20089_() {
        return pose;
    }

    public void m_20124_(Pose pose) {
        this.pose = pose;
    }

    /**
     * Does nothing here; the game rebuilds the box from the dimensions of the current pose.
     */
    public void m_6210_() {
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean m_5833_() {
        return false;
    }

    public void m_20254_(int seconds) {
        this.remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    public void m_20095_() {
        this.remainingFireTicks = 0;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_213877_() {
        return removed;
    }

    public void m_146870_() {
        this.removed = true;
    }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    public void m_213846_(Component message) {
    }

    public void m_8119_() {
        m_6075_();
    }

    public void m_6075_() {
        // Water never puts the fire out here and fire immunity is not checked; the game handles
        // both.
        if (remainingFireTicks > 0) {
            if (!level.f_46443_ && remainingFireTicks % 20 == 0) {
                m_6469_(m_269291_().m_269387_(), 1.0F);
            }
            remainingFireTicks--;
        }
    }

    /** Moves by the given amount, stopped by the collision boxes of the level's blocks, one axis at a time. */
    public void m_6478_(MoverType moverType, Vec3 movement) {
        if (f_19794_) {
            m_6034_(x + movement.f_82479_, y + movement.f_82480_, z + movement.f_82481_);
            return;
        }
        // No stepping up onto low blocks and no other entities' boxes; the order is always Y, X,
        // Z, where the game takes Z before X when Z moves farther.
        AABB box = bb;
        java.util.List<AABB> obstacles = level.getBlockCollisions(this, box.m_82369_(movement));
        double dy = movement.f_82480_;
        for (AABB obstacle : obstacles) {
            dy = clip(dy, box.f_82289_, box.f_82292_, obstacle.f_82289_, obstacle.f_82292_, overlaps(box, obstacle, 0) && overlaps(box, obstacle, 2));
        }
        box = box.m_82386_(0, dy, 0);
        double dx = movement.f_82479_;
        for (AABB obstacle : obstacles) {
            dx = clip(dx, box.f_82288_, box.f_82291_, obstacle.f_82288_, obstacle.f_82291_, overlaps(box, obstacle, 1) && overlaps(box, obstacle, 2));
        }
        box = box.m_82386_(dx, 0, 0);
        double dz = movement.f_82481_;
        for (AABB obstacle : obstacles) {
            dz = clip(dz, box.f_82290_, box.f_82293_, obstacle.f_82290_, obstacle.f_82293_, overlaps(box, obstacle, 0) && overlaps(box, obstacle, 1));
        }
        m_6034_(x + dx, y + dy, z + dz);
        this.f_19862_ = dx != movement.f_82479_ || dz != movement.f_82481_;
        this.f_19863_ = dy != movement.f_82480_;
        boolean landed = f_19863_ && movement.f_82480_ < 0.0D;
        this.onGround = landed;
        if (landed) {
            if (f_19789_ > 0.0F) {
                // Multiplier always 1 here; in the game the landing block decides, a hay bale
                // lowering it, for instance.
                m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
            }
            this.f_19789_ = 0.0F;
        } else if (dy < 0.0D) {
            this.f_19789_ -= (float) dy;
        }
        if (f_19862_ || f_19863_) {
            m_20334_(dx != movement.f_82479_ ? 0.0D : deltaMovement.f_82479_,
                    dy != movement.f_82480_ ? 0.0D : deltaMovement.f_82480_,
                    dz != movement.f_82481_ ? 0.0D : deltaMovement.f_82481_);
        }
    }

    private static boolean overlaps(AABB a, AABB b, int axis) {
        return switch (axis) {
            case 0 -> a.f_82288_ < b.f_82291_ - 1.0E-7D && a.f_82291_ > b.f_82288_ + 1.0E-7D;
            case 1 -> a.f_82289_ < b.f_82292_ - 1.0E-7D && a.f_82292_ > b.f_82289_ + 1.0E-7D;
            default -> a.f_82290_ < b.f_82293_ - 1.0E-7D && a.f_82293_ > b.f_82290_ + 1.0E-7D;
        };
    }

    private static double clip(double move, double min, double max, double obstacleMin, double obstacleMax, boolean crossing) {
        if (!crossing) {
            return move;
        }
        if (move > 0.0D && max <= obstacleMin + 1.0E-7D) {
            return Math.min(move, obstacleMin - max);
        }
        if (move < 0.0D && min >= obstacleMax - 1.0E-7D) {
            return Math.max(move, obstacleMax - min);
        }
        return move;
    }

    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        // Only the UUID, subclass fields and Forge data are saved; the game also saves position,
        // motion, rotation, fire and more.
        tag.m_128362_("UUID", uuid);
        m_7380_(tag);
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        if (tag.m_128403_("UUID")) {
            this.uuid = tag.m_128342_("UUID");
        }
        if (tag.m_128441_("ForgeData")) {
            this.persistentData = tag.m_128469_("ForgeData");
        }
        m_7378_(tag);
    }
}
