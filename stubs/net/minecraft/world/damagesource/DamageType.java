// Stand-in for the game's DamageType (the game is not served here): only what the stand-in reads.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
