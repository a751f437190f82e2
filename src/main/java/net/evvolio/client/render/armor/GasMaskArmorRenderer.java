/*
 * Renders the gas mask armor through GeckoLib, passing a new GasMaskGeoModel to the base armor
 * renderer and adding nothing else.
 */
package net.evvolio.client.render.armor;

import net.evvolio.client.model.armor.GasMaskGeoModel;
import net.evvolio.item.curio.GasMaskItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class GasMaskArmorRenderer extends GeoArmorRenderer<GasMaskItem> {
    public GasMaskArmorRenderer() {
        super(new GasMaskGeoModel());
    }
}
