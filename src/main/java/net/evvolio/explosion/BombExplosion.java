/*
 * Detonates a bomb of a given mass at an entity's position and applies every effect of the blast
 * in one server-side pass. The static entry point builds a single-use instance whose constructor
 * turns the mass into radii, damage, shake limits and effect counts, and the private explode
 * method then runs each effect in a fixed order against the level. Crater carving records any oil
 * barrels it removes in a shared list, which is handed off for detonation right after the crater
 * is cut. Pressure effects, glass breaking and damage exposure all cast rays from the blast point
 * through the same block-hardness test, and the damage rays also break glass they pass through.
 */
package net.evvolio.explosion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.AbstractGlassBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.evvolio.block.custom.OilBarrelBlock;
import net.evvolio.entity.explosiv.SparkArcEntity;
import net.evvolio.event.OilBarrel.OilBarrelExplosionEvents;
import net.evvolio.network.ModNetworking;
import net.evvolio.network.packet.ScreenShakeS2CPacket;
import net.evvolio.registry.ModEntities;
import net.evvolio.registry.ModParticles;

/**
 * Each instance serves exactly one detonation: all sizes are final and computed once, and the
 * barrel list is emptied after its single hand-off.
 */
public class BombExplosion {

    /*
     Custom bomb explosion:
     - spherical crater with uneven rim
     - pressure-based glass breaking
     - nearby redstone lamps flicker
     - flying debris
     - shrapnel arcs
     - spark arcs
     - oil barrels caught in the crater are detonated
     - water in the crater area evaporates
     - full 3D blast particles
     - distance sound
     - particles and sound sent to every player in the level
     - screen shake
     - damage grows with mass: damage = kg / 2
     - damage fades smoothly:
       close range = full damage,
       crater edge = 22% from full,
       soft outer range = only up to 10 damage
     - visual power changes slower than mass/range
    */

    private static final float RADIUS_MULTIPLIER = 1.0F;
    /**
     * Tuning multipliers applied on top of the mass-based formulas; at 1.0 a group is unchanged,
     * while VFX_MULTIPLIER at 0.75 cuts every particle and arc count by a quarter before its
     * limits are applied.
     */
    private static final float DAMAGE_MULTIPLIER = 1.0F;
    private static final float VFX_MULTIPLIER = 0.75F;
    private static final float SHAKE_MULTIPLIER = 1.0F;
    private static final float GLASS_MULTIPLIER = 1.0F;

    // Upper limits for the effect counts.
    private static final int MAX_BIG_SMOKE = 340;
    private static final int MAX_SMALL_SMOKE = 220;
    private static final int MAX_CRATER_SMOKE = 420;
    private static final int MAX_SHRAPNEL_ARCS = 260;
    private static final int MAX_SPARK_ARCS = 130;
    private static final int MAX_DEBRIS_BLOCKS = 90;
    /**
     * Caps the glass budget in breakGlassByPressure; lamp flickers use MAX_LAMP_FLICKERS directly
     * as the loop limit, so that cap is reached by block count, not by mass.
     */
    private static final int MAX_GLASS_BREAKS = 520;
    private static final int MAX_LAMP_FLICKERS = 180;

    /**
     * The source entity fixes the blast position and is also the reference for player distances
     * and the damage source.
     */
    private final ServerLevel level;
    private final Entity source;
    /**
     * Stored after flooring at 1, so the power curves below never get a zero base; a 0 kg call
     * behaves like 1 kg.
     */
    private final float kg;
    private final SoundEvent sound;

    /**
     * Blast coordinates captured once in the constructor; crater, scans and particles all use
     * these rather than re-reading the entity.
     */
    private final double x;
    private final double y;
    private final double z;

    /**
     * Both are (kg / 50) raised to a power, so 50 kg gives 1.0 for each; at 400 kg kgScale is
     * about 2.40 while vfxScale is only about 1.87, which is why visuals lag behind size.
     */
    private final double kgScale;
    private final double vfxScale;

    /**
     * Crater shape in blocks; at 50 kg these come to radius 4, depth 3 and 1 block cleared upward
     * above the impact level.
     */
    private final int craterRadius;
    private final int craterDepth;
    private final int upwardDestroyHeight;

    /**
     * At 50 kg the explosion radius is 4 x 2.75 = 11 and the pressure radius twice that, 22
     * blocks; pressure radius bounds the glass and lamp scans.
     */
    private final double explosionRadius;
    private final double pressureRadius;
    private final double damageRadius;
    /**
     * Players farther than this get no shake packet; 50 kg gives 34 blocks.
     */
    private final double shakeRadius;

    /**
     * Full damage at the centre; 50 kg gives 25, and anything under 8 kg is raised to the floor of
     * 4.
     */
    private final float damage;
    /**
     * At 50 kg the peak shake is 3.4 over 30 ticks; sendScreenShake scales both down with distance
     * and can push them above these values near the crater.
     */
    private final float maxShakeStrength;
    private final int maxShakeTicks;

    /**
     * Per-effect spawn counts; at 50 kg they come to 53 big smoke, 32 small smoke, 55 crater
     * smoke, 24 shrapnel, 11 sparks and 8 debris attempts' target.
     */
    private final int bigSmokeCount;
    private final int smallSmokeCount;
    private final int craterSmokeCount;
    private final int shrapnelCount;
    private final int sparkCount;
    private final int debrisCount;

    /**
     * Filled by removeBlockForBlast while the crater is cut and drained once by
     * detonateTriggeredOilBarrels, so crater carving must run before that call.
     */
    private final List<OilBarrelExplosionEvents.BarrelHitData> triggeredOilBarrels = new ArrayList<>();

