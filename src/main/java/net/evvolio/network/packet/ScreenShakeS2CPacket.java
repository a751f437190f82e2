/*
 * Asks the client to shake the screen with a float strength for an int number of ticks, handed to
 * ScreenShakeHandler.start in queued work.
 */
package net.evvolio.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.evvolio.client.ScreenShakeHandler;

public class ScreenShakeS2CPacket {

    private final float strength;
    private final int ticks;

    public ScreenShakeS2CPacket(float strength, int ticks) {
        this.strength = strength;
        this.ticks = ticks;
    }

    public static void encode(ScreenShakeS2CPacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.strength);
        buf.writeInt(msg.ticks);
    }

    public static ScreenShakeS2CPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so readFloat runs before readInt, matching the
        // order encode wrote them.
        return new ScreenShakeS2CPacket(buf.readFloat(), buf.readInt());
    }

    public static void handle(ScreenShakeS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> ScreenShakeHandler.start(msg.strength, msg.ticks));
        context.setPacketHandled(true);
    }
}
