// Stand-in for the game's ClientGamePacketListener (the game is not served here): only what the mod calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
