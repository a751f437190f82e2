/*
 * Blocks what a downed player can do and routes the few actions left to PlayerReviveManager. The
 * action handlers run at highest priority and return early unless the acting player is a
 * ServerPlayer the manager reports as downed. They then cancel the action: mob targeting, attacks,
 * block breaking, item and block use, bow draw and release, and upward jump motion. Right-clicking
 * with the configured revive item instead starts a self-revive. Another player who passes the
 * m_6144_ check while interacting with a downed player starts or continues a revive. Logout,
 * respawn and login hand off to the manager for final-death bookkeeping.
 */
package net.evvolio.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.ArrowNockEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.config.ServerSettingsConfig;
import net.evvolio.system.PlayerReviveManager;

@Mod.EventBusSubscriber(modid = "evvolio")
public class DownedPlayerControlHandler {

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMobChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity newTarget = event.getNewTarget();

        if (!(newTarget instanceof Player player)) {
            return;
        }

        // The check is on the new target, not on the mob, so any entity is stopped from choosing a
        // downed player; this uses isDownedPlayer and accepts any Player.
        if (!PlayerReviveManager.isDownedPlayer(player)) {
            return;
        }

        event.setCanceled(true);

        if (event.getEntity() instanceof Mob mob) {
            // m_6710_ is passed null; a null new target fails the instanceof check above, so this
            // handler would not cancel that change.
            mob.m_6710_(null);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDownedAttackEntity(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Only the attacker's own downed state matters here; attacks aimed at a downed player are
        // not blocked by this handler.
        if (!PlayerReviveManager.isDowned(player)) {
            return;
        }

        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDownedLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!PlayerReviveManager.isDowned(player)) {
            return;
        }

        event.setCanceled(true);
        // FAIL, unlike SUCCESS in the revive branches, reports the click as refused.
        event.setCancellationResult(InteractionResult.FAIL);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDownedRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!PlayerReviveManager.isDowned(player)) {
            return;
        }

        ItemStack stack = event.getItemStack();

        // m_150930_ compares the held stack with the configured revive item; on a match the hand
        // goes to m_6672_, the self-revive begins, and the event is cancelled with SUCCESS so the
        // normal item use does not run.
        if (stack.m_150930_(ServerSettingsConfig.getReviveItem())) {
            player.m_6672_(event.getHand());
            PlayerReviveManager.beginConfiguredItemSelfRevive(player);

            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        // Any other item is refused while downed.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.FAIL);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDownedRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!PlayerReviveManager.isDowned(player)) {
            return;
        }

        ItemStack stack = event.getItemStack();

        // Same revive-item path as onDownedRightClickItem, so a downed player can also self-revive
        // while aiming at a block.
        if (stack.m_150930_(ServerSettingsConfig.getReviveItem())) {
            player.m_6672_(event.getHand());
            PlayerReviveManager.beginConfiguredItemSelfRevive(player);

            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.FAIL);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer reviver)) {
            return;
        }

        if (!(event.getTarget() instanceof ServerPlayer downedTarget)) {
            return;
        }

        if (!PlayerReviveManager.isDowned(downedTarget)) {
            return;
        }

        // A reviver who fails the m_6144_ check falls through to normal interaction with the
        // downed player.
        if (!reviver.m_6144_()) {
            return;
        }

        // Called on every qualifying interaction; the manager decides whether this starts a new
        // revive or continues the current one.
        PlayerReviveManager.startOrContinueRevive(reviver, downedTarget);

        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /**
     * Mirrors onEntityInteract for the other entity-click event, so the revive path does not
     * depend on which of the two events reaches a handler.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (!(event.getEntity() instanceof ServerPlayer reviver)) {
            return;
        }

        if (!(event.getTarget() instanceof ServerPlayer downedTarget)) {
            return;
        }

        if (!PlayerReviveManager.isDowned(downedTarget)) {
            return;
        }

        if (!reviver.m_6144_()) {
            return;
        }

        PlayerReviveManager.startOrContinueRevive(reviver, downedTarget);

        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDownedBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!PlayerReviveManager.isDowned(player)) {
            return;
        }

        // Both zeroing the speed and cancelling are applied so mining makes no progress.
        event.setNewSpeed(0.0F);
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDownedBreakBlock(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }

        if (!PlayerReviveManager.isDowned(player)) {
            return;
        }

        // A second guard beside the zeroed break speed: the break itself is also refused.
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDownedJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!PlayerReviveManager.isDowned(player)) {
            return;
        }

        // Only vertical velocity is clamped: min(0, y) keeps falling speed but drops any upward
        // push, so a jump velocity of 0.42 becomes 0 while -0.1 stays; f_19812_ is then set and
        // f_19789_ zeroed.
        Vec3 motion = player.m_20184_();
        player.m_20334_(motion.f_82479_, Math.min(0.0D, motion.f_82480_), motion.f_82481_);
        player.f_19812_ = true;
        player.f_19789_ = 0.0F;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDownedArrowNock(ArrowNockEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!PlayerReviveManager.isDowned(player)) {
            return;
        }

        event.setCanceled(true);
        // Besides cancelling, the action is set through m_19100_ from the stack in the event's
        // hand, so the bow use gets that result instead of starting to draw.
        event.setAction(InteractionResultHolder.m_19100_(player.m_21120_(event.getHand())));
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDownedArrowLoose(ArrowLooseEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!PlayerReviveManager.isDowned(player)) {
            return;
        }

        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Only a player who is downed at logout is force-killed; others leave normally.
        if (!PlayerReviveManager.isDowned(player)) {
            return;
        }

        PlayerReviveManager.forceKillDownedOnLogout(player);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Runs on every respawn, whether or not the player was downed, so the final-death mark set
        // in PlayerReviveDeathHandler is cleared for the new life.
        PlayerReviveManager.clearFinalDeath(player);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Also cleared at login, which covers a player who logged out while still marked.
        PlayerReviveManager.clearFinalDeath(player);
    }
}