    /**
     * Values are derived in dependency order: kg is floored first, the scales come from the
     * floored kg, crater sizes from the scales, and explosion, pressure, damage and smoke sizes
     * from the crater sizes.
     */
    private BombExplosion(ServerLevel level, Entity source, float kg, SoundEvent sound) {
        this.level = level;
        this.source = source;
        this.kg = Math.max(1.0F, kg);
        this.sound = sound;

        this.x = source.m_20185_();
        this.y = source.m_20186_();
        this.z = source.m_20189_();

        // Effects/range grow quickly, but visual power grows slower.
        this.kgScale = Math.pow(this.kg / 50.0D, 0.42D);
        this.vfxScale = Math.pow(this.kg / 50.0D, 0.30D);

        // At 400 kg, kgScale ≈ 2.395 gives radius round(9.58) = 10, depth round(6.23) = 6 and
        // upward height round(3.23) = 3; the clamps cap them at 85, 42 and 28.
        this.craterRadius = Mth.m_14045_((int) Math.round(4.0D * kgScale * RADIUS_MULTIPLIER), 2, 85);
        this.craterDepth = Mth.m_14045_((int) Math.round(2.6D * kgScale * RADIUS_MULTIPLIER), 1, 42);
        this.upwardDestroyHeight = Mth.m_14045_((int) Math.round(1.35D * kgScale * RADIUS_MULTIPLIER), 1, 28);

        // Radius 10 gives an explosion radius of 27.5 and a pressure radius of 55; the minimums
        // keep very small bombs at 5 and 8.
        this.explosionRadius = Mth.m_14008_(craterRadius * 2.75D, 5.0D, 230.0D);
        this.pressureRadius = Mth.m_14008_(explosionRadius * 2.0D * RADIUS_MULTIPLIER, 8.0D, 420.0D);

        // Damage formula: damage = kg / 2, then multiplied by DAMAGE_MULTIPLIER.
        this.damage = Mth.m_14036_((this.kg / 2.0F) * DAMAGE_MULTIPLIER, 4.0F, 2500.0F);

        this.damageRadius = Mth.m_14008_(craterRadius + 20.0D, 8.0D, 140.0D);
        this.shakeRadius = Mth.m_14008_(34.0D * kgScale * SHAKE_MULTIPLIER, 12.0D, 520.0D);

        this.maxShakeStrength = Mth.m_14036_((float) (3.4D * kgScale * SHAKE_MULTIPLIER), 0.9F, 32.0F);
        this.maxShakeTicks = Mth.m_14045_((int) Math.round((20.0D + 10.0D * kgScale) * SHAKE_MULTIPLIER), 12, 180);

        // Each count has a floor so even a 1 kg bomb shows a visible blast; reaching the 340
        // big-smoke cap needs vfxScale near 6.5, about 25,000 kg.
        this.bigSmokeCount = Mth.m_14045_((int) Math.round(70.0D * vfxScale * VFX_MULTIPLIER), 28, MAX_BIG_SMOKE);
        this.smallSmokeCount = Mth.m_14045_((int) Math.round(42.0D * vfxScale * VFX_MULTIPLIER), 14, MAX_SMALL_SMOKE);
        // Crater smoke follows crater volume rather than vfxScale; at 50 kg it is round(3.78) = 4
        // and at 400 kg 19, so the floor of 55 decides it for ordinary sizes.
        this.craterSmokeCount = Mth.m_14045_((int) Math.round((craterRadius * craterDepth * 0.42D) * VFX_MULTIPLIER), 55, MAX_CRATER_SMOKE);
        this.shrapnelCount = Mth.m_14045_((int) Math.round(32.0D * vfxScale * VFX_MULTIPLIER), 12, MAX_SHRAPNEL_ARCS);
        this.sparkCount = Mth.m_14045_((int) Math.round(15.0D * vfxScale * VFX_MULTIPLIER), 5, MAX_SPARK_ARCS);
        this.debrisCount = Mth.m_14045_((int) Math.round(10.0D * vfxScale * VFX_MULTIPLIER), 3, MAX_DEBRIS_BLOCKS);
    }

    /**
     * Only public entry: builds the sized instance and runs it immediately.
     */
    public static void explode(ServerLevel level, Entity source, float kg, SoundEvent sound) {
        new BombExplosion(level, source, kg, sound).explode();
    }

    /**
     * Order matters: barrels are detonated only after the crater has collected them, water is
     * cleared after the crater exists, and damage runs last so exposure rays pass through the
     * freshly removed blocks instead of being stopped by them.
     */
    private void explode() {
        sendScreenShake();
        playDistanceSound();

        createSphericalBlastCrater();
        detonateTriggeredOilBarrels();
        evaporateWaterInCraterArea();

        spawnTrueSphereBlast();
        spawnCraterFillSmoke();

        spawnShrapnelFountain();
        spawnSparkFountain();
        spawnFlyingDebris();

        breakGlassByPressure();
        flickerRedstoneLamps();
        damageNearbyEntities();
    }

    /**
     * Sound reaches 120 blocks per unit of kgScale, at least 80 and at most 900, and loudness gets
     * an extra mass factor; at 50 kg that factor is (1.25)^0.55 ≈ 1.13.
     */
    private void playDistanceSound() {
        double maxSoundDistance = Mth.m_14008_(120.0D * kgScale, 80.0D, 900.0D);
        float kgVolumeMultiplier = Mth.m_14036_((float) Math.pow(kg / 40.0F, 0.55D), 0.65F, 5.5F);

        // Only players in this level are considered, and each gets a volume and pitch worked out
        // from their own distance to the source.
        for (ServerPlayer player : level.m_6907_()) {
            double distance = player.m_20270_(source);

            if (distance > maxSoundDistance) {
                continue;
            }

            // factor runs from 1 at the source to 0 at the audible limit and picks the mid and far
            // volumes.
            double factor = 1.0D - (distance / maxSoundDistance);
            factor = Mth.m_14008_(factor, 0.0D, 1.0D);

            float volume;
            float pitch;

            // Near band, within 1.4 x explosionRadius (15.4 blocks at 50 kg): volume (2.6 + 0.65)
            // x 1.13 ≈ 3.67 and pitch 0.90, lowering as mass grows.
            if (distance <= explosionRadius * 1.4D) {
                volume = Mth.m_14036_((float) (2.6D + kgScale * 0.65D) * kgVolumeMultiplier, 1.8F, 18.0F);
                pitch = Mth.m_14036_((float) (0.92D - kgScale * 0.020D), 0.38F, 0.98F);
            } else if (distance <= maxSoundDistance * 0.45D) {
                volume = Mth.m_14036_((float) (1.55D * factor + 0.45D) * kgVolumeMultiplier, 0.55F, 8.0F);
                pitch = Mth.m_14036_((float) (0.72D - (1.0D - factor) * 0.16D - kgScale * 0.006D), 0.34F, 0.86F);
            } else {
                volume = Mth.m_14036_((float) (0.52D * factor + 0.10D) * kgVolumeMultiplier, 0.08F, 3.2F);
                pitch = Mth.m_14036_((float) (0.50D + factor * 0.10D - kgScale * 0.004D), 0.30F, 0.62F);
            }

            // The far band keeps pitch between 0.30 and 0.62 and volume as low as 0.08, giving a
            // dull distant rumble.
            player.m_6330_(sound, SoundSource.BLOCKS, volume, pitch);
        }
    }

