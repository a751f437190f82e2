/*
 * Shows a smoke puff whose colour and size scale come from SmokeParticleOptions, so one particle
 * class serves any tint. The constructor applies the options and a gentle upward drift. m_5989_
 * fades f_107230_ in over the first 5% of progress, holds it at 1, and removes the particle once
 * progress passes 0.96. Provider passes each options instance through with one shared SpriteSet.
 */
package net.evvolio.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.evvolio.particle.SmokeParticleOptions;

public class SmokeParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected SmokeParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed,
                            SmokeParticleOptions options, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;

        this.f_107225_ = 75 + this.f_107223_.m_188503_(25);
        this.f_107226_ = -0.0010F;
        this.f_172258_ = 0.910F;
        // The base size is multiplied by options.scale(), so a scale of 2 doubles the size of
        // every puff.
        this.f_107663_ = (1.15F + this.f_107223_.m_188501_() * 0.40F) * options.scale();

        this.f_107215_ = xSpeed * 0.07D;
        this.f_107216_ = 0.0035D + ySpeed * 0.020D;
        this.f_107217_ = zSpeed * 0.07D;
        this.f_107227_ = options.r();
        this.f_107228_ = options.g();
        this.f_107229_ = options.b();
        // Starts invisible; the first tick begins the fade-in.
        this.f_107230_ = 0.0F;
        this.f_107219_ = false;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        this.m_108339_(sprites);
        float progress = (float)this.f_107224_ / this.f_107225_;
        // Progress 0.025 gives 0.5. With f_107225_ 80, f_107224_ 77 gives progress 0.9625, so the
        // particle is removed and growth is skipped.
        if (progress < 0.05F) {
            this.f_107230_ = progress / 0.05F * 1.0F;
        } else if (progress > 0.96F) {
            this.f_107230_ = 0.0F;
            this.m_107274_();
            return;
        } else {
            this.f_107230_ = 1.0F;
        }
        // Growth compounds at 0.1% per tick.
        this.f_107663_ *= 1.001F;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SmokeParticleOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SmokeParticleOptions options, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new SmokeParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, options, this.sprites);
        }
    }
}
