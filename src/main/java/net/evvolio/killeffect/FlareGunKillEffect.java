/*
 * Runs a server-side flare animation as a kill effect. summon places a shot above the player, and
 * summonAt picks a random heading and launch lean, then registers an ActiveFlareShot in a static
 * list. Shots advance only when tickAll runs, one step per call, and finished shots are dropped
 * there. Each shot moves through phases held by boolean flags: rise, curve at the top, slow fall,
 * then possibly a ground burn, with block checks able to cut a phase short. Along the way it sends
 * flare particles to each ServerPlayer in its level and passes PLAYER_FIRE_SECONDS through
 * m_20254_ to players in a box around it.
 */
package net.evvolio.killeffect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.evvolio.registry.ModParticles;
import net.evvolio.registry.ModSounds;

public class FlareGunKillEffect implements KillEffect {
    public static final String ID = "flair_gun";

    private static final FlareGunKillEffect INSTANCE = new FlareGunKillEffect();
    /**
     * Holds every shot from summonAt until tickAll sees it finished; being static, it is shared by
     * all levels.
     */
    private static final List<ActiveFlareShot> ACTIVE_FLARE_SHOTS = new ArrayList<>();

    private static final double START_Y_OFFSET = 0.85D;
    /**
     * The rise covers MAX_HEIGHT over RISE_TICKS, so verticalStep is 42 / 62 ≈ 0.677 blocks per
     * tick.
     */
    private static final double MAX_HEIGHT = 42.0D;
    private static final int RISE_TICKS = 62;

    /**
     * The launch lean from vertical is picked between these bounds and sets only the horizontal
     * drift, not the height.
     */
    private static final double SHOT_ANGLE_MIN_DEGREES = 15.0D;
    private static final double SHOT_ANGLE_MAX_DEGREES = 20.0D;
    /**
     * Over TOP_CURVE_TICKS the flare drifts forward, lifts by up to TOP_CURVE_LIFT at the
     * midpoint, and ends TOP_CURVE_DROP lower than where the curve began.
     */
    private static final int TOP_CURVE_TICKS = 56;
    private static final double TOP_CURVE_FORWARD_MULTIPLIER = 0.32D;
    private static final double TOP_CURVE_LIFT = 2.10D;
    private static final double TOP_CURVE_DROP = 2.85D;

    /**
     * The fall ends after FALL_DISTANCE or FALL_TICKS, whichever comes first; at 0.020 per tick, 8
     * blocks takes 400 ticks, so both limits land near the same tick.
     */
    private static final double FALL_DISTANCE = 8.0D;
    private static final int FALL_TICKS = 400;

    private static final int GROUND_BURN_TICKS = 200;
    /**
     * An interval of 2 means particles appear on even step counts only, every other tick.
     */
    private static final int RISE_PARTICLE_INTERVAL = 2;
    private static final int CURVE_PARTICLE_INTERVAL = 2;
    private static final int FALL_PARTICLE_INTERVAL = 2;
    private static final int GROUND_BURN_PARTICLE_INTERVAL = 2;
    /**
     * Peak sideways sway per axis during the rise; the fall uses a fifth of it.
     */
    private static final double WOBBLE_AMOUNT = 0.006D;

    /**
     * When false, no phase checks blocks, and the ground burn is never entered, since only a fall
     * collision starts it.
     */
    private static final boolean STOP_ON_BLOCK_COLLISION = true;
    /**
     * Lifts the ground burn this far above the top face of the hit block's cell.
     */
    private static final double BLOCK_SURFACE_OFFSET = 0.08D;
    private static final int PLAYER_FIRE_SECONDS = 5;
    /**
     * Half-width of the cube searched for players: the smaller value while airborne, the larger
     * while burning on the ground.
     */
    private static final double AIR_FLARE_FIRE_RADIUS = 0.70D;
    private static final double GROUND_FLARE_FIRE_RADIUS = 1.15D;


