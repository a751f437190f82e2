// Stand-in for the game's Level (the game is not served here): keeps block states and entities, records sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps placed block states in a map, where a missing position reads as air. Entities sit in a
 * list, pruned through m_213877_ on each read. Public lists hold sounds, which the play methods
 * fill with the sound's id, and particles; nothing is sent to players. It differs from the game in
 * several ways. Build height is fixed at -64 to 320 for every dimension. Setting a block ignores
 * its flags, sends no updates and returns true even when the state is unchanged. The explosion
 * interaction argument is ignored. Ray clipping samples eight points per block of length instead
 * of visiting every cell the segment crosses, treats any fluid as a full cube in both fluid modes,
 * and on a miss faces UP rather than along the ray.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_,
            new net.minecraft.resources.ResourceLocation("minecraft", "overworld"));
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();
    public final List<ParticleOptions> particles = new ArrayList<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean clientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.damageSources = new DamageSources(registryAccess);
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    public long m_46467_() {
        return gameTime;
    }

    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }

    public boolean m_46749_(BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46749_(pos)) {
            return false;
        }
        BlockPos key = pos.m_7949_();
        if (state.m_60795_()) {
            blocks.remove(key);
        } else {
            blocks.put(new BlockPos(key.m_123341_(), key.m_123342_(), key.m_123343_()), state);
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public boolean m_46961_(BlockPos pos, boolean drop) {
        return m_46953_(pos, drop, null);
    }

    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        if (drop) {
            net.minecraft.world.level.block.Block.m_49881_(state, this, pos, net.minecraft.world.item.ItemStack.f_41583_);
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** No redstone runs in the stand-in, so no block is powered. */
    public boolean m_276867_(BlockPos pos) {
        return false;
    }

    public Map<BlockPos, BlockState> blocks() {
        return blocks;
    }

    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public List<Entity> entities() {
        entities.removeIf(Entity::m_213877_);
        return new ArrayList<>(entities);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities()) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return m_6443_(type, area, Entity::m_6084_);
    }

    public List<AABB> getBlockCollisions(Entity entity, AABB area) {
        List<AABB> boxes = new ArrayList<>();
        for (int x = (int) Math.floor(area.f_82288_) - 1; x <= (int) Math.floor(area.f_82291_) + 1; x++) {
            for (int y = (int) Math.floor(area.f_82289_) - 1; y <= (int) Math.floor(area.f_82292_) + 1; y++) {
                for (int z = (int) Math.floor(area.f_82290_) - 1; z <= (int) Math.floor(area.f_82293_) + 1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = blocks.get(pos);
                    if (state != null) {
                        boxes.addAll(state.m_60734_().boxesAt(state, this, pos));
                    }
                }
            }
        }
        return boxes;
    }

    /** Walks the segment through the block grid and returns the first block box it enters. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_();
        Vec3 to = context.m_45693_();
        Vec3 delta = to.m_82546_(from);
        int steps = (int) Math.ceil(delta.m_82553_() * 8.0D) + 1;
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            BlockPos pos = BlockPos.m_274446_(from.m_82549_(delta.m_82490_((double) i / steps)));
            if (pos.equals(last)) {
                continue;
            }
            last = pos;
            BlockState state = m_8055_(pos);
            List<AABB> boxes = context.block() == ClipContext.Block.COLLIDER
                    ? state.m_60812_(this, pos).m_83299_() : state.m_60808_(this, pos).m_83299_();
            if (context.fluid() != ClipContext.Fluid.NONE && !state.m_60819_().m_76178_()) {
                boxes = List.of(new AABB(0, 0, 0, 1, 1, 1));
            }
            Vec3 best = null;
            for (AABB box : boxes) {
                Vec3 hit = box.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).m_82371_(from, to).orElse(null);
                if (hit != null && (best == null || hit.m_82557_(from) < best.m_82557_(from))) {
                    best = hit;
                }
            }
            if (best != null) {
                return new BlockHitResult(best, faceHit(best, pos), pos, false);
            }
        }
        return BlockHitResult.m_82426_(to, net.minecraft.core.Direction.UP, BlockPos.m_274446_(to));
    }

    private static net.minecraft.core.Direction faceHit(Vec3 hit, BlockPos pos) {
        double dx = hit.f_82479_ - (pos.m_123341_() + 0.5D);
        double dy = hit.f_82480_ - (pos.m_123342_() + 0.5D);
        double dz = hit.f_82481_ - (pos.m_123343_() + 0.5D);
        double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
        if (ay >= ax && ay >= az) {
            return dy > 0 ? net.minecraft.core.Direction.UP : net.minecraft.core.Direction.DOWN;
        }
        if (ax >= az) {
            return dx > 0 ? net.minecraft.core.Direction.EAST : net.minecraft.core.Direction.WEST;
        }
        return dz > 0 ? net.minecraft.core.Direction.SOUTH : net.minecraft.core.Direction.NORTH;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.m_11660_().toString());
    }

    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        explosion.explode();
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT
    }
}
