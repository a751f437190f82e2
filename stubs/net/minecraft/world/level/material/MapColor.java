// Stand-in for the game's MapColor (the game is not served here): only what the mod calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283906_ = new MapColor(0xA7A7A7);
    public static final MapColor f_283947_ = new MapColor(0x000000);
    public final int f_283871_;

    private MapColor(int color) {
        this.f_283871_ = color;
    }
}
