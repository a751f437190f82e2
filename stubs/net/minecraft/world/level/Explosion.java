// Stand-in for the game's Explosion (the game is not served here): a plain sphere that posts Forge's detonate event before it breaks blocks and hurts entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

/**
 * Clears a sphere of non-air blocks whose explosion resistance is under four times the radius.
 * Before clearing, it posts Forge's detonate event with the entities within twice the radius. The
 * blocks become air without drops, and living entities are hurt by distance: radius 4 deals 57 at
 * the centre. The game instead casts rays that resistance weakens.
 */
public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    public List<BlockPos> m_46081_() {
        return toBlow;
    }

    public void explode() {
        int r = (int) Math.ceil(radius);
        BlockPos center = BlockPos.m_274561_(x, y, z);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(pos);
                    if (!state.m_60795_() && dx * dx + dy * dy + dz * dz <= radius * radius
                            && state.m_60734_().properties().explosionResistance < radius * 4.0F) {
                        toBlow.add(pos);
                    }
                }
            }
        }
        double reach = radius * 2.0D;
        List<Entity> entities = level.m_6443_(Entity.class, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach),
                entity -> entity != source);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, entities));
        for (BlockPos pos : toBlow) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
        for (Entity entity : entities) {
            double distance = Math.sqrt(entity.m_20275_(x, y, z)) / reach;
            if (distance <= 1.0D && entity instanceof LivingEntity living) {
                float damage = (float) ((1.0D - distance) * 7.0D * reach + 1.0D);
                living.m_6469_(level.m_269111_().m_269036_(source, null), damage);
            }
        }
    }
}