    /**
     * Sends each player within shakeRadius a shake packet; e.g. at 50 kg a player 17 blocks away
     * has factor 0.5, falloff 0.25, strength 0.85 and round(30 x 0.5125) = 15 ticks.
     */
    private void sendScreenShake() {
        for (ServerPlayer player : level.m_6907_()) {
            double distance = player.m_20270_(source);

            if (distance > shakeRadius) {
                continue;
            }

            double factor = 1.0D - (distance / shakeRadius);
            factor = Mth.m_14008_(factor, 0.0D, 1.0D);

            // Squaring makes the shake fade fast: halfway out gives a quarter of the peak
            // strength.
            double falloff = factor * factor;

            float strength = (float) (maxShakeStrength * falloff);
            int ticks = Math.round(maxShakeTicks * (0.35F + (float) falloff * 0.65F));

            // Players inside 0.75 of the crater radius get 2.1 times the strength and 12 more
            // ticks; at 50 kg a player at the centre gets 3.4 x 2.1 = 7.14 for 42 ticks.
            if (distance <= craterRadius * 0.75D) {
                strength *= 2.10F;
                ticks += 12;
            } else if (distance <= craterRadius * 1.75D) {
                strength *= 1.45F;
                ticks += 6;
            }

            // The lower bound keeps even the edge of the radius faintly shaking; the upper bound
            // is just above the 2.1 boost so it never trims it.
            strength = Mth.m_14036_(strength, 0.04F, maxShakeStrength * 2.15F);
            ticks = Mth.m_14045_(ticks, 6, maxShakeTicks + 24);

            ModNetworking.sendToPlayer(player, new ScreenShakeS2CPacket(strength, ticks));
        }
    }

    /**
     * Builds the main fireball: three forced bursts at the blast point, then the two smoke shells
     * launched outward in random directions from randomExplosionSphereVector.
     */
    private void spawnTrueSphereBlast() {
        sendForcedParticles(
                ParticleTypes.f_123747_,
                x,
                y + 0.45D,
                z,
                1,
                0.0D,
                0.0D,
                0.0D,
                0.0D
        );

        // Burst size grows with vfxScale; at 50 kg this is round(1.5) = 2 particles spread over a
        // box 10% of the explosion radius wide and 22% tall.
        sendForcedParticles(
                ParticleTypes.f_123813_,
                x,
                y + 0.45D,
                z,
                Mth.m_14045_((int) Math.round(2.0D * vfxScale * VFX_MULTIPLIER), 1, 16),
                explosionRadius * 0.10D,
                explosionRadius * 0.22D,
                explosionRadius * 0.10D,
                0.06D
        );

        sendForcedParticles(
                ParticleTypes.f_123744_,
                x,
                y + 0.45D,
                z,
                Mth.m_14045_((int) Math.round(9.0D * vfxScale * VFX_MULTIPLIER), 3, 80),
                explosionRadius * 0.16D,
                explosionRadius * 0.28D,
                explosionRadius * 0.16D,
                0.085D
        );

        // Each big smoke puff travels along a random unit direction at a speed between 0.95 and
        // about 2.33 at 50 kg, the range widening with mass.
        for (int i = 0; i < bigSmokeCount; i++) {
            Vec3 dir = randomExplosionSphereVector();
            double speed = 0.95D + level.f_46441_.m_188500_() * (1.30D + kgScale * 0.08D);

            sendDirectedParticle(
                    ModParticles.EXPLOSION_SMOKE.get(),
                    x,
                    y + 0.45D,
                    z,
                    dir.f_82479_ * speed,
                    dir.f_82480_ * speed,
                    dir.f_82481_ * speed
            );
        }

        // The small smoke shell uses slower speeds, 0.60 to about 1.60 at 50 kg, so it stays
        // inside the big shell.
        for (int i = 0; i < smallSmokeCount; i++) {
            Vec3 dir = randomExplosionSphereVector();
            double speed = 0.60D + level.f_46441_.m_188500_() * (0.95D + kgScale * 0.05D);

            sendDirectedParticle(
                    ModParticles.EXPLOSION_SMOKE_SMALL.get(),
                    x,
                    y + 0.45D,
                    z,
                    dir.f_82479_ * speed,
                    dir.f_82480_ * speed,
                    dir.f_82481_ * speed
            );
        }
    }

    /**
     * Fills the crater with smoke aimed mostly upward by randomCraterSphereVector, slower than the
     * main shell so it lingers low.
     */
    private void spawnCraterFillSmoke() {
        // Smoke filling the crater area.
        for (int i = 0; i < craterSmokeCount; i++) {
            Vec3 dir = randomCraterSphereVector();
            double speed = 0.36D + level.f_46441_.m_188500_() * (0.55D + kgScale * 0.035D);

            sendDirectedParticle(
                    ModParticles.EXPLOSION_SMOKE.get(),
                    x,
                    y + 0.22D,
                    z,
                    dir.f_82479_ * speed,
                    dir.f_82480_ * speed,
                    dir.f_82481_ * speed
            );
        }

        // Lower dense layer.
        int denseCore = Mth.m_14045_((int) Math.round(craterSmokeCount * 0.55D), 24, 170);

        // The dense layer holds 55% of the crater smoke count, kept between 24 and 170 (30 at 50
        // kg); its vertical speed is made non-negative so it never drives into the crater floor.
        for (int i = 0; i < denseCore; i++) {
            Vec3 dir = randomCraterSphereVector();
            double speed = 0.20D + level.f_46441_.m_188500_() * (0.32D + kgScale * 0.025D);

            sendDirectedParticle(
                    ModParticles.EXPLOSION_SMOKE.get(),
                    x,
                    y + 0.08D,
                    z,
                    dir.f_82479_ * speed,
                    Math.abs(dir.f_82480_) * speed * 0.95D,
                    dir.f_82481_ * speed
            );
        }
    }

    /**
     * Shrapnel leaves on a random compass heading; sideways power grows with crater radius and
     * upward power with depth, so at 50 kg the side speed lies in 0.095..0.34 and the upward speed
     * in 0.72..1.99.
     */
    private void spawnShrapnelFountain() {
        for (int i = 0; i < shrapnelCount; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;

            double sidePower = 0.095D + level.f_46441_.m_188500_() * (0.125D + craterRadius * 0.030D);
            double upPower = 0.72D + level.f_46441_.m_188500_() * (0.82D + craterDepth * 0.15D);

            SparkArcEntity shrapnel = new SparkArcEntity(
                    ModEntities.SPARK_ARC.get(),
                    level,
                    x,
                    y + 0.12D,
                    z,
                    SparkArcEntity.ArcType.SHRAPNEL
            );

            shrapnel.m_20334_(
                    Math.cos(angle) * sidePower,
                    upPower,
                    Math.sin(angle) * sidePower
            );

            level.m_7967_(shrapnel);
        }
    }

