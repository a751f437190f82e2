package net.evvolio.system;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.config.ServerSettingsConfig;
import net.evvolio.event.KillEffectEvents;
import net.evvolio.network.ModNetworking;
import net.evvolio.network.SyncDownedPlayerS2CPacket;
import net.evvolio.network.SyncRescueStatusS2CPacket;

@Mod.EventBusSubscriber(modid = "evvolio")
public class PlayerReviveManager {
    private static final Map<UUID, DownedData> DOWNED = new HashMap<>();
    private static final Map<UUID, ReviveData> REVIVING = new HashMap<>();

    /*
     * Self-revive tracking.
     * Holding the first-aid item and pressing use starts/continues the same 4.5-second
     * progress bar. If the first-aid item leaves the using hand, the progress stops.
     */
    private static final Map<UUID, SelfReviveData> SELF_REVIVING = new HashMap<>();

    /*
     * Final-death tracking.
     * Once a downed player is force-killed, this blocks
     * any accidental second bleedout countdown from restarting for that player.
     */
    private static final Set<UUID> FINAL_DEATH = new HashSet<>();

    /*
     * Actual Minecraft health while the player is downed.
     * This must be above 0 or the player will die immediately.
     */
    private static final float DOWNED_HEALTH = 8.0F;

    /*
     * Health granted when a downed player is successfully revived.
     */
    private static final float REVIVED_HEALTH = 8.0F;

    private static final int DOT_PHASE_TICKS = 10;
    /**
     * Both revive durations are built from these two values: 10 ticks times 9 phases is 90 ticks,
     * or 4.5 seconds at 20 ticks per second. Changing either one changes the revive time and the
     * dot animation together.
     */
    private static final int REQUIRED_DOT_PHASES = 9;

    /*
     * Team revive is 4.5 seconds.
     * Self-revive with the configured first-aid item is 4.5 seconds.
     */
    private static final int REVIVE_TIME_TICKS = DOT_PHASE_TICKS * REQUIRED_DOT_PHASES;

    /*
     * Revived players receive a timed Weakness effect.
     * 1200 ticks = 60 seconds. Amplifier 0 = a small, short-term penalty.
     */
    private static final int SELF_REVIVE_TIME_TICKS = DOT_PHASE_TICKS * REQUIRED_DOT_PHASES;
    private static final int WEAKNESS_TICKS = 60 * 20;
    private static final int WEAKNESS_AMPLIFIER = 0;

    /*
     * Hunger safety rules.
     *
     * Downed players get hunger stabilized at 10 so they do not die of starvation.
     * Revived players lose at most 10 food, and never drop below 1 food so they
     * do not immediately start starving from the revive.
     */
    private static final int MAX_HUNGER_LOSS = 10;
    private static final int MIN_FOOD_AFTER_REVIVE = 1;

    /*
     * Downed players cannot get hungry. This keeps food at 10 as a safe floor.
     */
    private static final int MIN_FOOD_WHILE_DOWNED = 10;

    private static final double REVIVE_RANGE = 3.0D;

    /*
     * Soft position lock.
     * This prevents normal movement, knockback, sliding, and pushing.
     */
    private static final double POSITION_LOCK_DISTANCE_SQR = 0.01D;

    /*
     * Remove mob aggro from nearby mobs once someone goes down.
     */
    private static final double MOB_TARGET_CLEAR_RADIUS = 40.0D;

    public static boolean isDowned(ServerPlayer player) {
        return DOWNED.containsKey(player.m_20148_());
    }

    public static boolean isDownedPlayer(Player player) {
        return DOWNED.containsKey(player.m_20148_());
    }

    public static boolean isFinalDeath(ServerPlayer player) {
        return FINAL_DEATH.contains(player.m_20148_());
    }

    public static void markFinalDeath(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        FINAL_DEATH.add(uuid);

        // The per-entry flag mirrors the set, so tickDowned can stop the countdown from either
        // one.
        DownedData data = DOWNED.get(uuid);
        if (data != null) {
            data.finalDeath = true;
        }
    }

