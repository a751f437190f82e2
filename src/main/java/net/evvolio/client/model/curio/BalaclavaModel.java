/*
 * Defines a humanoid model whose only geometry is two stacked head shells, for drawing the
 * balaclava. createLayer builds its mesh on a 32 by 32 texture. At draw time, a given head part's
 * pose is copied onto the model, and then visibility is narrowed so that only the head shows.
 */
package net.evvolio.client.model.curio;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class BalaclavaModel extends HumanoidModel<LivingEntity> {

    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("evvolio", "balaclava"), "main");

    public BalaclavaModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createLayer() {
        // The build starts from the standard humanoid mesh, then the head and the six other named
        // parts are redefined below.
        MeshDefinition mesh = HumanoidModel.m_170681_(new CubeDeformation(0.0F), 0.0F);
        PartDefinition root = mesh.m_171576_();

        // Both cubes cover the same 8 by 8 by 8 box above the origin, grown by 0.08 and 0.22. The
        // second shell therefore sits slightly outside the first, and both sit outside an unscaled
        // head of that size.
        root.m_171599_(
                "head",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.08F))
                        .m_171514_(0, 16)
                        .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.22F)),
                PartPose.f_171404_
        );

        // No cubes are added to these parts, so they draw nothing even if visible.
        root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        root.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        root.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        root.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        root.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        root.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // The texture drawn with this model must be 32 by 32 for the cube coordinates to line up.
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    /**
     * Passes the given head part to both of the first two inherited parts, keeping them in step
     * with it. showOnlyHead then leaves only the first of these two visible.
     */
    public void copyHeadFrom(ModelPart playerHead) {
        this.f_102808_.m_104315_(playerHead);
        this.f_102809_.m_104315_(playerHead);
    }

    /**
     * Sets flags on all seven inherited parts so that only the first stays visible. These flags
     * live on the model instance and persist across later renders until set again.
     */
    public void showOnlyHead() {
        this.f_102808_.f_104207_ = true;
        this.f_102809_.f_104207_ = false;

        this.f_102810_.f_104207_ = false;
        this.f_102811_.f_104207_ = false;
        this.f_102812_.f_104207_ = false;
        this.f_102813_.f_104207_ = false;
        this.f_102814_.f_104207_ = false;
    }
}
