/*
 * Registers, during client setup, a "held" item property for the gas lighter so its model
 * overrides can switch on it. The property reads 1 when the stack being evaluated is the same
 * object as one of the holding entity's two hand stacks, and 0 otherwise.
 */
package net.evvolio.client;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.evvolio.registry.ModItems;

@Mod.EventBusSubscriber(modid = "evvolio", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModItemProperties {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Registration is deferred through enqueueWork so that it runs on the main thread rather
        // than on the thread handling the setup event.
        event.enqueueWork(() -> {
            ItemProperties.register(ModItems.GAS_LIGHTER.get(), // 注册的物品
                    new ResourceLocation("evvolio", "held"),               // override 的 key
                    (stack, level, entity, seed) -> {
                        if (entity == null) return 0.0F; // 没有持有实体时
                        ItemStack mainHand = entity.m_21205_();    // 主手
                        ItemStack offHand  = entity.m_21206_();     // 副手

                        // The comparison is by reference, not by item type, so a lighter elsewhere
                        // in the inventory reads 0 even while another lighter is in hand.
                        boolean isHoldingGasLighter = (mainHand == stack || offHand == stack);
                        return isHoldingGasLighter ? 1.0F : 0.0F;
                    });
        });
    }
}