    /**
     * Sparks follow the same pattern as shrapnel with weaker ranges, so they fall back nearer the
     * crater.
     */
    private void spawnSparkFountain() {
        for (int i = 0; i < sparkCount; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;

            double sidePower = 0.075D + level.f_46441_.m_188500_() * (0.090D + craterRadius * 0.020D);
            double upPower = 0.55D + level.f_46441_.m_188500_() * (0.46D + craterDepth * 0.095D);

            SparkArcEntity spark = new SparkArcEntity(
                    ModEntities.SPARK_ARC.get(),
                    level,
                    x,
                    y + 0.16D,
                    z,
                    SparkArcEntity.ArcType.SPARK
            );

            spark.m_20334_(
                    Math.cos(angle) * sidePower,
                    upPower,
                    Math.sin(angle) * sidePower
            );

            level.m_7967_(spark);
        }
    }

    /**
     * Tries random positions around the crater and launches a few of them as falling blocks thrown
     * outward from the centre.
     */
    private void spawnFlyingDebris() {
        BlockPos center = BlockPos.m_274561_(x, y, z);
        int spawned = 0;
        int searchRadius = craterRadius + 1;

        // At most three tries per wanted block; with only an 8% pass rate after the block check, a
        // typical blast spawns fewer debris blocks than debrisCount.
        for (int attempt = 0; attempt < debrisCount * 3 && spawned < debrisCount; attempt++) {
            // Offsets are drawn from a box one block wider than the crater and spanning its depth
            // down to its upward height, so most picks fall on already cleared air and are
            // rejected.
            int ox = Mth.m_216271_(level.f_46441_, -searchRadius, searchRadius);
            int oy = Mth.m_216271_(level.f_46441_, -craterDepth, upwardDestroyHeight);
            int oz = Mth.m_216271_(level.f_46441_, -searchRadius, searchRadius);

            BlockPos pos = center.m_7918_(ox, oy, oz);
            BlockState state = level.m_8055_(pos);

            if (!canTurnIntoDebris(pos, state)) {
                continue;
            }

            if (level.f_46441_.m_188501_() > 0.08F) {
                continue;
            }

            // The falling entity is created from the block at this position and keeps its block
            // state.
            FallingBlockEntity fallingBlock = FallingBlockEntity.m_201971_(level, pos, state);

            double dx = fallingBlock.m_20185_() - x;
            double dz = fallingBlock.m_20189_() - z;
            double length = Math.sqrt(dx * dx + dz * dz);

            // A block directly in the blast column has no horizontal direction, so a random one is
            // chosen before normalising.
            if (length < 0.001D) {
                dx = level.f_46441_.m_188500_() - 0.5D;
                dz = level.f_46441_.m_188500_() - 0.5D;
                length = Math.sqrt(dx * dx + dz * dz);
            }

            // After normalising, dx and dz form a unit vector, so sidePower alone sets the
            // sideways speed.
            dx /= length;
            dz /= length;

            double sidePower = 0.11D + level.f_46441_.m_188500_() * (0.12D + craterRadius * 0.020D);
            double upPower = 0.30D + level.f_46441_.m_188500_() * (0.30D + craterDepth * 0.050D);

            fallingBlock.m_20334_(
                    dx * sidePower,
                    upPower,
                    dz * sidePower
            );

            fallingBlock.f_31943_ = false;
            fallingBlock.f_31942_ = 1;

            spawned++;
        }
    }

    /**
     * Scans a cylinder around the blast for glass, breaking unobstructed panes with a chance that
     * falls off with distance, until the mass-based break budget is used up.
     */
    private void breakGlassByPressure() {
        // At 50 kg the scan reaches 22 blocks out and ceil(11 x 1.6) = 18 blocks above and below,
        // trimmed to the level's build height.
        int radius = Mth.m_14045_((int) Math.ceil(pressureRadius), 3, 420);
        int height = Mth.m_14045_((int) Math.ceil(explosionRadius * 1.60D), 12, 150);

        BlockPos center = BlockPos.m_274561_(x, y, z);

        int minY = Mth.m_14045_(center.m_123342_() - height, level.m_141937_(), level.m_151558_() - 1);
        int maxY = Mth.m_14045_(center.m_123342_() + height, level.m_141937_(), level.m_151558_() - 1);

        // Break budget grows with vfxScale: 26 blocks at 50 kg, never fewer than 4.
        int maxBreaks = Mth.m_14045_((int) Math.round(26.0D * vfxScale * GLASS_MULTIPLIER), 4, MAX_GLASS_BREAKS);
        int broken = 0;

        for (int ox = -radius; ox <= radius && broken < maxBreaks; ox++) {
            for (int oz = -radius; oz <= radius && broken < maxBreaks; oz++) {
                // Whole columns outside the pressure circle are skipped before any block reads.
                double horizontal = Math.sqrt(ox * ox + oz * oz);

                if (horizontal > pressureRadius) {
                    continue;
                }

                for (int py = minY; py <= maxY && broken < maxBreaks; py++) {
                    BlockPos pos = new BlockPos(center.m_123341_() + ox, py, center.m_123343_() + oz);
                    BlockState state = level.m_8055_(pos);

                    if (!isGlassLike(state)) {
                        continue;
                    }

                    // Height counts at only 0.16 of its size, so pressure reaches far up and down:
                    // a pane 10 blocks above adds only 1.6 to its distance.
                    double vertical = Math.abs(py - y) * 0.16D;
                    double distance = Math.sqrt(horizontal * horizontal + vertical * vertical);

                    if (distance > pressureRadius) {
                        continue;
                    }

                    // Panes with a blocking block between them and the blast are kept whole.
                    if (!isBlockedFromCenter(pos)) {
                        // Chance is the squared remaining fraction times 1.4: at 11 of 22 blocks
                        // it is 0.25 x 1.4 = 35%, and it is certain within about 3.4 blocks at 50
                        // kg.
                        double chance = 1.0D - (distance / pressureRadius);
                        chance *= chance;

                        if (level.f_46441_.m_188500_() > chance * 1.40D) {
                            continue;
                        }

                        breakGlassBlock(pos);
                        broken++;
                    }
                }
            }
        }
    }

