// Stand-in for the game's MobEffects (the game is not served here): the vanilla effects the mod names, without their vanilla behaviour.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    public static final MobEffect f_19597_ = register("slowness", MobEffectCategory.HARMFUL, 0x5A6C81);
    /**
     * Regeneration and poison never heal or hurt here, since the base tick check is false; the
     * game's do.
     */
    public static final MobEffect f_19605_ = register("regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB);
    public static final MobEffect f_19606_ = register("resistance", MobEffectCategory.BENEFICIAL, 0x99453A);
    public static final MobEffect f_19611_ = register("night_vision", MobEffectCategory.BENEFICIAL, 0x1F1FA1);
    public static final MobEffect f_19613_ = register("weakness", MobEffectCategory.HARMFUL, 0x484D48);
    public static final MobEffect f_19614_ = register("poison", MobEffectCategory.HARMFUL, 0x87A363);

    private static MobEffect register(String id, MobEffectCategory category, int color) {
        return ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", id), new MobEffect(category, color) { });
    }
}
