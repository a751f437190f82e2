// Stand-in for Forge's NetworkDirection (Forge is not served here): only what the mod calls.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