    // Trail: particles left behind the rising flare.
    private static final int TRAIL_POINTS = 5;
    private static final int TRAIL_PARTICLE_COUNT = 1;
    private static final double TRAIL_SPREAD = 0.025D;
    private static final double TRAIL_SPEED = 0.001D;

    // Flare head particles.
    private static final int HEAD_PARTICLE_COUNT = 4;
    private static final double HEAD_SPREAD = 0.018D;
    private static final double HEAD_SPEED = 0.001D;

    // Top blooms: dense core plus wider soft flare cloud.
    private static final int TOP_CORE_COUNT = 10;
    private static final int TOP_OUTER_COUNT = 7;
    private static final double TOP_CORE_SPREAD = 0.040D;
    private static final double TOP_OUTER_SPREAD = 0.200D;
    private static final double TOP_PARTICLE_SPEED = 0.001D;

    // Ground fire particles.
    private static final int GROUND_FLARE_COUNT = 8;
    private static final int GROUND_IMPACT_FLARE_COUNT = 18;
    private static final double GROUND_FLARE_SPREAD = 0.18D;
    private static final double GROUND_IMPACT_SPREAD = 0.24D;
    private static final double GROUND_FLARE_SPEED = 0.002D;
    private static final double GROUND_IMPACT_SPEED = 0.004D;

    // Extra burst only when the rise path is blocked and the effect converts to top spin + fall.
    private static final int BLOCKED_EXTRA_FLARE_COUNT = 14;
    private static final double BLOCKED_EXTRA_FLARE_SPREAD = 0.20D;
    private static final double BLOCKED_EXTRA_FLARE_SPEED = 0.004D;

