// Stand-in for the game's Registry (the game is not served here): only what the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    T m_7745_(ResourceLocation id);

    Holder.Reference<T> m_246971_(ResourceKey<T> key);
}
