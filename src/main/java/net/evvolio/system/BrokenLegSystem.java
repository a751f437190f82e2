/*
 * Tracks a broken-leg effect on server players and punishes movement while it lasts. Falls set the
 * effect's amplifier from the fall distance. Jumps and each end-phase tick read the effect back as
 * level = amplifier + 1, then adjust velocity, apply a second effect and deal broken-bone damage.
 * Level 2 adds damage for swimming and for walking, which relies on two static per-player maps:
 * the last position and a damage cooldown. onPlayerTick writes the position after its checks and
 * drops both entries once the effect is gone.
 */
package net.evvolio.system;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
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

@Mod.EventBusSubscriber(modid = "evvolio")
public class BrokenLegSystem {
    private static final float BROKEN_LEG_1_FALL_DISTANCE = 7.0f;
    private static final float BROKEN_LEG_2_FALL_DISTANCE = 15.0f;
    private static final int INFINITE_DURATION = -1;
    /**
     * Squared horizontal distance per tick; 0.0008 means that moving at least about 0.028 blocks
     * between ticks counts as walking.
     */
    private static final double WALK_DISTANCE_THRESHOLD_SQR = 0.0008;
    /**
     * Counted down only on ticks that pass the walking check, so standing still pauses it; after a
     * hit, the next 10 moving ticks are skipped and the 11th deals damage again.
     */
    private static final int MOVE_DAMAGE_COOLDOWN_TICKS = 10;
    private static final float JUMP_DAMAGE_LEVEL_1 = 2.0f;
    private static final float JUMP_DAMAGE_LEVEL_2 = 3.0f * 2.0f;
    private static final float MOVE_DAMAGE_LEVEL_2 = 2.0f;
    private static final float SWIM_DAMAGE_LEVEL_2 = 3.0f * 2.0f;
    
    /**
     * Keyed by player UUID and shared by every handler; both maps lose a player's entry on the
     * first tick without the effect.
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

        // Example: a fall of 10 with amplifier 0 already present raises it to amplifier 1 (level
        // 2), and without the effect gives amplifier 0; 15 or more always gives amplifier 1; below
        // 7 nothing changes.
        float distance = event.getDistance();
        if (distance >= BROKEN_LEG_2_FALL_DISTANCE) {
            applyBrokenLeg(player, 1);
        } else if (distance >= BROKEN_LEG_1_FALL_DISTANCE) {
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

        MobEffectInstance brokenLeg = player.m_21124_(ModEffects.BROKEN_LEG.get());
        if (brokenLeg == null) {
            return;
        }

        // Level 2 takes 6 damage instead of 2; the first and third velocity components are scaled
        // to 2% and the middle one set to -0.35, so the jump barely lifts.
        int level = brokenLeg.m_19564_() + 1;
        Vec3 velocity = player.m_20184_();
        player.m_20334_(velocity.f_82479_ * 0.02, -0.35, velocity.f_82481_ * 0.02);
        player.m_6478_(MoverType.SELF, new Vec3(0.0, -0.20, 0.0));
        player.m_6469_(getBrokenBoneDamageSource(player), level >= 2 ? JUMP_DAMAGE_LEVEL_2 : JUMP_DAMAGE_LEVEL_1);
        player.f_19864_ = true;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        UUID uuid = player.m_20148_();
        MobEffectInstance brokenLeg = player.m_21124_(ModEffects.BROKEN_LEG.get());
        if (brokenLeg == null) {
            LAST_POSITIONS.remove(uuid);
            MOVE_DAMAGE_COOLDOWN.remove(uuid);
            return;
        }

        int level = brokenLeg.m_19564_() + 1;
        // Issued on every end-phase tick while the leg is broken, with amplifier 2 at level 2 and
        // 1 otherwise.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, level >= 2 ? 2 : 1, false, false, false));
        player.m_6858_(false);

        if (level >= 2) {
            damageIfSwimming(player);
        }
        // damageIfPositionChanged must compare against the position stored on the previous tick,
        // so LAST_POSITIONS is only overwritten after it runs.
        cancelJumpLift(player);
        if (level >= 2) {
            damageIfPositionChanged(player);
        }

        LAST_POSITIONS.put(uuid, player.m_20182_());
    }

    /**
     * Acts when either m_6069_ or m_20069_ holds; velocity is damped on each such tick, but the 6
     * damage lands only when f_19797_ is a multiple of 20.
     */
    private static void damageIfSwimming(ServerPlayer player) {
        if (!player.m_6069_() && !player.m_20069_()) {
            return;
        }
        player.m_20282_(false);
        Vec3 velocity = player.m_20184_();
        player.m_20334_(
                velocity.f_82479_ * 0.1,
                Math.min(velocity.f_82480_, 0.02),
                velocity.f_82481_ * 0.1
        );
        player.f_19864_ = true;
        if (player.f_19797_ % 20 == 0) {
            player.m_6469_(getBrokenBoneDamageSource(player), SWIM_DAMAGE_LEVEL_2);
        }
    }

