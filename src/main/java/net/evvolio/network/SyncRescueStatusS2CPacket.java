/*
 * Sends one rescue status line to the client. A blank line clears ClientRescueState, and any other
 * text replaces it.
 */
package net.evvolio.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.evvolio.client.revive_system.ClientRescueState;

public class SyncRescueStatusS2CPacket {
    private final String text;

    public SyncRescueStatusS2CPacket(String text) {
        this.text = text == null ? "" : text;
    }

    public static void encode(SyncRescueStatusS2CPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.text);
    }

    public static SyncRescueStatusS2CPacket decode(FriendlyByteBuf buf) {
        return new SyncRescueStatusS2CPacket(buf.m_130277_());
    }

    public static void handle(SyncRescueStatusS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // isBlank also treats whitespace-only text such as "  " as a clear. null never reaches
            // this point because the constructor turns it into "".
            if (msg.text.isBlank()) {
                ClientRescueState.clear();
            } else {
                ClientRescueState.set(msg.text);
            }
        });
        context.setPacketHandled(true);
    }
}
