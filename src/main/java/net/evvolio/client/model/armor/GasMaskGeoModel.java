/*
 * Gives GeckoLib the fixed geometry, texture and animation paths used to render the gas mask. Each
 * method ignores the animatable it receives and returns the same evvolio path for every mask.
 */
package net.evvolio.client.model.armor;

import net.minecraft.resources.ResourceLocation;
import net.evvolio.item.curio.GasMaskItem;

import software.bernie.geckolib.model.GeoModel;

public class GasMaskGeoModel extends GeoModel<GasMaskItem> {

    /**
     * A fresh ResourceLocation is built on every call; nothing is cached here.
     */
    @Override
    public ResourceLocation getModelResource(GasMaskItem animatable) {
        return new ResourceLocation("evvolio", "geo/gas_mask.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GasMaskItem animatable) {
        return new ResourceLocation("evvolio", "textures/entity/gas_mask.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GasMaskItem animatable) {
        return new ResourceLocation("evvolio", "animations/gas_mask.animation.json");
    }
}
