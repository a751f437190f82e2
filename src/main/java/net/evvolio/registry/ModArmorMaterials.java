package net.evvolio.registry;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;

/**
 * Armour materials of the mod. Durability is the per-type base times the multiplier, as for the
 * vanilla materials, so the vest can wear out and break.
 */
public enum ModArmorMaterials implements ArmorMaterial {
    CIVIL_VEST("evvolio:civil_vest", 15, new int[]{1, 3, 4, 1});

    private static final int[] BASE_DURABILITY = {13, 15, 16, 11};

    private final String name;
    private final int durabilityMultiplier;
    private final int[] defense;

    ModArmorMaterials(String name, int durabilityMultiplier, int[] defense) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        return BASE_DURABILITY[3 - type.ordinal()] * this.durabilityMultiplier;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return this.defense[3 - type.ordinal()];
    }

    @Override
    public String m_6082_() {
        return this.name;
    }
}