    public static void clearFinalDeath(ServerPlayer player) {
        FINAL_DEATH.remove(player.m_20148_());
    }

    /*
     * True while another player is actively reviving the target.
     */
    public static boolean isBeingRevivedByOther(ServerPlayer target) {
        UUID targetUuid = target.m_20148_();

        // This is a linear scan over all revivers, because REVIVING is keyed by the reviver and
        // not by the target.
        for (ReviveData progress : REVIVING.values()) {
            if (progress.targetUuid.equals(targetUuid)) {
                return true;
            }
        }

        return false;
    }

    /*
     * Keeps downed players visually locked into crawl/swim pose.
     * This is not a fake entity, not spectator, not invulnerable.
     */
    public static void forceDownedPose(ServerPlayer player) {
        player.setForcedPose(Pose.SWIMMING);
        player.m_20124_(Pose.SWIMMING);

        // Sending the data watcher update makes other players see the crawl/lying pose too.
        player.m_20282_(true);
        player.m_6858_(false);
        player.m_6210_();
    }

    public static void clearDownedPose(ServerPlayer player) {
        player.m_20282_(false);
        // The forced pose is cleared before STANDING is set, otherwise the forced SWIMMING pose
        // would remain.
        player.setForcedPose(null);
        player.m_20124_(Pose.STANDING);
        player.m_6210_();
    }

    /*
     * Puts the player into the downed state instead of letting them die.
     */
    public static void setDowned(ServerPlayer player) {
        if (!ServerSettingsConfig.isPlayerReviveSystemEnabled()) {
            return;
        }

        UUID uuid = player.m_20148_();

        // A final-death player should never re-enter downed state accidentally.
        if (FINAL_DEATH.contains(uuid)) {
            return;
        }

        // Prevents duplicate downed timers if something weird triggers twice.
        if (DOWNED.containsKey(uuid)) {
            return;
        }

        // The lock position is taken only here. A player moved after going down is snapped back to
        // this X/Z.
        DownedData data = new DownedData(
                player.m_20185_(),
                player.m_20189_(),
                ServerSettingsConfig.getReviveCountdownSeconds() * 20
        );

        // The entry must exist before updateStatus and syncDowned run below, because both do
        // nothing or send "not downed" without it.
        DOWNED.put(uuid, data);

        // Stop any revive attempt by or targeting this player.
        REVIVING.entrySet().removeIf(entry ->
                entry.getKey().equals(uuid) ||
                entry.getValue().targetUuid.equals(uuid)
        );

        // Stop self-revive if anybody enters downed mode.
        SELF_REVIVING.remove(uuid);

        // Keep downed players in SURVIVAL and damageable; no spectator camera.
        player.m_150110_().f_35934_ = false;
        player.m_20331_(false);

        // Clear damage immunity frames.
        player.f_19802_ = 0;

        // Keep the player alive while the bleedout system runs.
        player.m_21153_(DOWNED_HEALTH);

        player.m_6858_(false);
        player.m_150110_().f_35935_ = false;
        player.f_19789_ = 0.0F;

        stopMovement(player);
        forceDownedPose(player);
        clearMobTargets(player);
        stabilizeFood(player);
        KillEffectEvents.summonCurrentKillEffect(player);

        updateStatus(player, "");
        syncDowned(player);
    }

    /*
     * Lets a downed player give up, unless someone is currently reviving them.
     */
    public static void acceptFate(ServerPlayer player) {
        if (!isDowned(player)) {
            return;
        }

        // Giving up is refused while any reviver is working on this player, so an active rescue
        // cannot be cut short.
        if (isBeingRevivedByOther(player)) {
            return;
        }

        killDownedPlayer(player);
    }

