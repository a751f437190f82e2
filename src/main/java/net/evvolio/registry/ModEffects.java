/*
 * Registers two mob effects, bleeding and broken_leg, through one DeferredRegister in the evvolio
 * namespace. Each entry uses its effect class's no-argument constructor reference as the supplier,
 * so an instance is created only when that supplier runs.
 */
package net.evvolio.registry;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.evvolio.effect.BleedingEffect;
import net.evvolio.effect.BrokenLegEffect;

public class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "evvolio");

    public static final RegistryObject<MobEffect> BLEEDING =
            EFFECTS.register(
                    "bleeding",
                    BleedingEffect::new
            );

    public static final RegistryObject<MobEffect> BROKEN_LEG =
            EFFECTS.register(
                    "broken_leg",
                    BrokenLegEffect::new
            );

    /**
     * The private constructor stops instantiation, because the class serves only as a holder for
     * its static fields.
     */
    private ModEffects() {}
}
