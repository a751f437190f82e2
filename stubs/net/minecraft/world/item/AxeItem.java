// Stand-in for the game's AxeItem (the game is not served here): only what the mod calls.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Properties properties) {
        super(tier, net.minecraft.tags.BlockTags.f_144280_, properties);
    }
}
