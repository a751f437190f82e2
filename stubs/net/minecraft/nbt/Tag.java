// Stand-in for the game's Tag (the game is not served here): only what the mod calls.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();

    Tag m_6426_();
}
