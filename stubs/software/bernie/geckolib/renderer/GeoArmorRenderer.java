// Stand-in for GeckoLib's GeoArmorRenderer (GeckoLib is not served here): a humanoid model that draws the worn item's geo model.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel implements GeoRenderer<T> {
    private final GeoModel<T> model;
    protected GeoBone head;
    protected GeoBone body;
    protected GeoBone rightArm;
    protected GeoBone leftArm;
    protected GeoBone rightLeg;
    protected GeoBone leftLeg;
    protected GeoBone rightBoot;
    protected GeoBone leftBoot;
    protected Entity currentEntity;
    protected ItemStack currentStack;
    protected EquipmentSlot currentSlot;
    protected HumanoidModel<?> baseModel;
    public final List<ResourceLocation> renderedModels = new ArrayList<>();

    public GeoArmorRenderer(GeoModel<T> model) {
        super(HumanoidModel.m_170681_(new CubeDeformation(0.0F), 0.0F).m_171576_().bake());
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    /**
     * Only stores its arguments. GeckoLib's version also takes the stack's item as the animatable,
     * and it returns early when the entity, slot or base model is null.
     */
    public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
        this.currentEntity = entity;
        this.currentStack = stack;
        this.currentSlot = slot;
        this.baseModel = baseModel;
    }

    /** Bakes the worn stack's model and draws it with its texture. */
    @Override
    @SuppressWarnings("unchecked")
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float red, float green, float blue, float alpha) {
        T animatable = (T) currentStack.m_41720_();
        ResourceLocation modelPath = model.getModelResource(animatable);
        BakedGeoModel baked = model.getBakedModel(modelPath);
        renderedModels.add(modelPath);
        // Draws every bone that is not already hidden. GeckoLib's armor renderer first hides the
        // bones that do not belong to the current slot and copies the base model's pose onto them;
        // this stub does neither, so the bone fields stay null.
        reRender(baked, poseStack, type -> buffer, animatable, RenderType.m_110458_(model.getTextureResource(animatable)), buffer,
                0.0F, light, overlay, red, green, blue, alpha);
    }
}
