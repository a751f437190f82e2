/*
 * Turns lethal damage and deaths of server players into a downed state while the revive system is
 * enabled. onLivingDamage catches a hit that would kill, cancels it and leaves the player downed
 * at 1 health. onLivingDeath catches deaths that still happen. A player already downed or marked
 * for final death is allowed to die and is passed to PlayerReviveManager.handleFinalDeath; anyone
 * else is downed instead. Both handlers record the tick of downing in JUST_DOWNED_TICK, so a death
 * that fires within one tick of being downed is cancelled rather than treated as final.
 */
package net.evvolio.event;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.config.ServerSettingsConfig;
import net.evvolio.system.PlayerReviveManager;

@Mod.EventBusSubscriber(modid = "evvolio")
public class PlayerReviveDeathHandler {

    // Server tick at which each player was downed, so a death fired right after downing is
    // cancelled. The server's count is shared by all players and does not restart when one
    // logs in again.
    private static final Map<UUID, Integer> JUST_DOWNED_TICK = new HashMap<>();

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (player.m_9236_().m_5776_()) {
            return;
        }

        if (!ServerSettingsConfig.isPlayerReviveSystemEnabled()) {
            return;
        }

        // An already downed player takes damage normally here; a death while downed is settled in
        // onLivingDeath.
        if (PlayerReviveManager.isDowned(player)) {
            return;
        }

        // A player marked for final death is let through so the hit can kill them.
        if (PlayerReviveManager.isFinalDeath(player)) {
            return;
        }

        float health = player.m_21223_();
        float damage = event.getAmount();

        // The damage event brings the amount left after armour, absorption and the hurt event's
        // handlers, the vest's plates among them, so only a hit that would kill downs. Example: at
        // health 4, a hit of 6 is cancelled and health is set to 1. That player is then marked
        // downed.
        if (damage >= health) {
            event.setCanceled(true);
            event.setAmount(0.0F);

            player.m_150110_().f_35934_ = false;
            player.m_20331_(false);
            player.f_19802_ = 0;

            player.m_21153_(1.0F);

            PlayerReviveManager.setDowned(player);
            // Recorded after setDowned, so a death event later this tick or on the next one is
            // cancelled by wasJustDownedThisTick.
            JUST_DOWNED_TICK.put(player.m_20148_(), player.f_8924_.m_129921_());
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (player.m_9236_().m_5776_()) {
            return;
        }

        if (!ServerSettingsConfig.isPlayerReviveSystemEnabled()) {
            return;
        }

        // Stale entries are pruned on each death event rather than on a timer, so the map only
        // shrinks when some player dies.
        cleanupOldJustDownedEntries(player.f_8924_.m_129921_());

        // Checked before the downed checks: a player who was just downed is also downed, and
        // without this check the death would be treated as final.
        if (wasJustDownedThisTick(player)) {
            event.setCanceled(true);

            if (player.m_21223_() <= 0.0F) {
                player.m_21153_(1.0F);
            }

            PlayerReviveManager.stabilizeDownedHealth(player);
            return;
        }

        if (PlayerReviveManager.isFinalDeath(player)) {
            // The death is explicitly uncancelled so it goes ahead.
            event.setCanceled(false);
            PlayerReviveManager.handleFinalDeath(player);
            JUST_DOWNED_TICK.remove(player.m_20148_());
            return;
        }

        // A downed player who dies after the one-tick grace is first marked for final death, then
        // handled as one.
        if (PlayerReviveManager.isDowned(player)) {
            PlayerReviveManager.markFinalDeath(player);
            event.setCanceled(false);
            PlayerReviveManager.handleFinalDeath(player);
            JUST_DOWNED_TICK.remove(player.m_20148_());
            return;
        }

        // Any other death that reaches here, one the damage handler did not catch, downs the
        // player instead.
        event.setCanceled(true);

        player.m_150110_().f_35934_ = false;
        player.m_20331_(false);
        player.f_19802_ = 0;

        if (player.m_21223_() <= 0.0F) {
            player.m_21153_(1.0F);
        }

        PlayerReviveManager.setDowned(player);
        PlayerReviveManager.stabilizeDownedHealth(player);
        JUST_DOWNED_TICK.put(player.m_20148_(), player.f_8924_.m_129921_());
    }

    private static boolean wasJustDownedThisTick(ServerPlayer player) {
        Integer downedTick = JUST_DOWNED_TICK.get(player.m_20148_());

        if (downedTick == null) {
            return false;
        }

        // A gap of at most one tick counts: for a player downed at tick 200, deaths at 200 or 201
        // are cancelled and one at 202 is not.
        return player.f_8924_.m_129921_() - downedTick <= 1;
    }

    private static void cleanupOldJustDownedEntries(int currentTick) {
        Iterator<Map.Entry<UUID, Integer>> iterator = JUST_DOWNED_TICK.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();

            // Entries more than 5 ticks old are removed; at tick 300 an entry from 294 goes and
            // one from 295 stays.
            if (currentTick - entry.getValue() > 5) {
                iterator.remove();
            }
        }
    }
}
