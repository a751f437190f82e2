/*
 * Harmful status effect with a brown tint that adds no behaviour beyond its base class.
 */
package net.evvolio.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class BrokenLegEffect extends MobEffect {

    public BrokenLegEffect() {
        super(MobEffectCategory.HARMFUL, 0x6B4A2B);
    }
}
