/*
 * Handles a client request to refill the worn gas mask from a filter held in hand. The packet
 * carries no data, so encode writes nothing and decode builds a fresh instance. The handler checks
 * the sender, the worn mask, the filter level and a filter in hand, in that order, and returns at
 * the first failure without changing anything.
 */
package net.evvolio.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.evvolio.item.curio.GasMaskItem;
import net.evvolio.registry.ModItems;

public class GasMaskRefillPacket {
    
    public GasMaskRefillPacket() {
    }
    
    public static void encode(GasMaskRefillPacket msg, FriendlyByteBuf buf) {
    }
    
    public static GasMaskRefillPacket decode(FriendlyByteBuf buf) {
        return new GasMaskRefillPacket();
    }
    
    public static void handle(GasMaskRefillPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            
            ItemStack gasMask = GasMaskItem.getWornGasMask(player);
            if (gasMask.m_41619_()) return;
            
            int currentFilter = GasMaskItem.getFilter(gasMask);
            // A full mask returns here, before any filter is looked for or used up.
            if (currentFilter >= GasMaskItem.MAX_FILTER) return;
            
            InteractionHand filterHand = getFilterHand(player);
            // With no filter in either hand, the refill goes ahead only when the abilities flag
            // f_35937_ is set; in that case nothing is consumed below.
            if (filterHand == null && !player.m_150110_().f_35937_) return;
            
            GasMaskItem.addFilterPercent(gasMask, GasMaskItem.FILTER_REFILL_PERCENT);
            
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11678_, SoundSource.PLAYERS, 0.9F, 0.95F + player.m_217043_().m_188501_() * 0.1F);
            
            // One filter is taken from the hand found earlier, after the refill and the sound.
            if (!player.m_150110_().f_35937_ && filterHand != null) {
                player.m_21120_(filterHand).m_41774_(1);
            }
        });
        context.setPacketHandled(true);
    }
    
    /**
     * The main hand is checked first, so when both hands hold filters the main-hand stack is used.
     */
    private static InteractionHand getFilterHand(ServerPlayer player) {
        if (player.m_21205_().m_150930_(ModItems.GAS_FILTER.get())) {
            return InteractionHand.MAIN_HAND;
        }
        if (player.m_21206_().m_150930_(ModItems.GAS_FILTER.get())) {
            return InteractionHand.OFF_HAND;
        }
        return null;
    }
}
