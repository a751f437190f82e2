// Stand-in for the game's TooltipFlag (the game is not served here): only what the mod calls.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = new TooltipFlag() { };
}
