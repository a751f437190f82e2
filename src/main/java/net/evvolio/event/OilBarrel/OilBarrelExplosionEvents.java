/*
 * Intercepts explosions on the server so that oil barrels caught in a blast are pulled out of
 * normal block destruction and detonated separately. onExplosionDetonate collects each affected
 * barrel position with its current block state and passes the list to detonateBarrelHits.
 * detonateBarrelHits clears each valid barrel, turns its fill level into a charge in kg, and drops
 * barrels whose charge is zero or less. The rest are grouped by createClusters, and each cluster
 * becomes one BombExplosion carrying the summed charge, using the running totals BarrelCluster
 * keeps.
 */
package net.evvolio.event.OilBarrel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.block.custom.OilBarrelBlock;
import net.evvolio.explosion.BombExplosion;

@Mod.EventBusSubscriber(modid = "evvolio")
public class OilBarrelExplosionEvents {

    /**
     * Radius in blocks for joining a cluster; isNear compares against its squared form stored
     * below.
     */
    private static final double CLUSTER_DISTANCE = 5.0;

    private static final double CLUSTER_DISTANCE_SQR = CLUSTER_DISTANCE * CLUSTER_DISTANCE;

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        Level level = event.getLevel();

        // Returns when level.m_5776_() is true; the work below also requires the level to be a
        // ServerLevel.
        if (level.m_5776_()) {
            return;
        }