    /**
     * Uses the same scan volume as glass breaking but starts a flicker entity for each reachable
     * lamp instead of breaking it.
     */
    private void flickerRedstoneLamps() {
        int radius = Mth.m_14045_((int) Math.ceil(pressureRadius), 3, 420);
        int height = Mth.m_14045_((int) Math.ceil(explosionRadius * 1.60D), 12, 150);

        BlockPos center = BlockPos.m_274561_(x, y, z);

        int minY = Mth.m_14045_(center.m_123342_() - height, level.m_141937_(), level.m_151558_() - 1);
        int maxY = Mth.m_14045_(center.m_123342_() + height, level.m_141937_(), level.m_151558_() - 1);

        int started = 0;

        for (int ox = -radius; ox <= radius && started < MAX_LAMP_FLICKERS; ox++) {
            for (int oz = -radius; oz <= radius && started < MAX_LAMP_FLICKERS; oz++) {
                double horizontal = Math.sqrt(ox * ox + oz * oz);

                if (horizontal > pressureRadius) {
                    continue;
                }

                for (int py = minY; py <= maxY && started < MAX_LAMP_FLICKERS; py++) {
                    BlockPos pos = new BlockPos(center.m_123341_() + ox, py, center.m_123343_() + oz);
                    BlockState state = level.m_8055_(pos);

                    if (!isRedstoneLamp(state)) {
                        continue;
                    }

                    double vertical = Math.abs(py - y) * 0.16D;
                    double distance = Math.sqrt(horizontal * horizontal + vertical * vertical);

                    if (distance > pressureRadius) {
                        continue;
                    }

                    if (isBlockedFromCenter(pos)) {
                        continue;
                    }

                    // strength is 1 at the blast and 0 at the pressure edge, and is passed on to
                    // set the flicker's power.
                    double strength = 1.0D - distance / pressureRadius;
                    strength = Mth.m_14008_(strength, 0.0D, 1.0D);

                    // Flicker chance is 18% at the edge, rising linearly to 98% at the centre; at
                    // half range it is 58%.
                    if (level.f_46441_.m_188500_() > 0.18D + strength * 0.80D) {
                        continue;
                    }

                    // The flicker entity sits at the lamp's block centre, so its effect is tied to
                    // that lamp.
                    SparkArcEntity flicker = new SparkArcEntity(
                            ModEntities.SPARK_ARC.get(),
                            level,
                            pos.m_123341_() + 0.5D,
                            pos.m_123342_() + 0.5D,
                            pos.m_123343_() + 0.5D,
                            SparkArcEntity.ArcType.LAMP_FLICKER
                    );

                    flicker.setLampFlickerPower(strength);
                    level.m_7967_(flicker);

                    started++;
                }
            }
        }
    }

