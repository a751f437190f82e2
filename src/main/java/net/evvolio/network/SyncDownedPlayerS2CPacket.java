/*
 * Carries the downed flag, the seconds left and a status line from the server to one client and
 * stores them in ClientReviveState. The fields go on the wire in a fixed order: boolean, then int,
 * then string.
 */
package net.evvolio.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.evvolio.client.revive_system.ClientReviveState;

public class SyncDownedPlayerS2CPacket {
    private final boolean downed;
    private final int secondsLeft;
    private final String statusText;

    public SyncDownedPlayerS2CPacket(boolean downed, int secondsLeft, String statusText) {
        this.downed = downed;
        this.secondsLeft = secondsLeft;
        // null is turned into "", so encode always has a string to write and the client never sees
        // null.
        this.statusText = statusText == null ? "" : statusText;
    }

    /**
     * The write order must match the read order in decode; swapping two writes would misread every
     * later byte.
     */
    public static void encode(SyncDownedPlayerS2CPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.downed);
        buf.writeInt(msg.secondsLeft);
        buf.m_130070_(msg.statusText);
    }

    public static SyncDownedPlayerS2CPacket decode(FriendlyByteBuf buf) {
        boolean downed = buf.readBoolean();
        int secondsLeft = buf.readInt();
        String statusText = buf.m_130277_();
        return new SyncDownedPlayerS2CPacket(downed, secondsLeft, statusText);
    }

    public static void handle(SyncDownedPlayerS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();

        // The client's one downed state is updated in a queued task on the client thread.
        context.enqueueWork(() -> {
            // The work is queued twice: enqueueWork takes it off the network thread, and execute
            // schedules it once more before the state is set.
            Minecraft.m_91087_().execute(() -> {
                ClientReviveState.setDowned(msg.downed, msg.secondsLeft, msg.statusText);
            });
        });

        context.setPacketHandled(true);
    }
}
