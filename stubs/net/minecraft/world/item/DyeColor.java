// Stand-in for the game's DyeColor (the game is not served here): only what the mod calls.
package net.minecraft.world.item;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public String m_41065_() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
