/*
 * Draws any entity type using only the drawing inherited from EntityRenderer, and gives every
 * entity the same fixed texture location.
 */
package net.evvolio.client.render.explosiv;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class EmptyEntityRenderer<T extends Entity> extends EntityRenderer<T>
{
    public EmptyEntityRenderer(EntityRendererProvider.Context context)
    {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(T entity)
    {
        // Every entity gets this same location under the minecraft namespace, and the entity
        // argument is never read.
        return new ResourceLocation("minecraft", "textures/misc/unknown_pack.png");
    }
}
