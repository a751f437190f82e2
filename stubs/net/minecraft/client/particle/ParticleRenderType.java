// Stand-in for the game's ParticleRenderType (the game is not served here): only what the mod calls.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType f_107431_ = new ParticleRenderType() { };
}
