/*
 * Harmful status effect with a dark red tint that hurts the entity with the mod's bleeding damage
 * type, scaling the damage with the effect level.
 */
package net.evvolio.effect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.evvolio.registry.ModDamageTypes;

public class BleedingEffect extends MobEffect {

    public BleedingEffect() {
        super(MobEffectCategory.HARMFUL, 0x8B0000);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().m_5776_()) {
            return;
        }

        // The damage source is rebuilt on each call from the level's damage-type registry entry
        // for ModDamageTypes.BLEEDING.
        DamageSource source = new DamageSource(
                entity.m_9236_()
                        .m_9598_()
                        .m_175515_(Registries.f_268580_)
                        .m_246971_(ModDamageTypes.BLEEDING)
        );

        // 每级每次扣 1 点血，等级越高扣得越多
        float damage = 1.0F * (amplifier + 1);

        // Example: amplifier 0 deals 1.0 per call and amplifier 2 deals 3.0.
        entity.m_6469_(source, damage);
    }

    /**
     * True only when duration is a multiple of 20; for example 100 and 80 pass, while 95 does not.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // 每秒触发一次
        return duration % 20 == 0;
    }
}
