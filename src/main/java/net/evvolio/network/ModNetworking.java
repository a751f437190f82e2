/*
 * Builds one SimpleChannel named evvolio:main, registers eight packet types on it and offers two
 * helpers: one sends from the server to a single player, the other sends from the client to the
 * server. Each packet is bound to one direction. IDs come from a shared counter in call order, so
 * the order of calls inside register() is the wire format, and moving one call renumbers every
 * packet after it. register() must run before any send, and the static guard makes any later call
 * do nothing.
 */
package net.evvolio.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.evvolio.network.packet.GasMaskRefillPacket;
import net.evvolio.network.packet.LootingOverlayS2CPacket;
import net.evvolio.network.packet.RechargeNightVisionGoggleC2SPacket;
import net.evvolio.network.packet.ScreenShakeS2CPacket;
import net.evvolio.network.packet.ToggleNightVisionGoggleC2SPacket;

/**
 * Sets up the single "evvolio:main" channel and gives every packet its numeric ID. Both sides
 * must run the same register() so that the IDs match.
 */
public class ModNetworking {
    /**
     * Both sides compare this string through the two accepted-version predicates, and a peer
     * reporting any other value, such as "1", fails the check. Change it whenever packet layout or
     * registration order changes.
     */
    private static final String PROTOCOL_VERSION = "2";
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("evvolio", "main"))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(v -> PROTOCOL_VERSION.equals(v))
            .serverAcceptedVersions(v -> PROTOCOL_VERSION.equals(v))
            .simpleChannel();

    /**
     * Handed out with post-increment, so the first packet registered gets 0 and the eighth gets 7.
     */
    private static int packetId = 0;
    /**
     * Makes register idempotent; without it a second call would keep counting from 8 and register
     * each class a second time.
     */
    private static boolean registered = false;

    public static void register() {
        if (registered) return;
        registered = true;
        // Resulting IDs: 0 downed sync, 1 goggle toggle, 2 goggle recharge, 3 AcceptFate, 4 rescue
        // status, 5 gas mask refill, 6 screen shake, 7 looting overlay. The Optional direction
        // ties each packet to one way of travel.
        CHANNEL.registerMessage(packetId++,
                SyncDownedPlayerS2CPacket.class,
                SyncDownedPlayerS2CPacket::encode,
                SyncDownedPlayerS2CPacket::decode,
                SyncDownedPlayerS2CPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetId++,
                ToggleNightVisionGoggleC2SPacket.class,
                ToggleNightVisionGoggleC2SPacket::encode,
                ToggleNightVisionGoggleC2SPacket::decode,
                ToggleNightVisionGoggleC2SPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetId++,
                RechargeNightVisionGoggleC2SPacket.class,
                RechargeNightVisionGoggleC2SPacket::encode,
                RechargeNightVisionGoggleC2SPacket::decode,
                RechargeNightVisionGoggleC2SPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetId++,
                AcceptFateC2SPacket.class,
                AcceptFateC2SPacket::encode,
                AcceptFateC2SPacket::decode,
                AcceptFateC2SPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // 救助状态同步包注册
        CHANNEL.registerMessage(packetId++,
                SyncRescueStatusS2CPacket.class,
                SyncRescueStatusS2CPacket::encode,
                SyncRescueStatusS2CPacket::decode,
                SyncRescueStatusS2CPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // 防毒面具频道注册
        CHANNEL.registerMessage(packetId++,
                GasMaskRefillPacket.class,
                GasMaskRefillPacket::encode,
                GasMaskRefillPacket::decode,
                GasMaskRefillPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // 屏幕震动频道注册
        CHANNEL.registerMessage(packetId++,
                ScreenShakeS2CPacket.class,
                ScreenShakeS2CPacket::encode,
                ScreenShakeS2CPacket::decode,
                ScreenShakeS2CPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // 搜刮叠加层同步包注册
        CHANNEL.registerMessage(packetId++,
                LootingOverlayS2CPacket.class,
                LootingOverlayS2CPacket::encode,
                LootingOverlayS2CPacket::decode,
                LootingOverlayS2CPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

    }

    /**
     * Uses PacketDistributor.PLAYER to reach only the given player's connection; it is server side
     * only, since it needs a ServerPlayer.
     */
    public static void sendToPlayer(ServerPlayer player, Object msg) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    /**
     * Client side only; the receiving handlers find the sending player through getSender on the
     * context.
     */
    public static void sendToServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }
}
