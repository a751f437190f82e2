package net.evvolio.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.evvolio.system.PlayerReviveManager;

/**
 * Sent when a downed player has held the give-up key long enough. It has no payload; the server
 * decides whether giving up is allowed.
 */
public class AcceptFateC2SPacket {
    public static void encode(AcceptFateC2SPacket msg, FriendlyByteBuf buf) {
    }

    public static AcceptFateC2SPacket decode(FriendlyByteBuf buf) {
        return new AcceptFateC2SPacket();
    }

    public static void handle(AcceptFateC2SPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            PlayerReviveManager.acceptFate(player);
        });
        context.setPacketHandled(true);
    }
}
