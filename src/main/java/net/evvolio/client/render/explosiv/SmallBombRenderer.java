/*
 * Draws the small bomb entity as a spinning item model, not a mesh of its own. Each frame it opens
 * a transform, lifts it, spins it by the entity's age and scales it. It then renders one fixed
 * item stack in the FIXED display context and closes the transform before handing off to the base
 * renderer.
 */
package net.evvolio.client.render.explosiv;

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
import net.evvolio.entity.explosiv.SmallBombEntity;
import net.evvolio.registry.ModItems;

public class SmallBombRenderer extends EntityRenderer<SmallBombEntity>
{
    private final ItemRenderer itemRenderer;

    public SmallBombRenderer(EntityRendererProvider.Context context)
    {
        super(context);
        this.itemRenderer = context.m_174025_();
        // Set to 0.25, the same value as the vertical offset applied in the render method below.
        this.f_114477_ = 0.25F;
    }

    @Override
    public void m_7392_(
            SmallBombEntity entity,
            float entityYaw,
            float partialTicks,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight
    )
    {
        poseStack.m_85836_();
        // Lifts the item by a quarter block so it sits above the entity's origin rather than at
        // its feet.
        poseStack.m_85837_(0.0D, 0.25D, 0.0D);

        // Adding partialTicks to the integer tick count gives a smooth angle between ticks. For
        // example, 10 ticks plus 0.5 gives an age of 10.5.
        float age = entity.f_19797_ + partialTicks;

        // Nine degrees per tick gives a full turn every 40 ticks. An age of 10.5 gives 94.5.
        float fallSpin = age * 9.0F;

        poseStack.m_252781_(Axis.f_252436_.m_252977_(fallSpin));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(0.0F));

        poseStack.m_85841_(1.35F, 1.35F, 1.35F);

        // The stack comes from ModItems.ADMIN_SMALL_BOMB's default instance, so every
        // SmallBombEntity looks the same whatever it carries. The entity's level and id are passed
        // through to the item render call.
        this.itemRenderer.m_269128_(
                ModItems.ADMIN_SMALL_BOMB.get().m_7968_(),
                ItemDisplayContext.FIXED,
                packedLight,
                OverlayTexture.f_118083_,
                poseStack,
                buffer,
                entity.m_9236_(),
                entity.m_19879_()
        );

        // Closes the transform opened at the top before the base call, so the lift, spin and scale
        // do not carry into the base renderer's drawing.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(SmallBombEntity entity)
    {
        return InventoryMenu.f_39692_;
    }
}
