// Stand-in for the game's MultiPlayerGameMode (the game is not served here): only what the mod calls.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    public void m_105276_() {
    }
}
