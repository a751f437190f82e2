/*
 * Renders the goggles item with NightVisionGoggleModel and attaches NightVisionGoggleGlowLayer
 * instances for the glowing pass. Its item render wraps the base call by setting the shared
 * current stack first and clearing it afterwards, so the glow layers see the stack being drawn.
 */
package net.evvolio.client.render.curio;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.evvolio.client.model.curio.NightVisionGoggleModel;
import net.evvolio.item.curio.NightVisionGoggleItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class NightVisionGoggleRenderer extends GeoItemRenderer<NightVisionGoggleItem> {
    public NightVisionGoggleRenderer() {
        super(new NightVisionGoggleModel());

        // Each layer receives this renderer and uses it to re-render the model for its glow pass.
        addRenderLayer(new NightVisionGoggleGlowLayer(this));
        addRenderLayer(new NightVisionGoggleGlowLayer(this));
        addRenderLayer(new NightVisionGoggleGlowLayer(this));
        addRenderLayer(new NightVisionGoggleGlowLayer(this));
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack,
                          MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        NightVisionGoggleModel.setCurrentStack(stack);
        super.m_108829_(stack, transformType, poseStack, bufferSource, packedLight, packedOverlay);
        NightVisionGoggleModel.clearCurrentStack();
    }
}
