// Stand-in for the game's LootContextParam (the game is not served here): only what the mod calls.
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {
}
