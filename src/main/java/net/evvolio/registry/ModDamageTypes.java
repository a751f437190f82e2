/*
 * Holds ResourceKeys in Registries.f_268580_ for evvolio:bleeding and evvolio:broken_bone. Only
 * the keys are created here, and the private constructor keeps the class from being instantiated.
 */
package net.evvolio.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class ModDamageTypes {

    public static final ResourceKey<DamageType> BLEEDING =
        ResourceKey.m_135785_(
            Registries.f_268580_,
            new ResourceLocation("evvolio", "bleeding")
        );

    public static final ResourceKey<DamageType> BROKEN_BONE =
            ResourceKey.m_135785_(
                    Registries.f_268580_,
                    new ResourceLocation("evvolio", "broken_bone")
            );

    private ModDamageTypes() {}
}
