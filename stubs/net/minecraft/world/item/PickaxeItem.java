// Stand-in for the game's PickaxeItem (the game is not served here): only what the stand-in's vanilla pickaxes need.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, Properties properties) {
        super(tier, net.minecraft.tags.BlockTags.f_144282_, properties);
    }
}
