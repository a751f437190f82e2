/*
 * Supplies GeckoLib resources for the night vision goggles and chooses between an on and an off
 * geometry based on the stack being rendered. The resource methods receive only the item, not the
 * stack, so the stack is passed through a per-thread slot instead. It is set with setCurrentStack
 * before rendering and removed with clearCurrentStack afterwards. The texture and animation are
 * the same in both states.
 */
package net.evvolio.client.model.curio;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.evvolio.item.curio.NightVisionGoggleItem;

import software.bernie.geckolib.model.GeoModel;

public class NightVisionGoggleModel extends GeoModel<NightVisionGoggleItem> {

    /**
     * Each render thread sees only its own value. If the slot is not cleared, the last stack set
     * lingers and decides the geometry of the next goggle render on that thread.
     */
    private static final ThreadLocal<ItemStack> CURRENT_STACK = new ThreadLocal<>();

    public static void setCurrentStack(ItemStack stack) {
        CURRENT_STACK.set(stack);
    }

    public static ItemStack getCurrentStack() {
        return CURRENT_STACK.get();
    }

    public static void clearCurrentStack() {
        CURRENT_STACK.remove();
    }

    @Override
    public ResourceLocation getModelResource(NightVisionGoggleItem animatable) {
        ItemStack stack = CURRENT_STACK.get();

        // With no stack set, or with an inactive stack, the off geometry is used.
        if (stack != null && NightVisionGoggleItem.isActive(stack)) {
            return new ResourceLocation("evvolio", "geo/night_vison_goolge_on.geo.json");
        }

        return new ResourceLocation("evvolio", "geo/night_vison_goolge_off.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NightVisionGoggleItem animatable) {
        return new ResourceLocation("evvolio", "textures/entity/night_vison_goolge.png");
    }

    @Override
    public ResourceLocation getAnimationResource(NightVisionGoggleItem animatable) {
        return new ResourceLocation("evvolio", "animations/night_vison_goolge.animation.json");
    }
}
