// Stand-in for the game's ClientLevel (the game is not served here): the client's level, which records sounds and ticks its particles.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final List<Particle> liveParticles = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess, true);
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        sounds.add(sound.m_11660_().toString());
    }

    public void tick() {
        gameTime++;
        for (Particle particle : List.copyOf(liveParticles)) {
            particle.m_5989_();
        }
        liveParticles.removeIf(particle -> !particle.m_107276_());
    }
}
