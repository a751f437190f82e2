// Stand-in for GeckoLib's GeoItemRenderer (GeckoLib is not served here): bakes and draws an item's geo model and its layers.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer implements GeoRenderer<T> {
    private final GeoModel<T> model;
    private final List<GeoRenderLayer<T>> layers = new ArrayList<>();
    public final List<ResourceLocation> renderedModels = new ArrayList<>();

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    public void addRenderLayer(GeoRenderLayer<T> layer) {
        layers.add(layer);
    }

    /** Bakes the stack's model, draws it with its texture, then lets each layer draw over it. */
    @Override
    @SuppressWarnings("unchecked")
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource bufferSource,
                          int packedLight, int packedOverlay) {
        T animatable = (T) stack.m_41720_();
        ResourceLocation modelPath = model.getModelResource(animatable);
        BakedGeoModel baked = model.getBakedModel(modelPath);
        renderedModels.add(modelPath);
        RenderType renderType = RenderType.m_110458_(model.getTextureResource(animatable));
        VertexConsumer buffer = bufferSource.m_6299_(renderType);
        // Every display context is drawn the same way here, with a partial tick of zero.
        // GeckoLib's item renderer handles the GUI context separately, passes the client's frame
        // time and offsets the pose by about half a block before drawing.
        poseStack.m_85836_();
        reRender(baked, poseStack, bufferSource, animatable, renderType, buffer, 0.0F, packedLight, packedOverlay, 1, 1, 1, 1);
        for (GeoRenderLayer<T> layer : layers) {
            layer.render(poseStack, animatable, baked, renderType, bufferSource, buffer, 0.0F, packedLight, packedOverlay);
        }
        poseStack.m_85849_();
    }
}
