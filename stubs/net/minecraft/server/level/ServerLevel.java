// Stand-in for the game's ServerLevel (the game is not served here): ticks its entities and sends particles to its players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registryAccess, java.nio.file.Path dataFolder) {
        super(dimension, registryAccess, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /**
     * Builds a new list on each call, where the game hands back its own player list.
     */
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** One tick: every entity moves its old position, counts the tick and runs its own tick. */
    public void tick() {
        // Only the game time and entities advance here; the game's tick also runs weather, the
        // time of day, scheduled block ticks and chunks.
        gameTime++;
        for (Entity entity : entities()) {
            if (entity.m_213877_()) {
                continue;
            }
            entity.setOldPosAndRot();
            entity.f_19797_++;
            entity.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        ClientboundLevelParticlesPacket packet = new ClientboundLevelParticlesPacket(particle, false, x, y, z,
                (float) dx, (float) dy, (float) dz, (float) speed, count);
        int sent = 0;
        for (ServerPlayer player : m_6907_()) {
            if (player.m_20275_(x, y, z) < 32.0D * 32.0D) {
                player.f_8906_.m_9829_(packet);
                sent++;
            }
        }
        return sent;
    }

    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean longDistance, double x, double y, double z,
                                                       int count, double dx, double dy, double dz, double speed) {
        double range = longDistance ? 512.0D : 32.0D;
        if (player.m_9236_() != this || player.m_20275_(x, y, z) >= range * range) {
            return false;
        }
        player.f_8906_.m_9829_(new ClientboundLevelParticlesPacket(particle, longDistance, x, y, z,
                (float) dx, (float) dy, (float) dz, (float) speed, count));
        return true;
    }
}
