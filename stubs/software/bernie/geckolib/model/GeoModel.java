// Stand-in for GeckoLib's GeoModel (GeckoLib is not served here): only what the mod calls.
package software.bernie.geckolib.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<ResourceLocation, BakedGeoModel> baked = new HashMap<>();
    private BakedGeoModel current;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        current = baked.computeIfAbsent(location, BakedGeoModel::load);
        return current;
    }

    /** Bones are known once a model has been baked for rendering; before that none is found. */
    public Optional<GeoBone> getBone(String name) {
        return current == null ? Optional.empty() : current.getBone(name);
    }
}
