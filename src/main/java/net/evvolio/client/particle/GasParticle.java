/*
 * Produces a drifting gas cloud in two sizes selected by the large flag. FlightProvider makes the
 * small variant and DeployedProvider the large one, each sharing one SpriteSet. The constructor
 * sets the per-variant f_107225_, drag, size and speed. m_5989_ shapes f_107230_ as a fade-in, a
 * hold and a fade-out over progress, while the size compounds each tick.
 */
package net.evvolio.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** Gas cloud particle with a small (flight) and a large (deployed) variant. */
public class GasParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected GasParticle(ClientLevel level, double x, double y, double z,
                          double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites, boolean large) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;

        // Large clouds get a longer f_107225_, a higher f_172258_ and a bigger size. Both variants
        // get a constant added to vertical speed, so they rise a little even with zero ySpeed.
        this.f_107225_ = large ? 95 + this.f_107223_.m_188503_(55) : 45 + this.f_107223_.m_188503_(25);
        this.f_107226_ = large ? -0.0015F : -0.0005F;
        this.f_172258_ = large ? 0.92F : 0.88F;
        this.f_107663_ = large ? 1.45F + this.f_107223_.m_188501_() * 1.15F : 0.34F + this.f_107223_.m_188501_() * 0.22F;

        this.f_107215_ = xSpeed * (large ? 0.12D : 0.08D);
        this.f_107216_ = (large ? 0.006D : 0.002D) + ySpeed * (large ? 0.045D : 0.02D);
        this.f_107217_ = zSpeed * (large ? 0.12D : 0.08D);
        // Starts at 0, so the cloud is invisible until the first tick raises it.
        this.f_107230_ = 0.0F;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        this.m_108339_(this.sprites);
        float progress = (float)this.f_107224_ / this.f_107225_;
        // A trapezoid curve: it ramps to 0.68 by progress 0.18, holds there, then falls over the
        // last 28%. Progress 0.86 gives 0.14 / 0.28 × 0.68 = 0.34, and progress 1 gives 0.
        if (progress < 0.18F) {
            this.f_107230_ = progress / 0.18F * 0.68F;
        } else if (progress > 0.72F) {
            this.f_107230_ = (1.0F - progress) / 0.28F * 0.68F;
        } else {
            this.f_107230_ = 0.68F;
        }
        // Growth compounds at 0.4% per tick, reaching about 1.49 times the start size after 100
        // ticks.
        this.f_107663_ *= 1.004F;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class FlightProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public FlightProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public GasParticle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                   double xSpeed, double ySpeed, double zSpeed) {
            return new GasParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, false);
        }
    }

    public static class DeployedProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public DeployedProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public GasParticle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                   double xSpeed, double ySpeed, double zSpeed) {
            return new GasParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, true);
        }
    }
}
