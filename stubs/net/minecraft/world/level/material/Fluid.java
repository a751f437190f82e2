// Stand-in for the game's Fluid (the game is not served here): only what the stand-in's fluid states need.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

public record Fluid(ResourceLocation id) {
    public static final Fluid EMPTY = new Fluid(new ResourceLocation("minecraft", "empty"));
    public static final Fluid WATER = new Fluid(new ResourceLocation("minecraft", "water"));
}
