// Stand-in for the game's Packet (the game is not served here): only what the mod calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
