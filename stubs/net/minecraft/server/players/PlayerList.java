// Stand-in for the game's PlayerList (the game is not served here): logs players in and out with Forge's events and keeps their saved data in the world's playerdata folder.
package net.minecraft.server.players;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagJson;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) {
            if (player.getScoreboardName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public ServerPlayer login(String name) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), name);
        Path file = dataFile(player);
        try {
            if (Files.exists(file)) {
                player.m_20258_(TagJson.read(JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        players.add(player);
        server.m_129783_().m_7967_(player);
        server.print(name + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        try {
            Files.createDirectories(dataFile(player).getParent());
            Files.writeString(dataFile(player), TagJson.write(player.m_20240_(new CompoundTag())).toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        player.m_146870_();
        server.print(player.getScoreboardName() + " left the game");
    }

    private Path dataFile(ServerPlayer player) {
        // Saved as JSON text in a .dat.json file, where the game writes compressed NBT to a .dat
        // file.
        return server.m_129843_(LevelResource.f_78175_).resolve(player.m_20148_() + ".dat.json");
    }

    /** Brings a dead player back with full health, as the respawn screen does. */
    public ServerPlayer respawn(ServerPlayer player) {
        // The game builds a new player object on respawn and returns that; here the same object
        // comes back.
        player.respawn();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }
}
