/*
 * Draws the worn balaclava with a model baked once when the renderer is built. Each render copies
 * the wearer's head pose from the parent humanoid model, hides every part but the head, then draws
 * with the balaclava texture, the caller's light and no overlay. The model's part state is shared
 * by all renders, so the copy and the hiding must come before each draw.
 */
package net.evvolio.client.render.curio;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.evvolio.client.model.curio.BalaclavaModel;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * Draws the balaclava worn in a Curios slot as a head-only humanoid model that follows the
 * wearer's head.
 */
public class BalaclavaCurioRenderer implements ICurioRenderer {
    /**
     * ClientTest records this draw under the render type entity_cutout_no_cull with this texture
     * path.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("evvolio", "textures/entity/balaclava.png");

    private final BalaclavaModel model;

    public BalaclavaCurioRenderer() {
        // The layer at LAYER_LOCATION must already be in the client's model set when this runs;
        // the model is baked from it here and never rebuilt.
        this.model = new BalaclavaModel(Minecraft.m_91087_().m_167973_().m_171103_(BalaclavaModel.LAYER_LOCATION));
    }

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext slotContext,
                                                                         PoseStack poseStack, RenderLayerParent<T, M> renderLayerParent,
                                                                         MultiBufferSource bufferSource, int packedLight,
                                                                         float limbSwing, float limbSwingAmount,
                                                                         float partialTicks, float ageInTicks,
                                                                         float netHeadYaw, float headPitch) {
        // Only a humanoid parent has a head part to copy; with any other parent the head keeps the
        // pose the previous render left.
        if (renderLayerParent.m_7200_() instanceof HumanoidModel<?> parentModel) {
            this.model.copyHeadFrom(parentModel.f_102808_);
        }
        // Called on every render, after the copy, so ClientTest sees exactly two cube draws and
        // nothing else.
        this.model.showOnlyHead();

        // Colour factors of 1.0 leave the texture's colours and alpha as they are.
        this.model.m_7695_(poseStack, bufferSource.m_6299_(RenderType.m_110458_(TEXTURE)), packedLight,
                OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
