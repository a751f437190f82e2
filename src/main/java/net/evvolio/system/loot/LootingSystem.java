package net.evvolio.system.loot;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.network.ModNetworking;
import net.evvolio.network.packet.LootingOverlayS2CPacket;

/**
 * Times the search of a loot block. While a player searches, the action bar shows the search
 * message and the looting overlay gets an UPDATE every few ticks; when the time is up, the overlay
 * gets COMPLETE and the block's callback runs on the server.
 */
@Mod.EventBusSubscriber(modid = "evvolio")
public class LootingSystem {
    /**
     * The client hides the overlay 8 ticks after the last UPDATE, so it is renewed well before.
     */
    private static final int UPDATE_INTERVAL_TICKS = 5;

    private static final Map<UUID, Search> SEARCHES = new HashMap<>();

    private static final class Search {
        private final ServerPlayer player;
        private final BlockPos pos;
        private final String messageKey;
        private final Runnable onComplete;
        private int ticksLeft;
        private int ticksUsed;

        private Search(ServerPlayer player, BlockPos pos, int ticks, String messageKey, Runnable onComplete) {
            this.player = player;
            this.pos = pos;
            this.ticksLeft = ticks;
            this.messageKey = messageKey;
            this.onComplete = onComplete;
        }
    }

    /**
     * Starts a search of the block at pos. Using the same block again while it is searched does
     * not restart the timer; starting on another block replaces the running search.
     */
    public static InteractionResult startLooting(ServerLevel level, ServerPlayer player, BlockPos pos, int searchTimeTicks,
                                                 String messageKey, Runnable onComplete) {
        Search running = SEARCHES.get(player.m_20148_());
        if (running != null && running.pos.equals(pos)) {
            return InteractionResult.CONSUME;
        }

        Search search = new Search(player, pos.m_7949_(), Math.max(1, searchTimeTicks), messageKey, onComplete);
        SEARCHES.put(player.m_20148_(), search);
        showProgress(search);
        return InteractionResult.CONSUME;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || SEARCHES.isEmpty()) {
            return;
        }

        Iterator<Search> iterator = SEARCHES.values().iterator();
        while (iterator.hasNext()) {
            Search search = iterator.next();
            // A player who left mid-search gets nothing.
            if (search.player.m_213877_()) {
                iterator.remove();
                continue;
            }

            search.ticksUsed++;
            if (--search.ticksLeft > 0) {
                if (search.ticksUsed % UPDATE_INTERVAL_TICKS == 0) {
                    showProgress(search);
                }
                continue;
            }

            iterator.remove();
            ModNetworking.sendToPlayer(search.player, new LootingOverlayS2CPacket(LootingOverlayS2CPacket.COMPLETE));
            search.onComplete.run();
        }
    }

    private static void showProgress(Search search) {
        search.player.m_5661_(Component.m_237115_(search.messageKey).m_130940_(ChatFormatting.WHITE), true);
        ModNetworking.sendToPlayer(search.player, new LootingOverlayS2CPacket(LootingOverlayS2CPacket.UPDATE));
    }

    private LootingSystem() {
    }
}
