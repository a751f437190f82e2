/*
 * Renders one puff of explosion smoke in two variants chosen by the small flag: a short small puff
 * and a longer, larger one with extra lift. The constructor fixes the per-variant f_107225_, drag,
 * size and speed. Each tick, m_5989_ maps progress (f_107224_ / f_107225_) onto eleven frames, and
 * the frame drives both the colour and the growth rate. Frames 0–4 get a warm tint and later
 * frames are grey. Provider builds the large variant and SmallProvider the small one, each with
 * one shared SpriteSet.
 */
package net.evvolio.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class ExplosionSmokeParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final boolean small;

    protected ExplosionSmokeParticle(ClientLevel level, double x, double y, double z,
                                     double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites, boolean small) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        this.small = small;

        this.f_107225_ = small ? 18 + this.f_107223_.m_188503_(12) : 65 + this.f_107223_.m_188503_(35);
        this.f_107226_ = small ? -0.0005F : -0.0016F;
        this.f_172258_ = small ? 0.82F : 0.875F;
        this.f_107219_ = false;
        this.f_107663_ = small ? 0.1F + this.f_107223_.m_188501_() * 0.07F : 1.15F + this.f_107223_.m_188501_() * 0.95F;

        this.f_107215_ = small ? xSpeed * 0.9D : xSpeed * 0.55D;
        // Large puffs get 0.012 added to vertical speed, so they lift even when spawned with zero
        // ySpeed.
        this.f_107216_ = small ? ySpeed * 0.9D : ySpeed * 0.55D + 0.012D;
        this.f_107217_ = small ? zSpeed * 0.9D : zSpeed * 0.55D;
        this.f_107230_ = 1.0F;
        // updateColor must run after f_107225_ is assigned, because it reads the current frame,
        // which divides by f_107225_.
        this.updateColor();
        this.m_108339_(this.sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Once super's update has set f_107220_, nothing else in the tick changes.
        if (this.f_107220_) return;
        this.m_108339_(this.sprites);
        this.updateColor();
        // Fade-in example: with f_107225_ 100 and f_107224_ 3, progress is 0.03 and f_107230_
        // becomes about 0.86. Removal comes two ticks before f_107225_, and its return skips
        // growth.
        float progress = (float)this.f_107224_ / this.f_107225_;
        if (progress < 0.035F) {
            this.f_107230_ = progress / 0.035F;
        } else if (this.f_107224_ >= this.f_107225_ - 2) {
            this.f_107230_ = 0.0F;
            this.m_107274_();
            return;
        } else {
            this.f_107230_ = this.small ? 0.82F : this.getCurrentFrame() <= 4 ? 1.0F : 0.96F;
        }
        // Large puffs grow 1.8% per tick while the frame is at most 4, then 0.6%. Small puffs grow
        // 0.4% throughout.
        if (this.small) {
            this.f_107663_ *= 1.004F;
        } else {
            this.f_107663_ *= this.getCurrentFrame() <= 4 ? 1.018F : 1.006F;
        }
    }

    /**
     * This runs every tick, so the m_188501_ draws repeat and the shade can shift from tick to
     * tick. Frames 0–4 keep f_107227_ at 1 with lower f_107228_ and f_107229_. Later frames set
     * all three to one shared value.
     */
    private void updateColor() {
        int frame = this.getCurrentFrame();
        if (frame <= 4) {
            this.f_107227_ = 1.0F;
            this.f_107228_ = this.small ? 0.60F + this.f_107223_.m_188501_() * 0.06F : 0.76F + this.f_107223_.m_188501_() * 0.08F;
            this.f_107229_ = this.small ? 0.16F : 0.24F;
            return;
        }

        float color = this.small ? 0.17F + this.f_107223_.m_188501_() * 0.06F : 0.22F + this.f_107223_.m_188501_() * 0.11F;
        this.f_107227_ = color;
        this.f_107228_ = color;
        this.f_107229_ = color;
    }

    /**
     * Maps progress onto frames 0–10. For example, f_107225_ 80 and f_107224_ 40 give 0.5 × 11 =
     * 5.5, which is frame 5. The ≤ 0 guard avoids dividing by zero, and the clamp holds frame 10
     * once f_107224_ reaches f_107225_.
     */
    private int getCurrentFrame() {
        if (this.f_107225_ <= 0) return 0;
        float progress = (float)this.f_107224_ / this.f_107225_;
        int frame = (int)(progress * 11.0F);
        if (frame < 0) return 0;
        return frame > 10 ? 10 : frame;
    }

    @Override
    protected int m_6355_(float partialTick) {
        // Returns the fixed value during frames 0–4 and the inherited result afterwards.
        return this.getCurrentFrame() <= 4 ? 15728880 : super.m_6355_(partialTick);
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
            return new ExplosionSmokeParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, false);
        }
    }

    public static class SmallProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public SmallProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new ExplosionSmokeParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, true);
        }
    }
}
