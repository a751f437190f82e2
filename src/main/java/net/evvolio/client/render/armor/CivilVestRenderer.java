/*
 * Renders the civil vest armor through GeckoLib with CivilVestGeoModel, binding the armorBody bone
 * as the body part. If that bone is absent, body becomes null as well. Every other head, arm, leg
 * and boot field is set to null, leaving the body as the one bound part.
 */
package net.evvolio.client.render.armor;

import net.evvolio.client.model.armor.CivilVestGeoModel;
import net.evvolio.item.custom.CivilVestItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class CivilVestRenderer extends GeoArmorRenderer<CivilVestItem> {
    public CivilVestRenderer() {
        super(new CivilVestGeoModel());

        this.body = getGeoModel().getBone("armorBody").orElse(null);

        this.head = null;
        this.rightArm = null;
        this.leftArm = null;
        this.rightLeg = null;
        this.leftLeg = null;
        this.rightBoot = null;
        this.leftBoot = null;
    }
}
