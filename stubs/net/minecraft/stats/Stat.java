// Stand-in for the game's Stat (the game is not served here): only what the mod calls.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
}
