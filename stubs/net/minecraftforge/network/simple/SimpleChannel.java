// Stand-in for Forge's SimpleChannel (Forge is not served here): each message goes through its own encoder and decoder and its handler runs on the other side, in process.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** The server player of the host's client, who sends what the client sends; null without a client. */
    public static Supplier<ServerPlayer> clientPlayer = () -> null;
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    }

    /** What travels on a player's connection: the channel, the message id and its encoded bytes. */
    public record ModPacket(SimpleChannel channel, int id, FriendlyByteBuf payload) implements Packet<Object> {
        public void handleOnClient() {
            channel.receive(id, payload, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
        }
    }

    public ResourceLocation name() {
        return name;
    }

    public Map<Integer, Class<?>> messageTypes() {
        Map<Integer, Class<?>> types = new HashMap<>();
        byId.forEach((id, message) -> types.put(id, message.type()));
        return types;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (byId.containsKey(id) || byType.containsKey(type)) {
            throw new IllegalArgumentException("Message " + type + " or id " + id + " registered twice on " + name);
        }
        Message<M> message = new Message<>(id, type, encoder, decoder, handler, direction);
        byType.put(type, message);
        byId.put(id, message);
    }

    @SuppressWarnings("unchecked")
    private <M> ModPacket encode(M msg, NetworkDirection direction) {
        Message<M> message = (Message<M>) byType.get(msg.getClass());
        if (message == null) {
            throw new IllegalArgumentException("Unregistered message " + msg.getClass() + " on " + name);
        }
        // Forge checks a message's direction when it arrives and drops a mismatch; this stub
        // throws at send time instead.
        if (message.direction().isPresent() && message.direction().get() != direction) {
            throw new IllegalStateException(msg.getClass().getSimpleName() + " cannot be sent " + direction);
        }
        FriendlyByteBuf buffer = FriendlyByteBuf.create();
        message.encoder().accept(msg, buffer);
        return new ModPacket(this, message.id(), buffer);
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(int id, FriendlyByteBuf payload, NetworkEvent.Context context) {
        Message<M> message = (Message<M>) byId.get(id);
        M decoded = message.decoder().apply(payload);
        message.handler().accept(decoded, () -> context);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        for (ServerPlayer player : target.players()) {
            player.f_8906_.m_9829_(encode(msg, NetworkDirection.PLAY_TO_CLIENT));
        }
    }

    public <M> void sendToServer(M msg) {
        ServerPlayer sender = clientPlayer.get();
        ModPacket packet = encode(msg, NetworkDirection.PLAY_TO_SERVER);
        if (sender != null) {
            // Forge sends the packet over the connection and handles it later on the network
            // thread; here the server handler runs at once, inside this call.
            receive(packet.id(), packet.payload(), new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
        }
    }
}
