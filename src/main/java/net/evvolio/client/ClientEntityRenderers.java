/*
 * Hooks client rendering for the mod's entities on the MOD event bus. One handler adds the
 * balaclava model layer, and the other pairs each entity type from ModEntities with a renderer
 * factory. Each factory runs only when the game builds renderers, not at registration.
 */
package net.evvolio.client;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.client.model.curio.BalaclavaModel;
import net.evvolio.client.render.MolotovCocktailRenderer;
import net.evvolio.client.render.SmokeGrenadeRenderer;
import net.evvolio.client.render.explosiv.EmptyEntityRenderer;
import net.evvolio.client.render.explosiv.SmallBombRenderer;
import net.evvolio.client.render.projectile.BombStrikeGrenadeRenderer;
import net.evvolio.client.render.projectile.GasGrenadeRenderer;
import net.evvolio.registry.ModEntities;

/**
 * Every entity type listed needs a renderer registered here before it can appear on the client.
 */
@Mod.EventBusSubscriber(modid = "evvolio", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEntityRenderers {

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // BalaclavaModel's layer is registered under LAYER_LOCATION, so any model baked from that
        // location uses createLayer.
        event.registerLayerDefinition(BalaclavaModel.LAYER_LOCATION, BalaclavaModel::createLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.MOLOTOV_COCKTAIL.get(), MolotovCocktailRenderer::new);
        // Fragments reuse the vanilla ThrownItemRenderer, so they are drawn as an item rather than
        // with a custom model.
        event.registerEntityRenderer(ModEntities.MOLOTOV_FRAGMENT.get(), ThrownItemRenderer::new);

        event.registerEntityRenderer(ModEntities.GAS_GRENADE.get(), GasGrenadeRenderer::new);

        // SPARK_ARC is the one type handed to EntityRenderers.m_174036_ directly instead of
        // through the event, paired with EmptyEntityRenderer.
        EntityRenderers.m_174036_(
                ModEntities.SPARK_ARC.get(),
                EmptyEntityRenderer::new
        );

        event.registerEntityRenderer(ModEntities.SMOKE_GRENADE.get(), SmokeGrenadeRenderer::new);

        event.registerEntityRenderer(
                ModEntities.SMALL_BOMB.get(),
                SmallBombRenderer::new
        );

        event.registerEntityRenderer(
                ModEntities.BOMB_STRIKE_GRENADE.get(),
                BombStrikeGrenadeRenderer::new
        );
    }
}
