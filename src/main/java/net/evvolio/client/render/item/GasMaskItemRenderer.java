package net.evvolio.client.render.item;

import net.evvolio.client.model.armor.GasMaskGeoModel;
import net.evvolio.item.curio.GasMaskItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Geo item renderer for the gas mask, driven entirely by GasMaskGeoModel.
 */
public class GasMaskItemRenderer extends GeoItemRenderer<GasMaskItem>
{
    public GasMaskItemRenderer()
    {
        super(new GasMaskGeoModel());
    }
}
