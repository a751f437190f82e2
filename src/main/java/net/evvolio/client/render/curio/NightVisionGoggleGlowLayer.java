/*
 * Adds a glowing pass to the goggles model that runs only when the stack shared through
 * NightVisionGoggleModel is non-null and NightVisionGoggleItem.isActive reports true. For that
 * pass it walks every bone, hiding all but the bone named glow and its descendants, and records
 * each previous hidden flag. It then re-renders the model with the glow texture and a tinted
 * colour. Finally it restores the recorded flags, so later draws see the model's visibility
 * unchanged.
 */
package net.evvolio.client.render.curio;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.evvolio.client.model.curio.NightVisionGoggleModel;
import net.evvolio.item.curio.NightVisionGoggleItem;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class NightVisionGoggleGlowLayer extends GeoRenderLayer<NightVisionGoggleItem> {
    private static final String GLOW_BONE_NAME= "glow";
    private static final ResourceLocation GLOW_TEXTURE=new ResourceLocation("evvolio",
            "textures/entity/night_vison_goolge.png");

    public NightVisionGoggleGlowLayer(GeoRenderer<NightVisionGoggleItem> renderer) {
        super(renderer);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void render(PoseStack poseStack, NightVisionGoggleItem animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        ItemStack currentStack= NightVisionGoggleModel.getCurrentStack();
        // A null or inactive stack skips the pass entirely, leaving bone visibility untouched.
        if (currentStack == null || !NightVisionGoggleItem.isActive(currentStack)) {
            return;
        }

        // Each bone's hidden flag is recorded before it is changed, so the forEach at the end can
        // put every one back.
        Map<GeoBone, Boolean> oldHiddenStates = new HashMap<>();
        for (GeoBone bone : bakedModel.topLevelBones()) {
            setOnlyGlowVisible(bone, false, oldHiddenStates);
        }
        RenderType glowRenderType=RenderType.m_110488_(GLOW_TEXTURE);
        // Colour factors stay within 0..1, as they are packed into bytes; the green glow keeps the
        // 3.5 : 8 : 2.5 mix.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glowRenderType, bufferSource.m_6299_(glowRenderType),
                partialTick, 15728640, packedOverlay, 0.4375F, 1.0F, 0.3125F, 1.0F);

        // This restore must run after the re-render; without it, bones hidden for the glow pass
        // would stay hidden in later draws.
        oldHiddenStates.forEach(GeoBone::setHidden);
    }

    /**
     * The recursion passes down whether an ancestor is the glow bone, so every descendant of glow
     * stays visible whatever its own name.
     */
    private void setOnlyGlowVisible(GeoBone bone, boolean parentIsGlow, Map<GeoBone, Boolean> oldHiddenStates) {
        oldHiddenStates.put(bone, bone.isHidden());
        boolean isGlow = parentIsGlow || bone.getName().equals(GLOW_BONE_NAME);
        bone.setHidden(!isGlow);
        for (GeoBone child : bone.getChildBones()) {
            setOnlyGlowVisible(child, isGlow, oldHiddenStates);
        }
    }
}
