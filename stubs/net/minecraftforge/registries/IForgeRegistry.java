// Stand-in for Forge's IForgeRegistry (Forge is not served here): only what the mod calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceLocation getKey(V value);

    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);

    Collection<V> getValues();

    Set<ResourceLocation> getKeys();

    ResourceKey<? extends Registry<V>> getRegistryKey();

    <T extends V> T register(ResourceLocation id, T value);
}
