// Stand-in for the game's Window (the game is not served here): a fixed GUI size.
package com.mojang.blaze3d.platform;

public class Window {
    public int m_85445_() {
        return 480;
    }

    public int m_85446_() {
        return 270;
    }

    public long m_85439_() {
        return 1L;
    }
}