    public static void killDownedPlayer(ServerPlayer player) {
        if (!isDowned(player)) {
            return;
        }

        UUID uuid = player.m_20148_();

        // The flag is set before the lethal hit so that any downed trigger raised during that
        // death is refused by setDowned.
        markFinalDeath(player);

        REVIVING.entrySet().removeIf(entry ->
                entry.getKey().equals(uuid) ||
                entry.getValue().targetUuid.equals(uuid)
        );

        SELF_REVIVING.remove(uuid);

        // The client is told the player is no longer downed before the pose is cleared and the
        // kill is applied.
        ModNetworking.sendToPlayer(player, new SyncDownedPlayerS2CPacket(false, 0, ""));

        clearDownedPose(player);

        // Make sure the server can actually kill them now.
        player.m_150110_().f_35934_ = false;
        player.m_20331_(false);

        player.f_19802_ = 0;

        // A player at 0 health is raised to 1 first, so the 1000-point hit below is what takes
        // them from living to dead.
        if (player.m_21223_() <= 0.0F) {
            player.m_21153_(1.0F);
        }

        player.m_6469_(player.m_269291_().m_269264_(), 1000.0F);
    }

    /*
     * Clears all downed and revive state for a player who has actually died.
     */
    public static void handleFinalDeath(ServerPlayer player) {
        UUID uuid = player.m_20148_();

        DOWNED.remove(uuid);
        REVIVING.remove(uuid);
        SELF_REVIVING.remove(uuid);

        clearDownedPose(player);

        ModNetworking.sendToPlayer(player, new SyncDownedPlayerS2CPacket(false, 0, ""));
        updateReviverStatus(player, "");
    }

    /*
     * Used when a downed player disconnects.
     * Forces final death when they disconnect while downed.
     */
    public static void forceKillDownedOnLogout(ServerPlayer player) {
        if (!isDowned(player)) {
            return;
        }

        UUID uuid = player.m_20148_();

        markFinalDeath(player);

        REVIVING.entrySet().removeIf(entry ->
                entry.getKey().equals(uuid) ||
                entry.getValue().targetUuid.equals(uuid)
        );

        SELF_REVIVING.remove(uuid);

        clearDownedPose(player);

        player.m_150110_().f_35934_ = false;
        player.m_20331_(false);
        player.f_19802_ = 0;

        if (player.m_21223_() <= 0.0F) {
            player.m_21153_(1.0F);
        }

        player.m_6469_(player.m_269291_().m_269264_(), 1000.0F);

        // Unlike killDownedPlayer, the tracking entries are dropped here right after the hit.
        // FINAL_DEATH stays set, so this UUID cannot go down again until clearFinalDeath or remove
        // runs.
        DOWNED.remove(uuid);
        REVIVING.remove(uuid);
        SELF_REVIVING.remove(uuid);
    }

