// Stand-in for the game's ServerGamePacketListenerImpl (the game is not served here): the player's connection, which keeps what was sent and hands it to the client in process.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** Where the packets for the player reach its client, when the host has one for this player. */
    public static BiConsumer<ServerPlayer, Packet<?>> clientSide = (player, packet) -> { };
    private final ServerPlayer player;
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void m_9829_(Packet<?> packet) {
        if (packet instanceof ClientboundLevelParticlesPacket particles) {
            FriendlyByteBuf wire = FriendlyByteBuf.create();
            particles.write(wire);
            packet = ClientboundLevelParticlesPacket.read(wire);
        }
        sent.add(packet);
        clientSide.accept(player, packet);
    }

    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        player.m_7678_(x, y, z, yRot, xRot);
    }
}
