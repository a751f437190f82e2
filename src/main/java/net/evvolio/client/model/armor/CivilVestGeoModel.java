/*
 * Gives GeckoLib the fixed geometry, texture and animation paths used to render the civil vest.
 * Each method ignores the animatable it receives and returns the same evvolio path for every vest.
 */
package net.evvolio.client.model.armor;

import net.minecraft.resources.ResourceLocation;
import net.evvolio.item.custom.CivilVestItem;

import software.bernie.geckolib.model.GeoModel;

public class CivilVestGeoModel extends GeoModel<CivilVestItem> {

    /**
     * A fresh ResourceLocation is built on every call; nothing is cached here.
     */
    @Override
    public ResourceLocation getModelResource(CivilVestItem animatable) {
        return new ResourceLocation("evvolio", "geo/civil_vest.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CivilVestItem animatable) {
        return new ResourceLocation("evvolio", "textures/entity/civil_vest.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CivilVestItem animatable) {
        return new ResourceLocation("evvolio", "animations/civil_vest.animation.json");
    }
}
