/*
 * Entry class the mod loader builds once under MODID. Its constructor puts each of the mod's
 * deferred registers on the mod event bus, loads or creates the server settings, sets up
 * networking and Curios compatibility, and registers a server config spec. The registers only fill
 * when the bus later fires its registration events, so their register calls have to be made here,
 * during construction.
 */
package net.evvolio;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.evvolio.compat.curios.CuriosCompatLoader;
import net.evvolio.config.ServerSettingsConfig;
import net.evvolio.config.TacGearServerConfig;
import net.evvolio.network.ModNetworking;
import net.evvolio.registry.ModBlocks;
import net.evvolio.registry.ModCreativeTabs;
import net.evvolio.registry.ModEffects;
import net.evvolio.registry.ModEntities;
import net.evvolio.registry.ModItems;
import net.evvolio.registry.ModParticles;
import net.evvolio.registry.ModRecipeSerializers;
import net.evvolio.registry.ModSounds;

@Mod(Evvolio.MODID)
public class Evvolio {
    /**
     * This namespace is shared by the annotation and every DeferredRegister below, so changing it
     * changes every registry id the mod owns.
     */
    public static final String MODID = "evvolio";
    /**
     * These three registers are separate from the ones held by the registry classes further down,
     * though both sets use the same namespace.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, MODID);


    public Evvolio() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modEventBus);
        BLOCKS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        ModBlocks.register();
        ServerSettingsConfig.loadOrCreate();
        ModNetworking.register();

        ModItems.ITEMS.register(modEventBus);
        ModParticles.PARTICLE_TYPES.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);

        CuriosCompatLoader.registerCommon(modEventBus);

        ModEntities.ENTITIES.register(modEventBus);
        ModRecipeSerializers.RECIPE_SERIALIZERS.register(modEventBus);
        ModEffects.EFFECTS.register(modEventBus);

        // As a SERVER config this file is loaded with a world, not at startup, so the spec's
        // values cannot be read before a server has started.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, TacGearServerConfig.SPEC, "evvolio-server.toml");
    }
}
