// Stand-in for the game's KeyMapping (the game is not served here): only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = type.m_84895_(keyCode);
    }

    public KeyMapping(String name, int keyCode, String category) {
        this(name, null, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public String m_90860_() {
        return name;
    }

    public String m_90858_() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    /** A press from the host's input: held down and counted once as a click. */
    public void press() {
        this.isDown = true;
        this.clickCount++;
    }

    public void m_7249_(boolean down) {
        this.isDown = down;
    }

    public boolean m_90857_() {
        return isDown;
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /**
     * Ignores scanCode; the game matches the scan code instead when keyCode is the unknown key.
     */
    public boolean m_90832_(int keyCode, int scanCode) {
        return key.type() == InputConstants.Type.KEYSYM && key.m_84873_() == keyCode;
    }

    public boolean m_90830_(int button) {
        return key.type() == InputConstants.Type.MOUSE && key.m_84873_() == button;
    }
}
