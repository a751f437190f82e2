// Stand-in for the game's Font (the game is not served here): six pixels a character.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) {
        return text.length() * 6;
    }
}