    /**
     * Walks from just above the blast point toward the target block's centre and reports whether a
     * pressure-blocking block lies on the way.
     */
    private boolean isBlockedFromCenter(BlockPos target) {
        Vec3 start = new Vec3(x, y + 0.45D, z);
        Vec3 end = Vec3.m_82512_(target);

        Vec3 diff = end.m_82546_(start);

        // Samples about 0.6 points per block, between 1 and 60 samples; beyond 100 blocks the
        // spacing grows past one block per sample.
        int steps = Mth.m_14045_((int) Math.ceil(diff.m_82553_() * 0.60D), 1, 60);
        Vec3 step = diff.m_82490_(1.0D / steps);

        Vec3 current = start;

        for (int i = 0; i < steps; i++) {
            current = current.m_82549_(step);

            BlockPos check = BlockPos.m_274446_(current);

            // Reaching the target cell ends the walk as clear, so the target block itself never
            // counts as its own cover.
            if (check.equals(target)) {
                return false;
            }

            BlockState state = level.m_8055_(check);

            if (isPressureBlockingBlock(state)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns 0.0..1.0.
     * 1.0 = entity is fully exposed to the explosion point.
     * 0.0 = explosion is completely blocked around this entity.
     *
     * Several rays are checked instead of a single center-ray,
     * so entities behind thin walls or inside safe corners do not receive almost full damage.
     */
    private double getExplosionExposure(Vec3 start, LivingEntity entity) {
        // The eight sample points are four heights along the body's vertical axis and four points
        // on the body's sides at mid-height, at least 0.25 blocks out even for thin entities.
        Vec3 entityCenter = entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.5D, 0.0D);
        double halfWidth = Math.max(0.25D, entity.m_20205_() * 0.5D);
        double height = entity.m_20206_();

        Vec3[] points = new Vec3[] {
                entity.m_20182_().m_82520_(0.0D, height * 0.12D, 0.0D),
                entity.m_20182_().m_82520_(0.0D, height * 0.35D, 0.0D),
                entity.m_20182_().m_82520_(0.0D, height * 0.65D, 0.0D),
                entity.m_20182_().m_82520_(0.0D, height * 0.90D, 0.0D),

                entityCenter.m_82520_(halfWidth, 0.0D, 0.0D),
                entityCenter.m_82520_(-halfWidth, 0.0D, 0.0D),
                entityCenter.m_82520_(0.0D, 0.0D, halfWidth),
                entityCenter.m_82520_(0.0D, 0.0D, -halfWidth)
        };

        int clear = 0;

        for (Vec3 point : points) {
            if (!isDamageRayBlocked(start, point)) {
                clear++;
            }
        }

        // E.g. six of eight clear rays give 0.75 exposure.
        return (double) clear / points.length;
    }

    /**
     * Ray test used for damage exposure, sampled densely at 1.35 points per block and up to 140
     * samples; air is skipped, glass on the path is broken and passed through, and the first
     * blocking block ends the ray.
     */
    private boolean isDamageRayBlocked(Vec3 start, Vec3 end) {
        Vec3 diff = end.m_82546_(start);

        int steps = Mth.m_14045_((int) Math.ceil(diff.m_82553_() * 1.35D), 1, 140);
        Vec3 step = diff.m_82490_(1.0D / steps);

        Vec3 current = start;

        for (int i = 0; i < steps; i++) {
            current = current.m_82549_(step);

            BlockPos pos = BlockPos.m_274446_(current);
            BlockState state = level.m_8055_(pos);

            if (state.m_60795_()) {
                continue;
            }

            // Because of this branch, computing exposure also shatters any glass between the blast
            // and nearby living entities.
            if (isGlassLike(state)) {
                breakGlassBlock(pos);
                continue;
            }

            if (isPressureBlockingBlock(state)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The re-check makes a second call for the same position do nothing, since the first call
     * already turned it to air; the pressure scan and damage rays can both reach one pane.
     */
    private void breakGlassBlock(BlockPos pos) {
        if (!isGlassLike(level.m_8055_(pos))) {
            return;
        }

        level.m_5594_(
                null,
                pos,
                SoundEvents.f_11983_,
                SoundSource.BLOCKS,
                1.0F,
                0.85F + level.f_46441_.m_188501_() * 0.25F
        );

        // Removed with the same quiet block change as crater blocks, so the pane drops no item.
        silentRemoveBlock(pos);

        sendForcedParticles(
                ParticleTypes.f_123759_,
                pos.m_123341_() + 0.5D,
                pos.m_123342_() + 0.5D,
                pos.m_123343_() + 0.5D,
                3,
                0.18D,
                0.18D,
                0.18D,
                0.03D
        );
    }

    /**
     * Removes every breakable block inside a squashed ellipsoid around the impact, with random
     * noise and random sparing near the top and the rim, then roughens the rim.
     */
    private void createSphericalBlastCrater() {
        BlockPos impact = BlockPos.m_274561_(x, y, z);

        // The ellipsoid centre sits below the impact by 36% of the depth, so at 50 kg (depth 3) it
        // is about 1.1 blocks down.
        double centerY = y - craterDepth * 0.36D;

        // Vertical scan runs one block past the depth downward and up to the upward height.
        int minY = -craterDepth - 1;
        int maxY = upwardDestroyHeight;

        for (int ox = -craterRadius; ox <= craterRadius; ox++) {
            for (int oy = minY; oy <= maxY; oy++) {
                for (int oz = -craterRadius; oz <= craterRadius; oz++) {
                    BlockPos pos = impact.m_7918_(ox, oy, oz);
                    BlockState state = level.m_8055_(pos);

                    if (!canDestroyForCrater(pos, state)) {
                        continue;
                    }

                    double dx = ox / (double) craterRadius;
                    double dz = oz / (double) craterRadius;

                    // The vertical radius changes at the impact level: blocks at or above it use
                    // upwardDestroyHeight, blocks below use craterDepth, giving a flatter dome on
                    // top and a deeper bowl below.
                    double verticalRadius = oy >= 0
                            ? Math.max(1.0D, upwardDestroyHeight)
                            : Math.max(1.0D, craterDepth);

                    // dy is measured from the lowered centre, not from the impact level; at 50 kg
                    // a block 2 below impact gives dy of about -0.31.
                    double dy = (pos.m_123342_() - centerY) / verticalRadius;

                    double sphere = dx * dx + dz * dz + dy * dy;
                    // Noise moves the boundary by up to ±0.09 per block so the crater edge is
                    // ragged rather than a perfect surface.
                    double noise = (level.f_46441_.m_188500_() - 0.5D) * 0.18D;

                    boolean inside = sphere <= 1.0D + noise;

                    if (!inside) {
                        continue;
                    }

                    // Blocks above the impact level survive 35% of the time, leaving broken
                    // overhangs.
                    if (oy > 0 && level.f_46441_.m_188501_() < 0.35F) {
                        continue;
                    }

                    double horizontal = Math.sqrt(dx * dx + dz * dz);

                    // Blocks in the outer 10% of the horizontal radius survive 34% of the time,
                    // softening the edge.
                    if (horizontal > 0.90D && level.f_46441_.m_188501_() < 0.34F) {
                        continue;
                    }

                    removeBlockForBlast(pos, state);
                }
            }
        }

        // Both rim passes run after the main carve so they see the cleared crater.
        softenCraterLip(impact);
        createUnevenRimHeights(impact);
    }

    /**
     * Removes scattered surface blocks in a ring from 0.78 of the crater radius to just past
     * radius + 1, at the impact level only.
     */
    private void softenCraterLip(BlockPos center) {
        int rimRadius = craterRadius + 1;

        for (int ox = -rimRadius; ox <= rimRadius; ox++) {
            for (int oz = -rimRadius; oz <= rimRadius; oz++) {
                double distance = Math.sqrt(ox * ox + oz * oz);

                if (distance < craterRadius * 0.78D) {
                    continue;
                }

                if (distance > rimRadius + 0.35D) {
                    continue;
                }

                // Each ring column has a 24% chance of being considered.
                if (level.f_46441_.m_188501_() > 0.24F) {
                    continue;
                }

                BlockPos pos = center.m_7918_(ox, 0, oz);
                BlockState state = level.m_8055_(pos);

                if (!canDestroyForCrater(pos, state)) {
                    continue;
                }

                // Only blocks with air above are removed, so buried blocks under the rim stay.
                if (level.m_8055_(pos.m_7494_()).m_60795_()) {
                    removeBlockForBlast(pos, state);
                }
            }
        }
    }

    /**
     * Raises scattered rim columns by copying the top block of a column onto the air above it.
     */
    private void createUnevenRimHeights(BlockPos center) {
        int rimRadius = craterRadius + 1;

        for (int ox = -rimRadius; ox <= rimRadius; ox++) {
            for (int oz = -rimRadius; oz <= rimRadius; oz++) {
                double distance = Math.sqrt(ox * ox + oz * oz);

                if (distance < craterRadius * 0.82D) {
                    continue;
                }

                if (distance > rimRadius + 0.45D) {
                    continue;
                }

                // With the 18% pass here and the 10% gate below, about 1.8% of ring columns gain a
                // block.
                if (level.f_46441_.m_188501_() > 0.18F) {
                    continue;
                }

                BlockPos ground = findTopSolid(center.m_7918_(ox, 0, oz));

                // Columns with no surface inside the scanned height range are skipped.
                if (ground == null) {
                    continue;
                }

                BlockState state = level.m_8055_(ground);

                if (!canTurnIntoDebris(ground, state)) {
                    continue;
                }

                BlockPos target = ground.m_7494_();

                if (level.m_8055_(target).m_60795_() && level.f_46441_.m_188501_() < 0.10F) {
                    level.m_7731_(target, state, 2);
                }
            }
        }
    }

    /**
     * Scans down from two blocks above the cleared height to three below the crater depth and
     * returns the first non-air block with air above it, or null if none exists in that range.
     */
    private BlockPos findTopSolid(BlockPos base) {
        for (int oy = upwardDestroyHeight + 2; oy >= -craterDepth - 3; oy--) {
            BlockPos pos = base.m_7918_(0, oy, 0);

            if (!level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_()) {
                return pos;
            }
        }

        return null;
    }

    /**
     * Damages and pushes living entities near the blast, scaling damage by distance bands and by
     * how much of each body the blast can reach.
     */
    private void damageNearbyEntities() {
        Vec3 explosionCenter = new Vec3(x, y + 0.35D, z);

        // Full damage is only reached inside the crater; past radius + 10 the outer damage is
        // capped at the smaller of 10 and 20% of full damage.
        double softOuterStart = craterRadius + 10.0D;
        double maxPossibleOuterDamage = Math.min(10.0D, damage * 0.20D);

        // Final entity-damage radius: past the soft zone, outer damage drops by 2 per block until it reaches zero.
        double trueDamageRadius = softOuterStart + maxPossibleOuterDamage / 2.0D;

        // Cube query box; the exact spherical cut is made per entity below.
        AABB area = new AABB(
                x - trueDamageRadius,
                y - trueDamageRadius,
                z - trueDamageRadius,
                x + trueDamageRadius,
                y + trueDamageRadius,
                z + trueDamageRadius
        );

        // Damage source built from the bomb entity, with no second entity given.
        DamageSource damageSource = level.m_269111_().m_269036_(source, null);

        for (LivingEntity entity : level.m_45976_(LivingEntity.class, area)) {
            Vec3 entityCenter = entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.5D, 0.0D);
            // Distance is measured to the body's centre height, so tall entities are judged by
            // their middle.
            double distance = entityCenter.m_82554_(explosionCenter);

            if (distance > trueDamageRadius) {
                continue;
            }

            // Fully covered entities take neither damage nor knockback.
            double exposure = getExplosionExposure(explosionCenter, entity);

            if (exposure <= 0.0D) {
                continue;
            }

            // At 50 kg the full-damage core reaches 2.2 blocks and the crater edge 4; the edge is
            // kept at least a block past the core.
            double innerRadius = Math.max(1.0D, craterRadius * 0.55D);
            double craterEdge = Math.max(innerRadius + 1.0D, craterRadius);

            float finalDamage;

            if (distance <= innerRadius) {
                finalDamage = damage;
            } else if (distance <= craterEdge) {
                // At 50 kg and distance 3, t = 0.8 / 1.8 ≈ 0.44, so damage is 25 x (1 - 0.44 x
                // 0.78) ≈ 16.3.
                double t = (distance - innerRadius) / Math.max(1.0D, craterEdge - innerRadius);
                t = Mth.m_14008_(t, 0.0D, 1.0D);

                finalDamage = (float) (damage * Mth.m_14139_(t, 1.0D, 0.22D));
            } else if (distance <= softOuterStart) {
                // Between the crater edge and the soft zone end, damage blends from 22% of full to
                // the outer cap, 5.5 to 5 at 50 kg.
                double t = (distance - craterEdge) / Math.max(1.0D, softOuterStart - craterEdge);
                t = Mth.m_14008_(t, 0.0D, 1.0D);

                float damageAtCraterEdge = (float) (damage * 0.22D);
                float damageAtSoftOuter = (float) maxPossibleOuterDamage;

                finalDamage = (float) Mth.m_14139_(t, damageAtCraterEdge, damageAtSoftOuter);
            } else {
                // Beyond the soft zone damage falls by 2 per block; at 15 blocks for 50 kg it is 5
                // - 2 = 3, and it can go negative, which the threshold below drops.
                double blocksPastSoftOuter = distance - softOuterStart;
                finalDamage = (float) (maxPossibleOuterDamage - blocksPastSoftOuter * 2.0D);
            }

            // Cover never removes more than 80%: one clear ray of eight gives 0.2 + 0.1 = 0.3 of
            // the damage.
            double coverMultiplier = Mth.m_14008_(0.20D + exposure * 0.80D, 0.0D, 1.0D);
            finalDamage = (float) (finalDamage * coverMultiplier);

            // Hits under 0.35 are skipped, which also drops negative values from the outer band.
            if (finalDamage < 0.35F) {
                continue;
            }

            entity.m_6469_(damageSource, finalDamage);

            Vec3 knockbackDirection = entityCenter.m_82546_(explosionCenter);

            // An entity centred on the blast gets a random sideways direction with some lift
            // before normalising.
            if (knockbackDirection.m_82556_() < 0.001D) {
                knockbackDirection = new Vec3(
                        level.f_46441_.m_188500_() - 0.5D,
                        0.35D,
                        level.f_46441_.m_188500_() - 0.5D
                );
            }

            knockbackDirection = knockbackDirection.m_82541_();

            // Knockback strength falls linearly to zero at the damage reach and is cut by the same
            // cover multiplier as damage.
            double strength = 1.0D - (distance / Math.max(1.0D, trueDamageRadius));
            strength = Mth.m_14008_(strength, 0.0D, 1.0D);
            strength *= coverMultiplier;

            // Mass raises the push only up to kgScale 3.5 sideways and 3.0 upward, so very heavy
            // bombs do not fling entities without bound; every hit entity gets at least 0.12
            // upward.
            double knockbackPower = 0.35D * strength * Math.min(3.5D, kgScale);

            entity.m_5997_(
                    knockbackDirection.f_82479_ * knockbackPower,
                    0.12D + strength * 0.24D * Math.min(3.0D, kgScale),
                    knockbackDirection.f_82481_ * knockbackPower
            );

            entity.f_19864_ = true;
        }
    }

    /**
     * Draws a uniform direction on the sphere, then squeezes steep downward directions (y below
     * -0.45) to 35% of their height before renormalising, e.g. y = -0.8 becomes -0.28, so little
     * smoke is fired into the ground.
     */
    private Vec3 randomExplosionSphereVector() {
        double theta = level.f_46441_.m_188500_() * Math.PI * 2.0D;
        double yValue = level.f_46441_.m_188500_() * 2.0D - 1.0D;
        double radius = Math.sqrt(1.0D - yValue * yValue);

        if (yValue < -0.45D) {
            yValue *= 0.35D;
        }

        return new Vec3(
                Math.cos(theta) * radius,
                yValue,
                Math.sin(theta) * radius
        ).m_82541_();
    }

    /**
     * 76% of directions get a vertical part from 0.18 to 1.13, the rest from -0.18 to 0.97, with a
     * horizontal part of 0.35 to 1.2; the result is normalised, so mixing them tilts most smoke
     * upward.
     */
    private Vec3 randomCraterSphereVector() {
        double theta = level.f_46441_.m_188500_() * Math.PI * 2.0D;

        double horizontal = 0.35D + level.f_46441_.m_188500_() * 0.85D;

        double yValue = -0.18D + level.f_46441_.m_188500_() * 1.15D;

        // Most smoke is pushed upward.
        if (level.f_46441_.m_188501_() < 0.76F) {
            yValue = 0.18D + level.f_46441_.m_188500_() * 0.95D;
        }

        return new Vec3(
                Math.cos(theta) * horizontal,
                yValue,
                Math.sin(theta) * horizontal
        ).m_82541_();
    }

    /**
     * Records oil barrel blocks with their state before clearing them, so the barrel logic still
     * has the removed state.
     */
    private void removeBlockForBlast(BlockPos pos, BlockState state) {
        if (state.m_60734_() instanceof OilBarrelBlock) {
            triggeredOilBarrels.add(new OilBarrelExplosionEvents.BarrelHitData(pos.m_7949_(), state));
        }

        silentRemoveBlock(pos);
    }

    /**
     * Hands over a copy of the collected hits and then empties the list, so the callee's list is
     * unaffected by the clear.
     */
    private void detonateTriggeredOilBarrels() {
        if (triggeredOilBarrels.isEmpty()) {
            return;
        }

        OilBarrelExplosionEvents.detonateBarrelHits(level, new ArrayList<>(triggeredOilBarrels));
        triggeredOilBarrels.clear();
    }

    /**
     * Flag 2 sends the change to clients without neighbour updates, unlike the flag 3 used when
     * water is cleared.
     */
    private void silentRemoveBlock(BlockPos pos) {
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
    }

    /**
     * Sends one particle batch to each player in the level with the force flag set, which widens
     * the distance at which each player receives it.
     */
    private <T extends ParticleOptions> void sendForcedParticles(
            T particle,
            double px,
            double py,
            double pz,
            int count,
            double xOffset,
            double yOffset,
            double zOffset,
            double speed
    ) {
        for (ServerPlayer player : level.m_6907_()) {
            level.m_8624_(
                    player,
                    particle,
                    true,
                    px,
                    py,
                    pz,
                    count,
                    xOffset,
                    yOffset,
                    zOffset,
                    speed
            );
        }
    }

    /**
     * Count 0 makes the three offsets act as the particle's velocity, scaled by the speed of 1.0,
     * so each call launches one particle in an exact direction.
     */
    private <T extends ParticleOptions> void sendDirectedParticle(
            T particle,
            double px,
            double py,
            double pz,
            double vx,
            double vy,
            double vz
    ) {
        for (ServerPlayer player : level.m_6907_()) {
            level.m_8624_(
                    player,
                    particle,
                    true,
                    px,
                    py,
                    pz,
                    0,
                    vx,
                    vy,
                    vz,
                    1.0D
            );
        }
    }

    /**
     * Crater rule: air and protected blocks stay, glass always goes, and anything else goes if its
     * hardness is at least 0 and below 50, which excludes unbreakable blocks with negative
     * hardness.
     */
    private boolean canDestroyForCrater(BlockPos pos, BlockState state) {
        if (state.m_60795_()) {
            return false;
        }

        if (isProtectedBlock(state)) {
            return false;
        }

        if (isGlassLike(state)) {
            return true;
        }

        float destroySpeed = state.m_60800_(level, pos);

        return destroySpeed >= 0.0F && destroySpeed < 50.0F;
    }

    /**
     * Debris rule: same hardness test as the crater, without the glass exception.
     */
    private boolean canTurnIntoDebris(BlockPos pos, BlockState state) {
        if (state.m_60795_()) {
            return false;
        }

        if (isProtectedBlock(state)) {
            return false;
        }

        float destroySpeed = state.m_60800_(level, pos);

        return destroySpeed >= 0.0F && destroySpeed < 50.0F;
    }

    /**
     * Ray-blocking rule: air, glass and lamps let pressure through, protected blocks always block,
     * and other blocks block at hardness 1.4 or more.
     */
    private boolean isPressureBlockingBlock(BlockState state) {
        if (state.m_60795_()) {
            return false;
        }

        if (isGlassLike(state)) {
            return false;
        }

        if (isRedstoneLamp(state)) {
            return false;
        }

        if (isProtectedBlock(state)) {
            return true;
        }

        // Hardness is read at a constant position rather than the block's own.
        float destroySpeed = state.m_60800_(level, BlockPos.f_121853_);

        return destroySpeed >= 1.4F;
    }

    /**
     * Five block types that the crater and debris code never remove and that always block pressure
     * rays.
     */
    private boolean isProtectedBlock(BlockState state) {
        return state.m_60713_(Blocks.f_50752_)
                || state.m_60713_(Blocks.f_50375_)
                || state.m_60713_(Blocks.f_50272_)
                || state.m_60713_(Blocks.f_50447_)
                || state.m_60713_(Blocks.f_50448_);
    }

    /**
     * Matches one block type and also requires its state to carry a specific property.
     */
    private boolean isRedstoneLamp(BlockState state) {
        return state.m_60713_(Blocks.f_50261_)
                && state.m_61138_(BlockStateProperties.f_61443_);
    }

    /**
     * Clears every block holding water within a sphere of radius + 2 blocks, at least 4, then
     * plays one sound and one steam burst if anything was cleared.
     */
    private void evaporateWaterInCraterArea() {
        BlockPos impact = BlockPos.m_274561_(x, y, z);

        int radius = Math.max(craterRadius + 2, 4);

        boolean removedWater = false;

        for (int ox = -radius; ox <= radius; ox++) {
            for (int oy = -radius; oy <= radius; oy++) {
                for (int oz = -radius; oz <= radius; oz++) {
                    // Squared distance is compared to the squared radius so no square root is
                    // needed per block.
                    double distSqr = ox * ox + oy * oy + oz * oz;

                    if (distSqr > radius * radius) {
                        continue;
                    }

                    BlockPos pos = impact.m_7918_(ox, oy, oz);

                    var fluidState = level.m_6425_(pos);

                    // Any block whose fluid is water matches, including waterlogged blocks, and
                    // the whole block is set to air.
                    if (fluidState.m_205070_(FluidTags.f_13131_)) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                        removedWater = true;
                    }
                }
            }
        }

        // The sound and particles run once per blast, not once per cleared block.
        if (removedWater) {
            level.m_5594_(
                    null,
                    impact,
                    SoundEvents.f_11937_,
                    SoundSource.BLOCKS,
                    Mth.m_14036_(1.0F + craterRadius * 0.05F, 1.0F, 4.0F),
                    0.65F + level.f_46441_.m_188501_() * 0.20F
            );

            sendForcedParticles(
                    ParticleTypes.f_123796_,
                    x,
                    y + 0.35D,
                    z,
                    Mth.m_14045_(craterRadius * 3, 12, 90),
                    craterRadius * 0.25D,
                    craterDepth * 0.15D,
                    craterRadius * 0.25D,
                    0.045D
            );
        }
    }

    /**
     * Glass test shared by pressure breaking, crater carving, and both ray walks: glass and
     * stained glass pane classes match by type, and a fixed list of other blocks matches by
     * identity.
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
}
