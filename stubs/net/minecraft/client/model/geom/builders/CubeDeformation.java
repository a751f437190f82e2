// Stand-in for the game's CubeDeformation (the game is not served here): only what the mod calls.
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float grow) {
}
