// Stand-in for the game's Options (the game is not served here): the key bindings the mod reads.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public boolean f_92062_;
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", 69, "key.categories.inventory");
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", null, InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
}
