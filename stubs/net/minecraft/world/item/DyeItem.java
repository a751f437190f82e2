// Stand-in for the game's DyeItem (the game is not served here): only what the mod calls.
package net.minecraft.world.item;

public class DyeItem extends Item {
    private final DyeColor color;

    public DyeItem(DyeColor color, Properties properties) {
        super(properties);
        this.color = color;
    }

    public DyeColor m_41089_() {
        return color;
    }
}
