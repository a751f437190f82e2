/*
 * Draws a thrown bomb-strike grenade using the item stack the entity itself supplies, rendered in
 * the GROUND display context. While the entity is in flight, its orientation is interpolated
 * between the previous and current yaw and pitch for this frame. A tumble that grows with age is
 * then added on top. Once isLanded() is true, the grenade instead uses the yaw, pitch and roll it
 * stored on landing, so it rests without tumbling. All transforms sit inside one opened and closed
 * pose scope, and the base renderer runs afterwards.
 */
package net.evvolio.client.render.projectile;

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
import net.evvolio.entity.projectile.BombStrikeGrenadeEntity;

public class BombStrikeGrenadeRenderer extends EntityRenderer<BombStrikeGrenadeEntity>
{
    private final ItemRenderer itemRenderer;

    public BombStrikeGrenadeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        // Set to 0.15, matching the lift applied in the render method.
        this.f_114477_ = 0.15F;
    }

    @Override
    public void m_7392_(
            BombStrikeGrenadeEntity entity,
            float entityYaw,
            float partialTicks,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight
    ) {
        float yaw;
        float pitch;

        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 0.15D, 0.0D);

        // Landed grenades skip interpolation and the age-based tumble entirely. Their pose depends
        // only on the three stored landed angles, applied in the order yaw, pitch, roll.
        if (entity.isLanded()) {
            poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.getLandedYaw()));

            poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getLandedPitch()));

            poseStack.m_252781_(Axis.f_252403_.m_252977_(entity.getLandedRoll()));
        } else {
            // Linear interpolation across the partial tick. With a previous value of 10, a current
            // value of 20 and partialTicks of 0.5, the yaw is 15. The pitch on the next line is
            // computed the same way.
            yaw = entity.f_19859_ + (entity.m_146908_() - entity.f_19859_) * partialTicks;
            pitch = entity.f_19860_ + (entity.m_146909_() - entity.f_19860_) * partialTicks;

            // At 30 degrees per tick the grenade turns fully once every 12 ticks. For example,
            // 12.0 ticks gives 360.
            float endOverEnd = (entity.f_19797_ + partialTicks) * 30.0F;

            poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
            // The tumble uses the same axis as the pitch and is applied after it, so it adds to
            // the pitch angle.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(endOverEnd));
        }

        poseStack.m_85841_(1.05F, 1.05F, 1.05F);

        // Renders whatever stack m_7846_() returns for this entity, so the look follows the
        // entity's item rather than a fixed one.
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

        // Closing the scope here keeps the grenade transforms out of the base renderer's drawing.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(BombStrikeGrenadeEntity entity) {
        return InventoryMenu.f_39692_;
    }
}
