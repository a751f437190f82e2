/*
 * One tool tier whose constructor arguments back three Tier getters: uses, attack damage bonus and
 * level.
 */
package net.evvolio.registry;

import net.minecraft.world.item.Tier;

/**
 * Tool tiers of the mod.
 */
public enum ModTiers implements Tier {
    /**
     * Level 1, 200 uses and a damage bonus of 1.0, taken in that argument order.
     */
    KITCHEN_KNIFE(1, 200, 1.0F);

    private final int level;
    private final int uses;
    private final float attackDamageBonus;

    ModTiers(int level, int uses, float attackDamageBonus) {
        this.level = level;
        this.uses = uses;
        this.attackDamageBonus = attackDamageBonus;
    }

    @Override
    public int m_6609_() {
        return this.uses;
    }

    @Override
    public float m_6631_() {
        return this.attackDamageBonus;
    }

    @Override
    public int m_6604_() {
        return this.level;
    }
}
