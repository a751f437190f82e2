// Stand-in for the game's Screen (the game is not served here): only what the mod calls.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

public class Screen {
    public static boolean m_96638_() {
        return InputConstants.HELD.contains(340) || InputConstants.HELD.contains(344);
    }
}
