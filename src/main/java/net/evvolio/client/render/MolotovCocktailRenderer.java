/*
 * Draws a thrown molotov projectile as its item model, tumbling end over end while it flies. The
 * item renderer is taken from the provider context once, at construction. Each frame then builds a
 * transform on the pose stack in this order: a small lift, a yaw turn, the tumble and a slight
 * scale. It draws the entity's item with the GROUND display context and closes the pose stack
 * before handing off to the base renderer.
 */
package net.evvolio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.evvolio.entity.projectile.MolotovCocktailEntity;

public class MolotovCocktailRenderer extends EntityRenderer<MolotovCocktailEntity> {
    private final ItemRenderer itemRenderer;

    public MolotovCocktailRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.f_114477_ = 0.15F;
    }

    @Override
    public void m_7392_(MolotovCocktailEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // Yaw is blended between f_19859_ and m_146908_() by partialTicks, so 10 and 20 at
        // partialTicks 0.5 give 15, smoothing the turn between ticks.
        float yaw = entity.f_19859_ + (entity.m_146908_() - entity.f_19859_) * partialTicks;
        // The tumble angle grows by 30 for each tick of f_19797_ and is never wrapped, so 12 ticks
        // plus 0.5 gives 375.
        float endOverEnd = (entity.f_19797_ + partialTicks) * 30f;
        poseStack.m_85837_(0.0, 0.15, 0.0);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(endOverEnd));
        poseStack.m_85841_(1.05F, 1.05F, 1.05F);
        this.itemRenderer.m_269128_(
                entity.m_7846_(),
                ItemDisplayContext.GROUND,
                packedLight,
                OverlayTexture.f_118083_,
                poseStack,
                buffer,
                entity.m_9236_(),
                entity.m_19879_()
        );
        poseStack.m_85849_();
        // The base render call comes after the pose stack is closed, so it is not affected by the
        // lift, rotations or scale above.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(MolotovCocktailEntity entity) {
        return InventoryMenu.f_39692_;
    }
}