    public static void revive(ServerPlayer player) {
        // Removing the entry first makes every later updateStatus for this player do nothing. A
        // null result means the player was not downed, so nothing changes.
        DownedData data = DOWNED.remove(player.m_20148_());

        if (data == null) {
            return;
        }

        FINAL_DEATH.remove(player.m_20148_());

        REVIVING.entrySet().removeIf(entry ->
                entry.getKey().equals(player.m_20148_()) ||
                entry.getValue().targetUuid.equals(player.m_20148_())
        );

        SELF_REVIVING.remove(player.m_20148_());

        player.m_5810_();
        clearDownedPose(player);

        player.m_150110_().f_35934_ = false;
        player.m_20331_(false);
        player.f_19802_ = 0;

        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;

        player.m_21153_(REVIVED_HEALTH);

        /*
         * Hunger penalty:
         * - Never lower past 1.
         * - Never lower by more than 10.
         * - Saturation/exhaustion reset.
         */
        FoodData foodData = player.m_36324_();
        int currentFood = foodData.m_38702_();
        // Half the food is lost, capped at 10, and the result never drops below 1. For example, 20
        // food becomes 10, 13 becomes 7, 7 becomes 4, and 0 becomes 1. Because a downed player is
        // held at 10 or more food, a revive usually loses between 5 and 10.
        int hungerLoss = Math.min(MAX_HUNGER_LOSS, currentFood / 2);
        int newFood = Math.max(MIN_FOOD_AFTER_REVIVE, currentFood - hungerLoss);

        foodData.m_38705_(newFood);
        foodData.m_38717_(0.0F);
        foodData.m_150378_(0.0F);

        player.m_21195_(MobEffects.f_19605_);

        /*
         * Timed Weakness that wears off.
         */
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, WEAKNESS_TICKS, WEAKNESS_AMPLIFIER, false, true, true));

        playReviveEffects(player);

        ModNetworking.sendToPlayer(player, new SyncDownedPlayerS2CPacket(false, 0, ""));
    }

    public static boolean adminRevive(ServerPlayer player) {
        if (!isDowned(player)) {
            return false;
        }

        // revive sets health, food and Weakness first. The lines after it overwrite the health and
        // food values, so this order must stay.
        revive(player);

        player.m_21219_();
        player.m_21153_(player.m_21233_());
        player.m_36324_().m_38705_(20);
        player.m_36324_().m_38717_(20.0F);
        player.m_36324_().m_150378_(0.0F);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60 * 20, 0, false, true, true));

        return true;
    }

    public static void remove(ServerPlayer player) {
        UUID uuid = player.m_20148_();

        DOWNED.remove(uuid);
        REVIVING.remove(uuid);
        SELF_REVIVING.remove(uuid);
        // Only this cleanup also clears FINAL_DEATH. handleFinalDeath leaves it set.
        FINAL_DEATH.remove(uuid);

        player.m_5810_();
        clearDownedPose(player);

        ModNetworking.sendToPlayer(player, new SyncDownedPlayerS2CPacket(false, 0, ""));
        updateReviverStatus(player, "");
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            serverTick(player);
        }
    }

    /*
     * Per-tick update for a player: downed state, revive hints and revive progress.
     */
    public static void serverTick(ServerPlayer player) {
        // Downed players get no look hint, but both progress ticks run for everyone, so a downed
        // player's own self-revive still advances.
        if (isDowned(player)) {
            tickDowned(player);
        } else {
            tickReviverLookHint(player);
        }

        tickReviveProgress(player);
        tickSelfReviveProgress(player);
    }

    private static void tickDowned(ServerPlayer player) {
        DownedData data = DOWNED.get(player.m_20148_());

        if (data == null) {
            return;
        }

        /*
         * Safety guard:
         * Final-death players should not continue the bleedout system.
         */
        if (data.finalDeath || FINAL_DEATH.contains(player.m_20148_())) {
            killDownedPlayer(player);
            return;
        }

        // The counter drops before the checks below. A countdown of 0 seconds starts at 0, reaches
        // -1 on the first tick, and kills at once without a sync, because -1 % 20 is not 0.
        data.ticksLeft--;

        // Keep the ability flags clean. Do NOT enable dev flight/spectator camera.
        player.m_150110_().f_35934_ = false;
        player.m_20331_(false);

        player.m_21195_(MobEffects.f_19605_);

        /*
         * Cap health at the downed value.
         */
        if (player.m_21223_() > DOWNED_HEALTH) {
            player.m_21153_(DOWNED_HEALTH);
        }

        stopMovement(player);

        // No sprinting while downed.
        player.m_6858_(false);
        forceDownedPose(player);
        clearMobTargets(player);
        stabilizeFood(player);

        /*
         * Soft lock:
         * This only snaps the player back if they move horizontally.
         * Vertical movement is still allowed.
         */
        double dx = player.m_20185_() - data.lockedX;
        double dz = player.m_20189_() - data.lockedZ;

        // The squared limit of 0.01 allows 0.1 blocks of horizontal drift. The snap-back keeps the
        // current Y and rotation, so falling still works.
        if (dx * dx + dz * dz > POSITION_LOCK_DISTANCE_SQR) {
            player.f_8906_.m_9774_(
                    data.lockedX,
                    player.m_20186_(),
                    data.lockedZ,
                    player.m_146908_(),
                    player.m_146909_()
            );
        }

        // This lasts 10 ticks and is reapplied on every downed tick, so it stays on while downed
        // and runs out within 10 ticks after the player leaves that state.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 255, false, false, false));

        // This syncs once per second. The client gets whole seconds rounded down, so 599 ticks
        // shows as 29.
        if (data.ticksLeft % 20 == 0) {
            syncDowned(player);
        }

        if (data.ticksLeft <= 0) {
            // The DOWNED entry stays after the kill. If the hit does not end the player, the
            // finalDeath guard above calls killDownedPlayer again on every tick until the entry is
            // cleared.
            killDownedPlayer(player);
        }
    }

    private static void stopMovement(ServerPlayer player) {
        Vec3 motion = player.m_20184_();

        // Upward and horizontal motion is cancelled, but falling speed is kept so gravity still
        // pulls a downed player down.
        double yMotion = motion.f_82480_ > 0.0D ? 0.0D : motion.f_82480_;

        player.m_20334_(0.0D, yMotion, 0.0D);
        player.f_19812_ = true;
    }

    private static void stabilizeFood(ServerPlayer player) {
        FoodData foodData = player.m_36324_();

        /*
         * While downed, the player cannot get hungry in the normal sense.
         * Keep the bar at 10 and reset exhaustion so food does not keep ticking down.
         */
        if (foodData.m_38702_() < MIN_FOOD_WHILE_DOWNED) {
            foodData.m_38705_(MIN_FOOD_WHILE_DOWNED);
        }

        foodData.m_38717_(0.0F);
        foodData.m_150378_(0.0F);
    }

    public static void startOrContinueRevive(ServerPlayer reviver, ServerPlayer target) {
        if (!isDowned(target)) {
            updateReviverStatus(reviver, "");
            return;
        }

        if (reviver.m_20148_().equals(target.m_20148_())) {
            updateReviverStatus(reviver, "");
            return;
        }

        if (!reviver.m_6144_()) {
            updateReviverStatus(reviver, "");
            return;
        }

        if (reviver.m_20270_(target) > REVIVE_RANGE) {
            updateReviverStatus(reviver, "");
            return;
        }

        if (!reviverHasTargetInSight(reviver, target)) {
            updateReviverStatus(reviver, "");
            return;
        }

        ReviveData progress = REVIVING.get(reviver.m_20148_());

        // Switching to a different target starts fresh at 0 ticks. The map is keyed by reviver, so
        // one reviver tracks one target, while several revivers may work on the same target.
        if (progress == null || !progress.targetUuid.equals(target.m_20148_())) {
            progress = new ReviveData(target.m_20148_());
            REVIVING.put(reviver.m_20148_(), progress);
        }

        progress.lastActiveTick = reviver.f_19797_;
    }

    /*
     * Overload for callers holding a plain Player; only server players can self-revive.
     */
    public static void startOrContinueSelfRevive(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            startOrContinueSelfRevive(serverPlayer);
        }
    }

    /*
     * Self-revive starts and continues only while the first-aid item is held
     * and the normal use action is actively being performed.
     */
    public static void startOrContinueSelfRevive(ServerPlayer player) {
        beginConfiguredItemSelfRevive(player);
    }

    /*
     * Registers self-revive progress while the revive item is being used.
     * The progress itself advances in serverTick.
     */
    public static void beginConfiguredItemSelfRevive(ServerPlayer player) {
        if (!isDowned(player)) {
            return;
        }

        if (!isHoldingAndUsingReviveItem(player)) {
            SELF_REVIVING.remove(player.m_20148_());
            updateStatus(player, "");
            return;
        }

        SelfReviveData progress = SELF_REVIVING.computeIfAbsent(player.m_20148_(), uuid -> new SelfReviveData());
        progress.passiveConfiguredItemMode = true;
        progress.lastActiveTick = player.f_19797_;

        String dots = getDots(progress.ticks);
        updateStatus(player, dots + " Rescuing " + dots);
    }

    /*
     * Drops any self-revive progress and clears the status text.
     */
    public static void cancelSelfRevive(Player player) {
        SELF_REVIVING.remove(player.m_20148_());

        if (player instanceof ServerPlayer serverPlayer) {
            updateStatus(serverPlayer, "");
        }
    }

    private static void tickReviverLookHint(ServerPlayer reviver) {
        if (REVIVING.containsKey(reviver.m_20148_())) {
            return;
        }

        ServerPlayer target = getLookedAtDownedPlayer(reviver);

        if (target == null) {
            updateReviverStatus(reviver, "");
            return;
        }

        updateReviverStatus(reviver, "Rescueing " + target.m_7755_().getString());
    }

    private static void tickReviveProgress(ServerPlayer reviver) {
        ReviveData progress = REVIVING.get(reviver.m_20148_());

        if (progress == null) {
            return;
        }

        ServerPlayer target = reviver.f_8924_
                .m_6846_()
                .m_11259_(progress.targetUuid);

        if (target == null || !isDowned(target)) {
            REVIVING.remove(reviver.m_20148_());
            updateReviverStatus(reviver, "");
            return;
        }

        if (!reviver.m_6144_()) {
            REVIVING.remove(reviver.m_20148_());
            updateStatus(target, "");
            updateReviverStatus(reviver, "");
            return;
        }

        if (reviver.m_20270_(target) > REVIVE_RANGE) {
            REVIVING.remove(reviver.m_20148_());
            updateStatus(target, "");
            updateReviverStatus(reviver, "");
            return;
        }

        if (!reviverHasTargetInSight(reviver, target)) {
            REVIVING.remove(reviver.m_20148_());
            updateStatus(target, "");
            updateReviverStatus(reviver, "");
            return;
        }

        // The caller must call startOrContinueRevive at least every 12 ticks. A longer gap cancels
        // the revive and resets its progress.
        if (reviver.f_19797_ - progress.lastActiveTick > 12) {
            REVIVING.remove(reviver.m_20148_());
            updateStatus(target, "");
            updateReviverStatus(reviver, "");
            return;
        }

        String dots = getDots(progress.ticks);
        String targetName = target.m_7755_().getString();
        String reviverName = reviver.m_7755_().getString();

        updateReviverStatus(reviver, dots + " Rescueing " + targetName + " " + dots);
        updateStatus(target, dots + " Getting rescued by " + reviverName + " " + dots);

        progress.ticks++;

        if (progress.ticks >= REVIVE_TIME_TICKS) {
            // The reviver's text is cleared before revive, because afterwards the target is no
            // longer downed and updateStatus on the target does nothing.
            REVIVING.remove(reviver.m_20148_());
            updateReviverStatus(reviver, "");
            revive(target);
        }
    }

    private static void tickSelfReviveProgress(ServerPlayer player) {
        SelfReviveData progress = SELF_REVIVING.get(player.m_20148_());

        if (progress == null) {
            return;
        }

        if (!isDowned(player)) {
            SELF_REVIVING.remove(player.m_20148_());
            return;
        }

        /*
         * Self-revive only continues while the configured first-aid item is held in the using hand
         * and the normal use action is actively being performed.
         *
         * If the using hand loses the item, or the use action is released, stop immediately.
         */
        if (!isHoldingAndUsingReviveItem(player)) {
            SELF_REVIVING.remove(player.m_20148_());
            updateStatus(player, "");
            return;
        }

        // The dots are taken from the progress count before it is increased, so the first tick
        // shows ".".
        String dots = getDots(progress.ticks);
        updateStatus(player, dots + " Rescuing " + dots);

        progress.ticks++;
        progress.lastActiveTick = player.f_19797_;

        if (progress.ticks >= SELF_REVIVE_TIME_TICKS) {
            // The item is consumed while it is still in hand. revive then removes the
            // SELF_REVIVING entry.
            consumeReviveItem(player);
            player.m_5810_();
            revive(player);
        }
    }

    private static boolean isHoldingAndUsingReviveItem(ServerPlayer player) {
        if (!player.m_6117_()) {
            return false;
        }

        ItemStack usingItem = player.m_21211_();

        // Both the stack in use and the stack in the using hand must match. Moving the item out of
        // that hand ends self-revive even if the use action continues.
        if (!usingItem.m_150930_(ServerSettingsConfig.getReviveItem())) {
            return false;
        }

        InteractionHand usedHand = player.m_7655_();

        if (usedHand == InteractionHand.MAIN_HAND) {
            return player.m_21205_().m_150930_(ServerSettingsConfig.getReviveItem());
        }

        if (usedHand == InteractionHand.OFF_HAND) {
            return player.m_21206_().m_150930_(ServerSettingsConfig.getReviveItem());
        }

        return false;
    }

    private static ServerPlayer getLookedAtDownedPlayer(ServerPlayer viewer) {
        Vec3 eye = viewer.m_20299_(1.0F);
        Vec3 view = viewer.m_20252_(1.0F);
        Vec3 end = eye.m_82549_(view.m_82490_(REVIVE_RANGE));

        AABB searchBox = viewer.m_20191_()
                .m_82369_(view.m_82490_(REVIVE_RANGE))
                .m_82400_(1.0D);

        ServerPlayer closestTarget = null;
        double closestDistance = Double.MAX_VALUE;

        for (ServerPlayer target : viewer.m_9236_().m_45976_(ServerPlayer.class, searchBox)) {
            if (target.m_20148_().equals(viewer.m_20148_())) {
                continue;
            }

            if (!isDowned(target)) {
                continue;
            }

            Optional<Vec3> hit = target.m_20191_()
                    .m_82400_(0.45D)
                    .m_82371_(eye, end);

            if (hit.isEmpty()) {
                continue;
            }

            // Squared distances are enough to find the nearest hit, and they avoid a square root.
            double distance = eye.m_82557_(hit.get());

            if (distance < closestDistance) {
                closestDistance = distance;
                closestTarget = target;
            }
        }

        return closestTarget;
    }

    private static boolean reviverHasTargetInSight(ServerPlayer reviver, ServerPlayer target) {
        // Only the nearest downed player on the look ray counts. Another downed player in front of
        // the target blocks the revive.
        ServerPlayer lookedAt = getLookedAtDownedPlayer(reviver);
        return lookedAt != null && lookedAt.m_20148_().equals(target.m_20148_());
    }

    private static void clearMobTargets(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // The search area is a box widened by 40 blocks on each side, not a sphere. Only mobs
        // currently targeting this player are cleared.
        AABB area = player.m_20191_().m_82400_(MOB_TARGET_CLEAR_RADIUS);

        for (Mob mob : level.m_45976_(Mob.class, area)) {
            if (mob.m_5448_() == player) {
                mob.m_6710_(null);
            }
        }
    }

    private static void consumeReviveItem(ServerPlayer player) {
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();

        // The main hand is checked first. If both hands hold the item, only the main-hand stack is
        // reduced.
        if (mainHand.m_150930_(ServerSettingsConfig.getReviveItem())) {
            if (!player.m_150110_().f_35937_) {
                mainHand.m_41774_(1);
            }

            return;
        }

        if (offHand.m_150930_(ServerSettingsConfig.getReviveItem())) {
            if (!player.m_150110_().f_35937_) {
                offHand.m_41774_(1);
            }
        }
    }

    private static void playReviveEffects(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        level.m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_11678_,
                SoundSource.PLAYERS,
                0.9F,
                0.75F
        );

        level.m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_11871_,
                SoundSource.PLAYERS,
                0.35F,
                0.8F
        );

        level.m_8767_(
                ParticleTypes.f_123748_,
                player.m_20185_(),
                player.m_20186_() + 0.75D,
                player.m_20189_(),
                12,
                0.25D,
                0.35D,
                0.25D,
                0.02D
        );
    }

    private static void updateStatus(ServerPlayer player, String statusText) {
        DownedData data = DOWNED.get(player.m_20148_());

        // Status text is kept only for downed players. Calls for anyone else are ignored.
        if (data == null) {
            return;
        }

        data.statusText = statusText == null ? "" : statusText;
        syncDowned(player);
    }

    private static void updateReviverStatus(ServerPlayer reviver, String statusText) {
        ModNetworking.sendToPlayer(reviver, new SyncRescueStatusS2CPacket(statusText == null ? "" : statusText));
    }

    private static void syncDowned(ServerPlayer player) {
        DownedData data = DOWNED.get(player.m_20148_());

        if (data == null) {
            ModNetworking.sendToPlayer(player, new SyncDownedPlayerS2CPacket(false, 0, ""));
        } else {
            // The seconds sent never go below 0, even when ticksLeft is negative.
            ModNetworking.sendToPlayer(player, new SyncDownedPlayerS2CPacket(true, Math.max(0, data.ticksLeft / 20), data.statusText));
        }
    }

    private static String getDots(int ticks) {
        int safeTicks = Math.max(0, ticks);
        // The phase moves up every 10 ticks and stops at 8, so the dots cycle ".", "..", "..." and
        // then hold. For example, 35 ticks gives phase 3 and ".", while 85 ticks gives phase 8 and
        // "...".
        int phase = Math.min(PlayerReviveManager.REQUIRED_DOT_PHASES - 1, safeTicks / PlayerReviveManager.DOT_PHASE_TICKS);
        int state = phase % 3;

        if (state == 0) {
            return ".";
        }

        if (state == 1) {
            return "..";
        }

        return "...";
    }

    public static int getSecondsLeft(ServerPlayer player) {
        DownedData data = DOWNED.get(player.m_20148_());
        return data == null ? 0 : Math.max(0, data.ticksLeft / 20);
    }

    public static void removeMissingPlayers() {
        Iterator<Map.Entry<UUID, ReviveData>> iterator = REVIVING.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, ReviveData> entry = iterator.next();

            // This drops revive entries whose target is no longer downed. Reviver status text is
            // not cleared here.
            if (!DOWNED.containsKey(entry.getValue().targetUuid)) {
                iterator.remove();
            }
        }
    }

    private static class DownedData {
        private final double lockedX;
        private final double lockedZ;
        private int ticksLeft;
        private String statusText = "";
        private boolean finalDeath = false;

        private DownedData(double lockedX, double lockedZ, int ticksLeft) {
            this.lockedX = lockedX;
            this.lockedZ = lockedZ;
            this.ticksLeft = ticksLeft;
        }
    }

    private static class ReviveData {
        private final UUID targetUuid;
        private int ticks = 0;
        private int lastActiveTick = 0;

        private ReviveData(UUID targetUuid) {
            this.targetUuid = targetUuid;
        }
    }

    private static class SelfReviveData {
        /*
         * Progress accumulates only while the configured first-aid item is in the using hand
         * and the use action is actively held.
         *
         * Releasing use or moving the stack out of the hand discards the progress.
         */
        private int ticks = 0;
        private int lastActiveTick = 0;
        private boolean passiveConfiguredItemMode = false;
    }

    /*
     * Health cleanup helper.
     * Restores the downed health floor and keeps the downed state consistent.
     */
    public static void stabilizeDownedHealth(ServerPlayer player) {
        if (!isDowned(player)) {
            return;
        }

        if (player.m_21223_() < DOWNED_HEALTH) {
            player.m_21153_(DOWNED_HEALTH);
        }

        player.m_150110_().f_35934_ = false;
        player.m_20331_(false);
        player.f_19802_ = 0;
        forceDownedPose(player);

        syncDowned(player);
    }
}
