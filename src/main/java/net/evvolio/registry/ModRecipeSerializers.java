/*
 * Registers the serializers that turn evvolio crafting recipe JSON into recipe objects. Both use
 * SimpleCraftingRecipeSerializer, which reads little more than the crafting category from JSON, so
 * which inputs match and what is produced is decided in each recipe class's own code.
 */
package net.evvolio.registry;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.evvolio.recipe.SawPlanksRecipe;
import net.evvolio.recipe.SmokeGrenadeColorRecipe;

public class ModRecipeSerializers {
    /**
     * A recipe JSON selects one of these through its "type" field, e.g. evvolio:saw_planks.
     */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS
            = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "evvolio");

    /**
     * Declared with a wildcard, so get() yields no SmokeGrenadeColorRecipe type to callers, unlike
     * SAW_PLANKS below.
     */
    public static final RegistryObject<RecipeSerializer<?>> SMOKE_GRENADE_COLORING =
            RECIPE_SERIALIZERS.register("smoke_grenade_coloring", () -> new SimpleCraftingRecipeSerializer<>(SmokeGrenadeColorRecipe::new));

    public static final RegistryObject<RecipeSerializer<SawPlanksRecipe>> SAW_PLANKS =
            RECIPE_SERIALIZERS.register("saw_planks", () -> new SimpleCraftingRecipeSerializer<>(SawPlanksRecipe::new));
}
