/*
 * Registers seven entity types from the projectile and explosiv packages through one
 * DeferredRegister in the evvolio namespace. Each entry uses the entity class's constructor
 * reference with MobCategory.MISC and chains m_20699_, m_20702_ and m_20717_ with its own numbers
 * before ending in m_20712_ with a string id. Each builder runs inside a supplier, so no type is
 * built until that supplier runs.
 */
package net.evvolio.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.evvolio.entity.explosiv.SmallBombEntity;
import net.evvolio.entity.explosiv.SparkArcEntity;
import net.evvolio.entity.projectile.BombStrikeGrenadeEntity;
import net.evvolio.entity.projectile.GasGrenadeEntity;
import net.evvolio.entity.projectile.MolotovCocktailEntity;
import net.evvolio.entity.projectile.MolotovFragmentEntity;
import net.evvolio.entity.projectile.SmokeGrenadeEntity;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "evvolio");

    /**
     * Passes 0.35f twice to m_20699_, 64 to m_20702_ and 1 to m_20717_, a set that GAS_GRENADE
     * repeats exactly.
     */
    public static final RegistryObject<EntityType<MolotovCocktailEntity>> MOLOTOV_COCKTAIL =
            ENTITIES.register("molotov_cocktail", () ->
                    EntityType.Builder.<MolotovCocktailEntity>m_20704_(MolotovCocktailEntity::new, MobCategory.MISC)
                            .m_20699_(0.35f, 0.35f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("evvolio:molotov_cocktail")
            );

    /**
     * The fragment halves m_20702_ to 32 and uses 0.15f instead of 0.35f, while keeping m_20717_
     * at 1.
     */
    public static final RegistryObject<EntityType<MolotovFragmentEntity>> MOLOTOV_FRAGMENT =
            ENTITIES.register("molotov_fragment", () ->
                    EntityType.Builder.<MolotovFragmentEntity>m_20704_(MolotovFragmentEntity::new, MobCategory.MISC)
                            .m_20699_(0.15f, 0.15f)
                            .m_20702_(32)
                            .m_20717_(1)
                            .m_20712_("evvolio:molotov_fragment")
            );

    public static final RegistryObject<EntityType<GasGrenadeEntity>> GAS_GRENADE =
            ENTITIES.register("gas_grenade", () ->
                    EntityType.Builder.<GasGrenadeEntity>m_20704_(GasGrenadeEntity::new, MobCategory.MISC)
                            .m_20699_(0.35F, 0.35F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("evvolio:gas_grenade")
            );

    /**
     * Differs most from the others: m_20702_ gets 6 and m_20717_ gets 10, whereas the other
     * entries use 32 to 96 and 1 or 2. Its m_20712_ string is built from a ResourceLocation, which
     * gives evvolio:smoke_grenade.
     */
    public static final RegistryObject<EntityType<SmokeGrenadeEntity>> SMOKE_GRENADE =
            ENTITIES.register("smoke_grenade", () ->
                    EntityType.Builder.<SmokeGrenadeEntity>m_20704_(SmokeGrenadeEntity::new, MobCategory.MISC)
                            .m_20699_(0.25f, 0.25f)
                            .m_20702_(6)
                            .m_20717_(10)
                            .m_20712_(new ResourceLocation("evvolio", "smoke_grenade").toString())
            );

    /**
     * From this entry on, the string passed to m_20712_ is a bare name such as small_bomb, while
     * the first four entries pass the evvolio: prefix.
     */
    public static final RegistryObject<EntityType<SmallBombEntity>> SMALL_BOMB =
            ENTITIES.register("small_bomb", () ->
                    EntityType.Builder.<SmallBombEntity>m_20704_(SmallBombEntity::new, MobCategory.MISC)
                            .m_20699_(0.45f, 0.45f)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("small_bomb")
            );

    /**
     * Shares the 96 passed to m_20702_ with SMALL_BOMB, but takes 0.05f for both m_20699_ values,
     * the smallest pair here.
     */
    public static final RegistryObject<EntityType<SparkArcEntity>> SPARK_ARC =
            ENTITIES.register("spark_arc", () ->
                    EntityType.Builder.<SparkArcEntity>m_20704_(SparkArcEntity::new, MobCategory.MISC)
                            .m_20699_(0.05f, 0.05f)
                            .m_20702_(96)
                            .m_20717_(1)
                            .m_20712_("spark_arc")
            );

    /**
     * The 2 passed to m_20717_ is the only value in this entry that no other entry uses; the rest
     * matches MOLOTOV_COCKTAIL and GAS_GRENADE.
     */
    public static final RegistryObject<EntityType<BombStrikeGrenadeEntity>> BOMB_STRIKE_GRENADE =
            ENTITIES.register("bomb_strike_grenade", () ->
                    EntityType.Builder.<BombStrikeGrenadeEntity>m_20704_(
                                    BombStrikeGrenadeEntity::new,
                                    MobCategory.MISC
                            )
                            .m_20699_(0.35f, 0.35f)
                            .m_20702_(64)
                            .m_20717_(2)
                            .m_20712_("bomb_strike_grenade")
            );
}
