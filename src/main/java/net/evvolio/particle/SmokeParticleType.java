/*
 * Defines the particle type for SmokeParticleOptions by passing the options' DESERIALIZER to the
 * constructor and returning their CODEC from m_7652_.
 */
package net.evvolio.particle;

import com.mojang.serialization.Codec;

import net.minecraft.core.particles.ParticleType;

public class SmokeParticleType extends ParticleType<SmokeParticleOptions> {

    public SmokeParticleType() {
        super(false, SmokeParticleOptions.DESERIALIZER);
    }

    @Override
    public Codec<SmokeParticleOptions> m_7652_() {
        return SmokeParticleOptions.CODEC;
    }
}
