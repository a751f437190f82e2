// Stand-in for the game's StatType (the game is not served here): only what the mod calls.
package net.minecraft.stats;

public class StatType<T> {
    public Stat<T> m_12902_(T value) {
        return new Stat<>(this, value);
    }
}
