// Stand-in for the game's TextureAtlasSprite (the game is not served here): only what the mod calls.
package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name) {
}
