/*
 * Holds the two gear key mappings, defaulting to G and R, active only in game and grouped under
 * one category. ClientKeyEvents registers and polls them.
 */
package net.evvolio.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

public class ClientKeybinds {
    public static final KeyMapping ACTIVATE_GEAR = new KeyMapping(
            "key.evvolio.activate_gear",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            "key.categories.evvolio"
    );

    /**
     * Its translation key is key.evvolio.reload, not a name built from the field.
     */
    public static final KeyMapping RELOAD_GEAR = new KeyMapping(
            "key.evvolio.reload",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            "key.categories.evvolio"
    );
}
