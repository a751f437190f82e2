/*
 * Simulates a rising column of signal smoke that stays fully opaque and swells from a small start
 * size to a larger end size. The constructor draws both sizes once and gives a strong initial
 * upward push. m_5989_ eases the size along a smoothstep curve and damps sideways motion. It also
 * slows the climb late in life and removes the particle one tick before f_107225_. Provider
 * creates instances that share one SpriteSet.
 */
package net.evvolio.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public class RedSignalSmokeParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    /**
     * Both sizes are fixed per particle, so the easing in m_5989_ interpolates between stable
     * endpoints.
     */
    private final float startSize;
    private final float endSize;

    protected RedSignalSmokeParticle(ClientLevel level, double x, double y, double z,
                                     double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;

        this.f_107225_ = 125 + this.f_107223_.m_188503_(30);
        this.f_107226_ = -0.00045F;
        this.f_172258_ = 0.982F;
        this.f_107219_ = false;

        this.startSize = 0.20F + this.f_107223_.m_188501_() * 0.08F;
        this.endSize = 1.65F + this.f_107223_.m_188501_() * 0.35F;
        this.f_107663_ = this.startSize;

        this.f_107215_ = xSpeed;
        // The upward push is 0.078 plus ySpeed plus a small extra draw, so the column rises even
        // when spawned with zero speed.
        this.f_107216_ = 0.078D + ySpeed + this.f_107223_.m_188500_() * 0.01D;
        this.f_107217_ = zSpeed;

        this.f_107230_ = 1.0F;
        this.f_107227_ = 1.0F;
        this.f_107228_ = 1.0F;
        this.f_107229_ = 1.0F;
        this.m_108339_(this.sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        if (this.f_107220_) return;

        this.m_108339_(this.sprites);
        float progress = (float)this.f_107224_ / this.f_107225_;
        // Scaling progress by 2.15 makes growth finish before mid-life, near progress 0.465. After
        // that the size stays at endSize.
        float grow = Mth.m_14036_(progress * 2.15F, 0.0F, 1.0F);
        // Smoothstep curve: grow 0.25 gives 0.0625 × 2.5 = 0.15625 and grow 0.5 gives 0.5, so the
        // size eases in and out.
        float smoothGrow = grow * grow * (3.0F - 2.0F * grow);

        this.f_107663_ = this.startSize + (this.endSize - this.startSize) * smoothGrow;
        this.f_107230_ = 1.0F;
        // Adds 1.2% horizontal damping per tick on top of super's update. Vertical speed is only
        // damped after progress 0.68.
        this.f_107215_ *= 0.988D;
        this.f_107217_ *= 0.988D;
        if (progress > 0.68F) {
            this.f_107216_ *= 0.996D;
        }

        // f_107230_ stays at 1 to the end, so the column vanishes at once rather than fading.
        if (this.f_107224_ >= this.f_107225_ - 1) {
            this.f_107230_ = 1.0F;
            this.m_107274_();
        }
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
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new RedSignalSmokeParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
