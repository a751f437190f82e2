// Stand-in for the game's Tier (the game is not served here): what the stand-in's tools read.
package net.minecraft.world.item;

public interface Tier {
    int m_6609_();

    float m_6631_();

    int m_6604_();
}
