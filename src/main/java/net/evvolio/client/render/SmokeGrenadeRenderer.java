/*
 * Draws a smoke grenade projectile as its item model, with two poses chosen by isLanded(). While
 * landed, it applies the yaw, pitch and roll stored on the entity, so the resting grenade keeps a
 * fixed orientation. In flight, it interpolates yaw and pitch between ticks and adds a spin that
 * grows with f_19797_. Both cases share the 0.85 scale and the GROUND item draw, and the pose
 * stack is closed before the base renderer runs.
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
import net.minecraft.world.item.ItemDisplayContext;
import net.evvolio.entity.projectile.SmokeGrenadeEntity;

public class SmokeGrenadeRenderer extends EntityRenderer<SmokeGrenadeEntity> {
    private final ItemRenderer itemRenderer;

    public SmokeGrenadeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(SmokeGrenadeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // The landed pose ignores partialTicks, so it does not move between frames once set. The
        // three rotations go in yaw, pitch, roll order, and reordering them gives a different
        // pose.
        if (entity.isLanded()) {
            poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.getLandedYaw()));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getLandedPitch()));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(entity.getLandedRoll()));
        } else {
            float yaw = lerp(entity.f_19859_, entity.m_146908_(), partialTicks);
            float pitch = lerp(entity.f_19860_, entity.m_146909_(), partialTicks);
            // Spin grows by 22 per tick without wrapping, so 4 ticks plus 0.25 gives 93.5.
            float spin = (entity.f_19797_ + partialTicks) * 22.0F;
            poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(spin));
        }
        poseStack.m_85841_(0.85F, 0.85F, 0.85F);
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
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Linear blend: partialTicks 0 returns oldValue and 1 returns newValue, so 90 to 100 at 0.3
     * gives 93.
     */
    private static float lerp(float oldValue, float newValue, float partialTicks) {
        return oldValue + (newValue - oldValue) * partialTicks;
    }

    @Override
    public ResourceLocation m_5478_(SmokeGrenadeEntity entity) {
        return new ResourceLocation("minecraft", "textures/item/air.png");
    }
}
