// Stand-in for the game's MapColor (the game is not served here): only what the mod calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283906_ = new MapColor();
    public static final MapColor f_283947_ = new MapColor();
}
