/*
 * Draws a flare sprite that drifts slowly, grows by a fixed step each tick and fades towards a
 * floor before dropping to zero at the end. The constructor scales incoming speeds down and takes
 * f_107225_ and size from the named constants. m_5989_ recomputes f_107230_ from progress on every
 * tick. Provider creates each flare with one shared SpriteSet.
 */
package net.evvolio.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class FlareParticle extends TextureSheetParticle {
    private static final int MIN_LIFETIME = 36;
    private static final int RANDOM_LIFETIME = 14;
    private static final float BASE_SIZE = 0.62F;
    private static final float RANDOM_SIZE = 0.28F;
    private static final float SIZE_GROWTH = 0.0025F;
    private static final float START_ALPHA = 1.0F;
    private static final float END_ALPHA_MULTIPLIER = 0.18F;
    private static final double HORIZONTAL_SPEED_MULTIPLIER = 0.08D;
    private static final double VERTICAL_SPEED_MULTIPLIER = 0.06D;
    private static final float FRICTION = 0.96F;

    private final SpriteSet sprites;

    protected FlareParticle(ClientLevel level, double x, double y, double z,
                            double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;

        // Only 8% of the horizontal and 6% of the vertical input speed is kept, so even large
        // spawn velocities give a slow drift.
        this.f_107215_ = xSpeed * HORIZONTAL_SPEED_MULTIPLIER;
        this.f_107216_ = ySpeed * VERTICAL_SPEED_MULTIPLIER;
        this.f_107217_ = zSpeed * HORIZONTAL_SPEED_MULTIPLIER;

        this.f_107225_ = MIN_LIFETIME + this.f_107223_.m_188503_(RANDOM_LIFETIME);
        this.f_107663_ = BASE_SIZE + this.f_107223_.m_188501_() * RANDOM_SIZE;
        this.f_107227_ = 1.0F;
        this.f_107228_ = 1.0F;
        this.f_107229_ = 1.0F;
        this.f_107230_ = START_ALPHA;
        this.f_107219_ = false;
        this.f_172258_ = FRICTION;

        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Growth is linear: after 40 ticks the size has risen by 0.1.
        this.f_107663_ += SIZE_GROWTH;
        float lifeProgress = (float)this.f_107224_ / this.f_107225_;
        float fade = 1.0F - lifeProgress;
        // This is a linear fade with a floor. With f_107225_ 40 and f_107224_ 20 it gives 0.5. At
        // f_107224_ 36 the fade is 0.1, so the 0.18 floor applies. From f_107224_ 38 on, the check
        // below forces 0.
        this.f_107230_ = Math.max(END_ALPHA_MULTIPLIER, START_ALPHA * fade);
        if (this.f_107224_ >= this.f_107225_ - 2) {
            this.f_107230_ = 0.0F;
        }
        this.m_108339_(this.sprites);
    }

    @Override
    public int m_6355_(float partialTick) {
        // Ignores partialTick and returns the constant 240 on every call.
        return 240;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType particleType, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new FlareParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
