// Stand-in for Forge's ForgeRegistries (Forge is not served here): only what the mod calls.
package net.minecraftforge.registries;

import java.util.List;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new MappedRegistry<>(Registries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = new MappedRegistry<>(Registries.f_256913_, new ResourceLocation("minecraft", "air"));
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new MappedRegistry<>(key("mob_effect"));
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new MappedRegistry<>(key("sound_event"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new MappedRegistry<>(key("entity_type"));
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new MappedRegistry<>(key("particle_type"));
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = new MappedRegistry<>(key("recipe_serializer"));
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new MappedRegistry<>(Registries.f_279569_);

    /** The order in which the registry events fire: blocks before items, as Forge does. */
    public static List<IForgeRegistry<?>> inOrder() {
        return List.of(BLOCKS, ITEMS, MOB_EFFECTS, SOUND_EVENTS, ENTITY_TYPES, PARTICLE_TYPES, RECIPE_SERIALIZERS, CREATIVE_MODE_TABS);
    }

    @SuppressWarnings("unchecked")
    public static <T> IForgeRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        for (IForgeRegistry<?> registry : inOrder()) {
            if (registry.getRegistryKey().equals(key)) {
                return (IForgeRegistry<T>) registry;
            }
        }
        // Forge's DeferredRegister also takes vanilla registry keys beyond this list; here any key
        // but these eight throws.
        throw new IllegalArgumentException("No Forge registry for " + key);
    }

    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.m_135788_(new ResourceLocation("minecraft", name));
    }
}