        if (level instanceof ServerLevel serverLevel) {
            List<BarrelHitData> barrelHits = new ArrayList<>();

            // An explicit iterator is needed so entries can be removed from the event's
            // affected-block list while looping; removing from the list inside a for-each loop
            // would throw ConcurrentModificationException.
            Iterator<BlockPos> iterator = event.getAffectedBlocks().iterator();

            // Barrels are taken out of the vanilla explosion and detonated separately
            while (iterator.hasNext()) {
                BlockPos pos = iterator.next();
                // The state is read before any block changes, so detonateBarrelHits later sees the
                // fill level the barrel had when the blast reached it.
                BlockState state = serverLevel.m_8055_(pos);

                if (!(state.m_60734_() instanceof OilBarrelBlock)) {
                    continue;
                }

                iterator.remove();
                barrelHits.add(new BarrelHitData(pos.m_7949_(), state));
            }

            detonateBarrelHits(serverLevel, barrelHits);
        }
    }

    /**
     * Null or empty input, null entries, entries with null fields and entries whose state is not
     * an OilBarrelBlock are skipped without error.
     */
    public static void detonateBarrelHits(ServerLevel level, List<BarrelHitData> barrelHits) {
        if (barrelHits == null || barrelHits.isEmpty()) {
            return;
        }

        List<WeightedBarrelHit> weightedHits = new ArrayList<>();

        for (BarrelHitData hit : barrelHits) {
            if (hit == null || hit.pos() == null || hit.state() == null) {
                continue;
            }

            if (!(hit.state().m_60734_() instanceof OilBarrelBlock)) {
                continue;
            }

            // The charge is derived from the barrel's LEVEL property through
            // OilBarrelBlock.getExplosionKg.
            int fillLevel = hit.state().m_61143_(OilBarrelBlock.LEVEL);
            float kg = OilBarrelBlock.getExplosionKg(fillLevel);

            // The barrel is cleared before the kg check, so a barrel with zero or negative charge
            // still disappears but joins no cluster.
            removeBarrelHard(level, hit.pos());

            if (kg <= 0.0F) {
                continue;
            }

            weightedHits.add(new WeightedBarrelHit(hit.pos().m_7949_(), kg));
        }

        if (weightedHits.isEmpty()) {
            return;
        }

        // Clustering starts only after every barrel in the list has been cleared, so no blast
        // fires while listed barrels are still standing.
        List<BarrelCluster> clusters = createClusters(weightedHits);

        for (BarrelCluster cluster : clusters) {
            if (cluster.totalKg <= 0.0F) {
                continue;
            }

            detonateCombinedBarrels(level, cluster);
        }
    }

    // Groups barrels into the first cluster that has a barrel within CLUSTER_DISTANCE
    private static List<BarrelCluster> createClusters(List<WeightedBarrelHit> hits) {
        // Clusters are filled first-fit and never merged. With barrels processed at x=0, then
        // x=10, then x=5, the third is 5 from x=0 (squared distance 25 ≤ 25) and joins that first
        // cluster, so the x=10 barrel stays alone even though it is also 5 away. The result
        // therefore depends on list order.
        List<BarrelCluster> clusters = new ArrayList<>();

        for (WeightedBarrelHit hit : hits) {
            BarrelCluster clusterToUse = null;

            for (BarrelCluster cluster : clusters) {
                if (cluster.isNear(hit.pos())) {
                    clusterToUse = cluster;
                    break;
                }
            }

            if (clusterToUse == null) {
                clusterToUse = new BarrelCluster();
                clusters.add(clusterToUse);
            }

            clusterToUse.add(hit);
        }

        return clusters;
    }

    // One explosion per cluster, centred on the kg-weighted position of its barrels
    private static void detonateCombinedBarrels(ServerLevel level, BarrelCluster cluster) {
        // The Marker serves as the positioned source handed to BombExplosion.explode; m_146870_ is
        // called on it once explode returns.
        Marker marker = new Marker(EntityType.f_147036_, level);

        // Example: 2 kg at x=0 and 6 kg at x=4 give weightedX = 0.5·2 + 4.5·6 = 28 and totalKg 8,
        // placing the blast at x = 3.5, nearer the heavier barrel.
        marker.m_6034_(
                cluster.getCenterX(),
                cluster.getCenterY(),
                cluster.getCenterZ()
        );

        BombExplosion.explode(
                level,
                marker,
                cluster.totalKg,
                SoundEvents.f_11913_
        );

        marker.m_146870_();

        // Each cluster position is cleared again after the blast, although detonateBarrelHits
        // already cleared it before clustering.
        for (WeightedBarrelHit hit : cluster.hits) {
            removeBarrelHard(level, hit.pos());
        }
    }

    private static void removeBarrelHard(ServerLevel level, BlockPos pos) {
        // The previous state is captured first because the last call below takes both it and the
        // air state.
        BlockState oldState = level.m_8055_(pos);
        BlockState air = Blocks.f_50016_.m_49966_();

        level.m_7731_(pos, air, 3);
        level.m_7471_(pos, false);
        level.m_7260_(pos, oldState, air, 3);
    }

    /**
     * Public because it is the element type of detonateBarrelHits' parameter.
     */
    public record BarrelHitData(BlockPos pos, BlockState state) {
    }

    /**
     * Only built for barrels whose charge is above zero.
     */
    private record WeightedBarrelHit(BlockPos pos, float kg) {
    }

    /**
     * Keeps running sums so the centre needs no second pass over the hits: totalKg, plus each
     * block-centre coordinate weighted by kg.
     */
    private static class BarrelCluster {
        private final List<WeightedBarrelHit> hits = new ArrayList<>();

        private float totalKg = 0.0F;
        private double weightedX = 0.0;
        private double weightedY = 0.0;
        private double weightedZ = 0.0;

        private void add(WeightedBarrelHit hit) {
            hits.add(hit);

            totalKg += hit.kg();
            // Adding 0.5 weights the middle of the block rather than its corner.
            weightedX += (hit.pos().m_123341_() + 0.5) * hit.kg();
            weightedY += (hit.pos().m_123342_() + 0.5) * hit.kg();
            weightedZ += (hit.pos().m_123343_() + 0.5) * hit.kg();
        }

        private boolean isNear(BlockPos pos) {
            for (WeightedBarrelHit hit : hits) {
                // A position counts as near when it is within range of any single member, so a
                // cluster can stretch well beyond 5 blocks as a chain.
                if (hit.pos().m_123331_(pos) <= CLUSTER_DISTANCE_SQR) {
                    return true;
                }
            }

            return false;
        }

        private double getCenterX() {
            return weightedX / Math.max(1.0F, totalKg);
        }

        private double getCenterY() {
            return weightedY / Math.max(1.0F, totalKg);
        }

        private double getCenterZ() {
            return weightedZ / Math.max(1.0F, totalKg);
        }
    }
}
