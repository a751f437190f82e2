package net.evvolio.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.evvolio.client.render.curio.GasMaskCurioRenderer;
import net.evvolio.compat.curios.CuriosClientCompat;
import net.evvolio.client.render.curio.NightVisionGoggleCurioRenderer;
import net.evvolio.registry.ModItems;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

/**
 * Registers renderers for items worn in Curios slots. enqueueWork defers each registration to the
 * main thread after parallel setup. Both listeners get the same event, and each registers one
 * item; clientSetup also hands on to CuriosClientCompat for the balaclava.
 */
@Mod.EventBusSubscriber(modid = "evvolio", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CuriosClientSetup {

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() ->
                CuriosRendererRegistry.register(
                        ModItems.GAS_MASK.get(),
                        GasMaskCurioRenderer::new
                )
        );
        event.enqueueWork(CuriosClientCompat::registerRenderers);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() ->
                CuriosRendererRegistry.register(
                        ModItems.NIGHT_VISION_GOGGLE.get(),
                        NightVisionGoggleCurioRenderer::new
                )
        );
    }
}
