// Stand-in for the game's RecipeManager (the game is not served here): reads data/*/recipes/*.json through the registered serializers.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.DataResources;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private final List<Recipe<?>> recipes = new ArrayList<>();

    /** Recipes whose type has no registered serializer are skipped, as the game logs and skips them. */
    public RecipeManager() {
        for (Map.Entry<ResourceLocation, JsonObject> entry : DataResources.list("recipes").entrySet()) {
            RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(
                    new ResourceLocation(entry.getValue().get("type").getAsString()));
            if (serializer != null) {
                recipes.add(serializer.m_6729_(entry.getKey(), entry.getValue()));
            }
        }
    }

    public List<Recipe<?>> recipes() {
        return recipes;
    }

    public Optional<CraftingRecipe> m_44015_(CraftingContainer container, Level level) {
        for (Recipe<?> recipe : recipes) {
            if (recipe instanceof CraftingRecipe crafting && crafting.m_8004_(container.m_39347_(), container.m_39346_())
                    && crafting.m_5818_(container, level)) {
                return Optional.of(crafting);
            }
        }
        return Optional.empty();
    }
}
