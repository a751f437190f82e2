// Stand-in for the game's CraftingBookCategory (the game is not served here): only what the mod calls.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC
}