    /**
     * While m_20096_ is false, while m_6144_ holds, or on the first tracked tick, it only stores
     * the position, so those ticks neither deal damage nor use up the cooldown.
     */
    private static void damageIfPositionChanged(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        if (!player.m_20096_()) {
            LAST_POSITIONS.put(uuid, player.m_20182_());
            return;
        }
        if (player.m_6144_()) {
            LAST_POSITIONS.put(uuid, player.m_20182_());
            return;
        }

        Vec3 last = LAST_POSITIONS.get(uuid);
        if (last == null) {
            LAST_POSITIONS.put(uuid, player.m_20182_());
            return;
        }

        Vec3 current = player.m_20182_();
        double dx = current.f_82479_ - last.f_82479_;
        double dz = current.f_82481_ - last.f_82481_;
        double movedSqr = dx * dx + dz * dz;
        if (movedSqr < WALK_DISTANCE_THRESHOLD_SQR) {
            return;
        }

        int cooldown = MOVE_DAMAGE_COOLDOWN.getOrDefault(uuid, 0);
        if (cooldown > 0) {
            MOVE_DAMAGE_COOLDOWN.put(uuid, cooldown - 1);
            return;
        }

        player.m_6469_(getBrokenBoneDamageSource(player), MOVE_DAMAGE_LEVEL_2);
        MOVE_DAMAGE_COOLDOWN.put(uuid, MOVE_DAMAGE_COOLDOWN_TICKS);
        Vec3 velocity = player.m_20184_();
        player.m_20334_(velocity.f_82479_ * 0.02, velocity.f_82480_, velocity.f_82481_ * 0.02);
        player.f_19864_ = true;
    }

    private static void applyBrokenLeg(ServerPlayer player, int amplifier) {
        player.m_7292_(new MobEffectInstance(
                ModEffects.BROKEN_LEG.get(),
                INFINITE_DURATION,
                amplifier,
                false,
                false,
                true
        ));
    }

    private static boolean hasBrokenLegLevel(ServerPlayer player, int amplifier) {
        MobEffectInstance current = player.m_21124_(ModEffects.BROKEN_LEG.get());
        // Passing 0 makes this true for any present effect with amplifier 0 or above.
        return current != null && current.m_19564_() >= amplifier;
    }

    /**
     * Runs at every level; when not on m_20096_ and rising, it sets the middle component to -0.18
     * and scales the other two to 2%.
     */
    private static void cancelJumpLift(ServerPlayer player) {
        if (player.m_20096_()) {
            return;
        }
        Vec3 velocity = player.m_20184_();
        if (velocity.f_82480_ <= 0.0) {
            return;
        }
        player.m_20334_(velocity.f_82479_ * 0.02, -0.18, velocity.f_82481_ * 0.02);
        player.f_19864_ = true;
    }

    /**
     * Builds a new DamageSource on each call from the BROKEN_BONE key, looked up through
     * registries reached from the player.
     */
    private static DamageSource getBrokenBoneDamageSource(ServerPlayer player) {
        return new DamageSource(player.m_284548_().m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.BROKEN_BONE));
    }

    private BrokenLegSystem() {
    }
}
