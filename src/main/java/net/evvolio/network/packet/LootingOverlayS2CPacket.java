/*
 * Tells the client to show, keep or hide the looting indicator. It carries one type code and
 * passes it to ClientLootingOverlayHandler.handle.
 */
package net.evvolio.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class LootingOverlayS2CPacket {

    public static final int UPDATE = 0;
    public static final int CANCEL = 1;
    public static final int COMPLETE = 2;

    private final int type;

    public LootingOverlayS2CPacket(int type) {
        this.type = type;
    }

    public static void encode(LootingOverlayS2CPacket pkt, FriendlyByteBuf buf) {
        // The type is sent as a single byte and decode reads it unsigned, so codes 0 to 255 come
        // back unchanged; higher bits of a larger int are lost.
        buf.writeByte(pkt.type);
    }

    public static LootingOverlayS2CPacket decode(FriendlyByteBuf buf) {
        return new LootingOverlayS2CPacket(buf.readUnsignedByte());
    }

    public static void handle(LootingOverlayS2CPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // DistExecutor runs this only on the client, so the client-only handler class is not
            // touched on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientLootingOverlayHandler.handle(pkt.type));
        });
        context.setPacketHandled(true);
    }
}
