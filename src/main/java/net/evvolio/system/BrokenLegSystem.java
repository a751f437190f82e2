package net.evvolio.system;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.config.ServerSettingsConfig;
import net.evvolio.registry.ModDamageTypes;
import net.evvolio.registry.ModEffects;

/**
 * Handles fall, jump and tick events for the broken leg effect. Amplifier 0 is level 1 and
 * amplifier 1 is level 2; only level 2 hurts on walking and swimming.
 */
@Mod.EventBusSubscriber(modid = "evvolio")
public class BrokenLegSystem {
    private static final float BROKEN_LEG_1_FALL_DISTANCE = 7.0f;
    private static final float BROKEN_LEG_2_FALL_DISTANCE = 15.0f;
    private static final int INFINITE_DURATION = -1;
    /**
     * Squared horizontal distance per tick, about 0.028 blocks, below which standing still is
     * assumed.
     */
    private static final double WALK_DISTANCE_THRESHOLD_SQR = 0.0008;
    private static final int MOVE_DAMAGE_COOLDOWN_TICKS = 10;
    private static final float JUMP_DAMAGE_LEVEL_1 = 2.0f;
    private static final float JUMP_DAMAGE_LEVEL_2 = 3.0f * 2.0f;
    private static final float MOVE_DAMAGE_LEVEL_2 = 2.0f;
    private static final float SWIM_DAMAGE_LEVEL_2 = 3.0f * 2.0f;
    
    /**
     * Per-player state, cleared on any tick without the effect.
     */
    private static final Map<UUID, Vec3> LAST_POSITIONS = new HashMap<>();
    private static final Map<UUID, Integer> MOVE_DAMAGE_COOLDOWN = new HashMap<>();

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (!ServerSettingsConfig.isBrokenLegSystemEnabled()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Example: a fall of 10 gives amplifier 0, and a second fall of 10 raises it to 1; a fall
        // of 15 or more goes straight to 1.
        float distance = event.getDistance();
        if (distance >= BROKEN_LEG_2_FALL_DISTANCE) {
            applyBrokenLeg(player, 1);
        } else if (distance >= BROKEN_LEG_1_FALL_DISTANCE) {
            // Amplifier 0 matches any existing broken leg, so every mid-height fall after the
            // first sets level 2.
            if (hasBrokenLegLevel(player, 0)) {
                applyBrokenLeg(player, 1);
            } else {
                applyBrokenLeg(player, 0);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        MobEffectInstance brokenLeg = player.getEffect((MobEffect) ModEffects.BROKEN_LEG.get());
        if (brokenLeg == null) {
            return;
        }

        int level = brokenLeg.getAmplifier() + 1;
        Vec3 velocity = player.getDeltaMovement();
        // Replaces the jump velocity with a downward pull and extra drop, so jumping barely leaves
        // the ground.
        player.setDeltaMovement(velocity.x * 0.02, -0.35, velocity.z * 0.02);
        player.move(MoverType.SELF, new Vec3(0.0, -0.20, 0.0));
        player.hurt(getBrokenBoneDamageSource(player), level >= 2 ? JUMP_DAMAGE_LEVEL_2 : JUMP_DAMAGE_LEVEL_1);
        // Makes the server send the changed velocity to the client.
        player.hurtMarked = true;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs after movement so the stored position reflects this tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        UUID uuid = player.getUUID();
        MobEffectInstance brokenLeg = player.getEffect((MobEffect) ModEffects.BROKEN_LEG.get());
        if (brokenLeg == null) {
            LAST_POSITIONS.remove(uuid);
            MOVE_DAMAGE_COOLDOWN.remove(uuid);
            return;
        }

        int level = brokenLeg.getAmplifier() + 1;
        // Reapplied every tick for 40 ticks, so slowness never lapses while the broken leg lasts.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, level >= 2 ? 2 : 1, false, false, false));
        player.setSprinting(false);

        if (level >= 2) {
            damageIfSwimming(player);
        }
        // Catches upward motion that did not fire a jump event, and runs before the walk check.
        cancelJumpLift(player);
        if (level >= 2) {
            damageIfPositionChanged(player);
        }

        // Overwrites the baseline every tick, so the walk check compares consecutive ticks only.
        LAST_POSITIONS.put(uuid, player.position());
    }

    private static void damageIfSwimming(ServerPlayer player) {
        if (!player.isSwimming() && !player.isInWater()) {
            return;
        }
        player.setSwimming(false);
        Vec3 velocity = player.getDeltaMovement();
        player.setDeltaMovement(
                velocity.x * 0.1,
                Math.min(velocity.y, 0.02),
                velocity.z * 0.1
        );
        player.hurtMarked = true;
        // Damage once per 20 ticks while in water.
        if (player.tickCount % 20 == 0) {
            player.hurt(getBrokenBoneDamageSource(player), SWIM_DAMAGE_LEVEL_2);
        }
    }

    private static void damageIfPositionChanged(ServerPlayer player) {
        UUID uuid = player.getUUID();
        // Being airborne or sneaking resets the baseline without damage.
        if (!player.onGround()) {
            LAST_POSITIONS.put(uuid, player.position());
            return;
        }
        if (player.isShiftKeyDown()) {
            LAST_POSITIONS.put(uuid, player.position());
            return;
        }

        Vec3 last = LAST_POSITIONS.get(uuid);
        if (last == null) {
            LAST_POSITIONS.put(uuid, player.position());
            return;
        }

        Vec3 current = player.position();
        double dx = current.x - last.x;
        double dz = current.z - last.z;
        double movedSqr = dx * dx + dz * dz;
        if (movedSqr < WALK_DISTANCE_THRESHOLD_SQR) {
            return;
        }

        int cooldown = MOVE_DAMAGE_COOLDOWN.getOrDefault(uuid, 0);
        // Counts down only on ticks with movement, so after a hit 10 more moving ticks pass before
        // the next.
        if (cooldown > 0) {
            MOVE_DAMAGE_COOLDOWN.put(uuid, cooldown - 1);
            return;
        }

        player.hurt(getBrokenBoneDamageSource(player), MOVE_DAMAGE_LEVEL_2);
        MOVE_DAMAGE_COOLDOWN.put(uuid, MOVE_DAMAGE_COOLDOWN_TICKS);
        Vec3 velocity = player.getDeltaMovement();
        player.setDeltaMovement(velocity.x * 0.02, velocity.y, velocity.z * 0.02);
        player.hurtMarked = true;
    }

    private static void applyBrokenLeg(ServerPlayer player, int amplifier) {
        player.addEffect(new MobEffectInstance(
                (MobEffect) ModEffects.BROKEN_LEG.get(),
                INFINITE_DURATION,
                amplifier,
                false,
                false,
                true
        ));
    }

    private static boolean hasBrokenLegLevel(ServerPlayer player, int amplifier) {
        MobEffectInstance current = player.getEffect((MobEffect) ModEffects.BROKEN_LEG.get());
        return current != null && current.getAmplifier() >= amplifier;
    }

    private static void cancelJumpLift(ServerPlayer player) {
        if (player.onGround()) {
            return;
        }
        Vec3 velocity = player.getDeltaMovement();
        if (velocity.y <= 0.0) {
            return;
        }
        player.setDeltaMovement(velocity.x * 0.02, -0.18, velocity.z * 0.02);
        player.hurtMarked = true;
    }

    private static DamageSource getBrokenBoneDamageSource(ServerPlayer player) {
        return new DamageSource(player.serverLevel().registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(ModDamageTypes.BROKEN_BONE));
    }

    private BrokenLegSystem() {
    }
}
