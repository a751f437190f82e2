// Stand-in for GeckoLib's GeoRenderer (GeckoLib is not served here): only what the mod calls.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    /** Draws the bones of the model that are not hidden, counting each into the buffer. */
    default void reRender(BakedGeoModel model, PoseStack poseStack, MultiBufferSource bufferSource, T animatable, RenderType renderType,
                          VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        model.topLevelBones().forEach(bone -> drawBone(bone, buffer, packedOverlay));
    }

    private static void drawBone(software.bernie.geckolib.cache.object.GeoBone bone, VertexConsumer buffer, int packedOverlay) {
        if (!bone.isHidden()) {
            buffer.draw(bone.getName(), packedOverlay);
        }
        bone.getChildBones().forEach(child -> drawBone(child, buffer, packedOverlay));
    }
}