    public static FlareGunKillEffect getInstance() {
        return INSTANCE;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public String getDisplayName() {
        return "Flare Gun";
    }

    @Override
    public void summon(ServerPlayer player) {
        // Only a ServerLevel can hold shots; otherwise nothing happens. The spawn height is
        // m_20186_() plus m_20206_() plus one.
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        double spawnX = player.m_20185_();
        double spawnY = player.m_20186_() + player.m_20206_() + 1.0D;
        double spawnZ = player.m_20189_();

        summonAt(level, spawnX, spawnY, spawnZ);
    }

    public static void summonAt(ServerLevel level, double x, double y, double z) {
        double horizontalAngle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
        double shotAngleDegrees = SHOT_ANGLE_MIN_DEGREES
          + level.f_46441_.m_188500_() * (SHOT_ANGLE_MAX_DEGREES - SHOT_ANGLE_MIN_DEGREES);
        double shotAngleRadians = Math.toRadians(shotAngleDegrees);

        // Vertical movement is fixed; horizontal cross lean is derived from the launch angle.
        // Shorter angle = more vertical. Longer angle = more cross/forward drift, but never more height.
        double verticalStep = MAX_HEIGHT / RISE_TICKS;
        // Horizontal drift per tick is tan(lean) × verticalStep, e.g. 15° gives about 0.268 ×
        // 0.677 ≈ 0.181 blocks, and 20° about 0.364 × 0.677 ≈ 0.246.
        double horizontalStep = Math.tan(shotAngleRadians) * verticalStep;
        // Cos and sin split that drift along the heading; motionX and motionZ stay fixed for the
        // shot and also scale the curve and fall drift.
        double motionX = Math.cos(horizontalAngle) * horizontalStep;
        double motionZ = Math.sin(horizontalAngle) * horizontalStep;

        // Only registers the shot; it first moves on the next tickAll.
        ACTIVE_FLARE_SHOTS.add(new ActiveFlareShot(level, x, y, z, motionX, motionZ, verticalStep));

        level.m_6263_(
          null,
          x,
          y,
          z,
          ModSounds.FLARE.get(),
          SoundSource.PLAYERS,
          2.20F,
          0.90F + level.f_46441_.m_188501_() * 0.12F
        );
    }

    /**
     * Removal goes through the iterator rather than the list, so finished shots can be dropped
     * mid-loop without a ConcurrentModificationException.
     */
    public static void tickAll() {
        Iterator<ActiveFlareShot> iterator = ACTIVE_FLARE_SHOTS.iterator();
        while (iterator.hasNext()) {
            ActiveFlareShot shot = iterator.next();
            shot.tick();
            if (shot.isFinished()) {
                iterator.remove();
            }
        }
    }

    /**
     * Server-side projectile. Clients only receive particle packets.
     */
    private static class ActiveFlareShot {
        private final ServerLevel level;
        private double x;
        private double y;
        private double z;
        /**
         * Position at the start of the current step; the trail interpolates from here to the new
         * point, and a blocked rise restarts from here.
         */
        private double previousX;
        private double previousY;
        private double previousZ;
        /**
         * The rise height is measured from this Y.
         */
        private final double startY;
        private final double motionX;
        private final double motionZ;
        private final double verticalStep;
        /**
         * Curve drift per tick is 32% of the rise drift, applied in closed form over the whole
         * curve.
         */
        private final double curveXStep;
        private final double curveZStep;
        /**
         * Fall drift is 1.8% of the rise drift, and fallYStep is a fixed descent of 0.020 per
         * tick.
         */
        private final double fallXStep;
        private final double fallYStep;
        private final double fallZStep;

        private int age = 0;
        private int curveAge = 0;
        private int fallAge = 0;
        private int groundBurnAge = 0;
        /**
         * Exactly one of these four flags is true at any time; each transition clears one and sets
         * the next, and tick dispatches on them in order.
         */
        private boolean rising = true;
        private boolean curvingAtTop = false;
        private boolean fallingDown = false;
        private boolean burningOnGround = false;
        private boolean finished = false;
        /**
         * Set only when a rise step hits a block; it adds the extra burst at the top.
         */
        private boolean blockedByCeiling = false;
        /**
         * Current position for the curve and fall phases, copied into x, y and z on each
         * successful step.
         */
        private double topX;
        private double topY;
        private double topZ;
        private double curveStartX;
        private double curveStartY;
        private double curveStartZ;
        /**
         * Absolute Y that ends the fall, fixed when the fall starts.
         */
        private double fallTargetY;
        private double groundX;
        private double groundY;
        private double groundZ;

        private ActiveFlareShot(ServerLevel level, double x, double y, double z, double motionX, double motionZ, double verticalStep) {
            this.level = level;
            this.x = x;
            this.y = y;
            this.z = z;
            this.previousX = x;
            this.previousY = y;
            this.previousZ = z;
            this.startY = y;
            this.motionX = motionX;
            this.motionZ = motionZ;
            this.verticalStep = verticalStep;
            this.curveXStep = motionX * TOP_CURVE_FORWARD_MULTIPLIER;
            this.curveZStep = motionZ * TOP_CURVE_FORWARD_MULTIPLIER;
            this.fallXStep = motionX * 0.018D;
            this.fallYStep = 0.020D;
            this.fallZStep = motionZ * 0.018D;
        }

        private void tick() {
            // Once finished, a shot does nothing until tickAll removes it.
            if (finished) {
                return;
            }

            if (rising) {
                riseStep();
            } else if (curvingAtTop) {
                topCurveStep();
            } else if (fallingDown) {
                fallStep();
            } else if (burningOnGround) {
                groundBurnStep();
            }
        }

        private void riseStep() {
            age++;
            // Saving the start lets a blocked step fall back to it and lets the trail span the
            // move.
            previousX = x;
            previousY = y;
            previousZ = z;

            // The sway stays within ±0.006 per axis, with different rates on x and z (0.35 vs
            // 0.32).
            double wobbleX = Math.sin(age * 0.35D) * WOBBLE_AMOUNT;
            double wobbleZ = Math.cos(age * 0.32D) * WOBBLE_AMOUNT;
            double nextX = x + motionX + wobbleX;
            double nextY = y + verticalStep;
            double nextZ = z + motionZ + wobbleZ;

            // A blocking cell at the next point stops the rise without moving: the curve starts
            // from the last free position, with blockedByCeiling set so the extra burst fires.
            if (STOP_ON_BLOCK_COLLISION && isBlocked(nextX, nextY, nextZ)) {
                blockedByCeiling = true;
                startTopCurve(previousX, previousY, previousZ);
                return;
            }

            x = nextX;
            y = nextY;
            z = nextZ;

            if (age % RISE_PARTICLE_INTERVAL == 0) {
                spawnFlareHead(x, y, z);
                spawnFlareTrail();
                ignitePlayersNear(x, y, z, AIR_FLARE_FIRE_RADIUS);
            }

            // Either limit ends the rise; with a fixed verticalStep, 62 steps give 62 × 42 / 62 =
            // 42 blocks, so both are met near the same tick unless a block interrupts.
            if ((y - startY) >= MAX_HEIGHT || age >= RISE_TICKS) {
                startTopCurve(x, y, z);
            }
        }

        /**
         * Anchors both the moving and the start positions of the curve at the final rise point,
         * emits the larger opening burst and ignites nearby players at once.
         */
        private void startTopCurve(double finalX, double finalY, double finalZ) {
            rising = false;
            curvingAtTop = true;
            topX = finalX;
            topY = finalY;
            topZ = finalZ;
            curveStartX = finalX;
            curveStartY = finalY;
            curveStartZ = finalZ;

            x = topX;
            y = topY;
            z = topZ;

            spawnTopFlare(true);
            ignitePlayersNear(topX, topY, topZ, AIR_FLARE_FIRE_RADIUS);

            if (blockedByCeiling) {
                spawnBlockedCeilingBurst();
            }
        }

        private void topCurveStep() {
            curveAge++;
            previousX = topX;
            previousY = topY;
            previousZ = topZ;

            // Progress runs from 0 to 1 over 56 ticks, and eased is a smoothstep whose square
            // makes the drop start slowly. At progress 0.5, eased is 0.5, so the drop is 2.85 ×
            // 0.25 ≈ 0.71 while the lift peaks at 2.10, putting the flare about 1.39 above the
            // curve start.
            double progress = Math.min(1.0D, curveAge / (double) TOP_CURVE_TICKS);
            double eased = progress * progress * (3.0D - 2.0D * progress);
            double forwardCurve = Math.sin(progress * Math.PI * 0.5D);
            double curveLift = Math.sin(progress * Math.PI) * TOP_CURVE_LIFT;
            double curveDrop = TOP_CURVE_DROP * eased * eased;
            double softWobbleX = Math.sin(curveAge * 0.16D) * 0.0021D;
            double softWobbleZ = Math.cos(curveAge * 0.14D) * 0.0021D;
            // Positions are the start point plus a closed-form offset, not accumulated steps; e.g.
            // a rise drift of 0.2 per tick ends the curve 0.2 × 0.32 × 56 ≈ 3.58 blocks forward.
            double nextX = curveStartX + curveXStep * TOP_CURVE_TICKS * forwardCurve + softWobbleX;
            double nextY = curveStartY + curveLift - curveDrop;
            double nextZ = curveStartZ + curveZStep * TOP_CURVE_TICKS * forwardCurve + softWobbleZ;

            // On collision the fall starts from the last free point; the curve never leads
            // straight to a ground burn.
            if (STOP_ON_BLOCK_COLLISION && isBlocked(nextX, nextY, nextZ)) {
                startFall(previousX, previousY, previousZ);
                return;
            }

            topX = nextX;
            topY = nextY;
            topZ = nextZ;
            x = topX;
            y = topY;
            z = topZ;

            if (curveAge % CURVE_PARTICLE_INTERVAL == 0) {
                spawnFallingFlare();
                ignitePlayersNear(topX, topY, topZ, AIR_FLARE_FIRE_RADIUS);
            }

            // At tick 56 the lift is about zero and the drop is complete, so the fall begins about
            // 2.85 below the curve start.
            if (curveAge >= TOP_CURVE_TICKS) {
                startFall(topX, topY, topZ);
            }
        }

        private void startFall(double finalX, double finalY, double finalZ) {
            curvingAtTop = false;
            fallingDown = true;
            topX = finalX;
            topY = finalY;
            topZ = finalZ;
            // The target is 8 blocks below wherever the fall starts, whether at the curve end or
            // at a collision point.
            fallTargetY = finalY - FALL_DISTANCE;

            // Passing false gives the smaller follow-up burst of 10 core and 7 outer particles.
            spawnTopFlare(false);
        }

        private void fallStep() {
            fallAge++;
            previousX = topX;
            previousY = topY;
            previousZ = topZ;

            double wobbleX = Math.sin(fallAge * 0.18D) * (WOBBLE_AMOUNT * 0.2D);
            double wobbleZ = Math.cos(fallAge * 0.16D) * (WOBBLE_AMOUNT * 0.2D);
            double nextX = topX + fallXStep + wobbleX;
            double nextY = topY - fallYStep;
            double nextZ = topZ + fallZStep + wobbleZ;

            // Unlike the other phases, this passes on the colliding point itself, so the burn is
            // placed from the cell that was entered.
            if (STOP_ON_BLOCK_COLLISION && isBlocked(nextX, nextY, nextZ)) {
                startGroundBurn(nextX, nextY, nextZ);
                return;
            }

            topX = nextX;
            topY = nextY;
            topZ = nextZ;
            x = topX;
            y = topY;
            z = topZ;

            if (fallAge % FALL_PARTICLE_INTERVAL == 0) {
                spawnFallingFlare();
                ignitePlayersNear(topX, topY, topZ, AIR_FLARE_FIRE_RADIUS);
            }

            // Hitting the depth or the tick cap finishes the shot in mid-air, with no ground burn.
            if (fallAge >= FALL_TICKS || topY <= fallTargetY) {
                finished = true;
            }
        }

        private void groundBurnStep() {
            groundBurnAge++;
            // Ignition runs every tick here, not every other tick as in flight, and with the wider
            // radius.
            ignitePlayersNear(groundX, groundY, groundZ, GROUND_FLARE_FIRE_RADIUS);

            if (groundBurnAge % GROUND_BURN_PARTICLE_INTERVAL == 0) {
                spawnGroundBurn();
            }

            if (groundBurnAge >= GROUND_BURN_TICKS) {
                finished = true;
            }
        }

        private void startGroundBurn(double hitX, double hitY, double hitZ) {
            // The burn height is groundPos's Y plus 1 plus BLOCK_SURFACE_OFFSET, e.g. a cell Y of
            // 63 gives 64.08; X and Z keep the exact hit values.
            BlockPos groundPos = BlockPos.m_274561_(hitX, hitY, hitZ);
            groundX = hitX;
            groundY = groundPos.m_123342_() + 1.0D + BLOCK_SURFACE_OFFSET;
            groundZ = hitZ;
            topX = groundX;
            topY = groundY;
            topZ = groundZ;

            fallingDown = false;
            burningOnGround = true;
            spawnGroundImpactBurst();
        }

        private boolean isBlocked(double checkX, double checkY, double checkZ) {
            BlockPos pos = BlockPos.m_274561_(checkX, checkY, checkZ);
            BlockState state = level.m_8055_(pos);
            // The point counts as blocked when the shape from m_60812_ fails m_83281_(). Only the
            // cell containing the point is checked, not the path between steps.
            return !state.m_60812_(level, pos).m_83281_();
        }

        private void ignitePlayersNear(double px, double py, double pz, double radius) {
            // Searches a cube of side 2 × radius centred on the point and keeps only players for
            // which m_5833_() is false.
            List<ServerPlayer> players = level.m_6443_(
              ServerPlayer.class,
              new AABB(px - radius, py - radius, pz - radius, px + radius, py + radius, pz + radius),
              target -> !target.m_5833_()
            );

            for (ServerPlayer player : players) {
                player.m_20254_(PLAYER_FIRE_SECONDS);
            }
        }

        private void spawnFlareHead(double px, double py, double pz) {
            forceFlareParticles(px, py, pz, HEAD_PARTICLE_COUNT, HEAD_SPREAD, HEAD_SPREAD, HEAD_SPREAD, HEAD_SPEED);
        }

        private void spawnFlareTrail() {
            // Places five points from the previous position to the current one, at fractions 0,
            // 0.2, 0.4, 0.6 and 0.8. Each is pushed back against the drift by 0.09 × i motion
            // steps and down by 0.11 × i, e.g. point 4 sits 0.44 below its interpolated spot.
            for (int i = 0; i < TRAIL_POINTS; i++) {
                double progress = i / (double) TRAIL_POINTS;
                double px = previousX + (x - previousX) * progress;
                double py = previousY + (y - previousY) * progress;
                double pz = previousZ + (z - previousZ) * progress;
                double backOffset = 0.09D * i;

                // Older trail particles slightly sink and remain visible as a faint stream.
                forceFlareParticles(px - motionX * backOffset, py - 0.110D * i, pz - motionZ * backOffset, TRAIL_PARTICLE_COUNT, TRAIL_SPREAD, TRAIL_SPREAD, TRAIL_SPREAD, TRAIL_SPEED);
            }
        }

        private void spawnFallingFlare() {
            spawnFlareHead(topX, topY, topZ);
            // A second, flatter puff sits 0.18 above the head.
            forceFlareParticles(topX, topY + 0.18D, topZ, 7, 0.13D, 0.05D, 0.13D, HEAD_SPEED);
        }

        private void spawnTopFlare(boolean firstBurst) {
            // The first burst doubles both counts, 20 core and 14 outer, against 10 and 7 later.
            int coreCount = firstBurst ? TOP_CORE_COUNT + 10 : TOP_CORE_COUNT;
            int outerCount = firstBurst ? TOP_OUTER_COUNT + 7 : TOP_OUTER_COUNT;

            forceFlareParticles(topX, topY, topZ, coreCount, TOP_CORE_SPREAD, TOP_CORE_SPREAD, TOP_CORE_SPREAD, TOP_PARTICLE_SPEED);
            // The outer cloud's vertical spread is 0.55 of its horizontal spread, 0.11 against
            // 0.200.
            forceFlareParticles(topX, topY, topZ, outerCount, TOP_OUTER_SPREAD, TOP_OUTER_SPREAD * 0.55D, TOP_OUTER_SPREAD, TOP_PARTICLE_SPEED);
        }

        private void spawnBlockedCeilingBurst() {
            forceFlareParticles(topX, topY, topZ, BLOCKED_EXTRA_FLARE_COUNT, BLOCKED_EXTRA_FLARE_SPREAD, 0.08D, BLOCKED_EXTRA_FLARE_SPREAD, BLOCKED_EXTRA_FLARE_SPEED);
        }

        private void spawnGroundImpactBurst() {
            forceFlareParticles(groundX, groundY, groundZ, GROUND_IMPACT_FLARE_COUNT, GROUND_IMPACT_SPREAD, 0.06D, GROUND_IMPACT_SPREAD, GROUND_IMPACT_SPEED);
        }

        private void spawnGroundBurn() {
            forceFlareParticles(groundX, groundY, groundZ, GROUND_FLARE_COUNT, GROUND_FLARE_SPREAD, 0.05D, GROUND_FLARE_SPREAD, GROUND_FLARE_SPEED);
        }

        private void forceFlareParticles(double px, double py, double pz, int count, double spreadX, double spreadY, double spreadZ, double speed) {
            // Sends one call per ServerPlayer in m_6907_() with true as the third argument, so the
            // work grows with player count times emission calls.
            for (ServerPlayer player : level.m_6907_()) {
                level.m_8624_(player, ModParticles.FLARE.get(), true, px, py, pz, count, spreadX, spreadY, spreadZ, speed);
            }
        }

        private boolean isFinished() {
            return finished;
        }
    }
}
