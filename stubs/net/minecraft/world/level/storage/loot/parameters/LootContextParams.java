// Stand-in for the game's LootContextParams (the game is not served here): only what the mod calls.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.item.ItemStack;

public class LootContextParams {
    public static final LootContextParam<ItemStack> f_81463_ = new LootContextParam<>("tool");
}
