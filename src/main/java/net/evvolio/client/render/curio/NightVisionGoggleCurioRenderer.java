/*
 * Draws night vision goggles worn in a Curios slot by rendering the item's GeckoLib model on the
 * wearer. Each call opens the pose stack and follows the head part when the parent model is a
 * HumanoidModel. It then applies a fixed offset and two half turns and draws through a
 * NightVisionGoggleRenderer. The stack being drawn is published on NightVisionGoggleModel for the
 * length of the draw, so the glow layer can read it, and is cleared afterwards.
 */
package net.evvolio.client.render.curio;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.evvolio.client.model.curio.NightVisionGoggleModel;
import net.evvolio.item.curio.NightVisionGoggleItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

public class NightVisionGoggleCurioRenderer implements ICurioRenderer {
    /**
     * One renderer instance is kept per curio renderer and reused for every draw.
     */
    private final GeoItemRenderer<NightVisionGoggleItem> renderer= new NightVisionGoggleRenderer();

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext slotContext,
                                                                         PoseStack poseStack, RenderLayerParent<T, M> renderLayerParent,
                                                                         MultiBufferSource bufferSource, int packedLight,
                                                                         float limbSwing, float limbSwingAmount,
                                                                         float partialTicks, float ageInTicks,
                                                                         float netHeadYaw, float headPitch) {
        poseStack.m_85836_();

        EntityModel<T> model= renderLayerParent.m_7200_();
        // For a parent model that is not humanoid, the head transform is skipped and the offset
        // below is applied without it.
        if (model instanceof HumanoidModel<?> humanoidModel) {
            humanoidModel.f_102808_.m_104299_(poseStack);
        }


        // The offset and the two 180 rotations place the item model relative to the head, and
        // changing their order changes where it ends up.
        poseStack.m_85837_(0.5, 2.01, -0.5);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0F));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        poseStack.m_85841_(1.0F, 1.0F, 1.0F);

        // The shared stack is set before the draw and cleared after it, because the glow layer
        // reads it to decide whether to draw.
        NightVisionGoggleModel.setCurrentStack(stack);
        renderer.m_108829_(stack, ItemDisplayContext.NONE, poseStack, bufferSource, packedLight, OverlayTexture.f_118083_);
        NightVisionGoggleModel.clearCurrentStack();

        poseStack.m_85849_();
    }
}
