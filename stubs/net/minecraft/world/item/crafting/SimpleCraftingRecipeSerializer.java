// Stand-in for the game's SimpleCraftingRecipeSerializer (the game is not served here): only what the mod calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import java.util.Locale;
import net.minecraft.resources.ResourceLocation;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) {
        this.constructor = constructor;
    }

    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        // An unknown category name throws here, where the game falls back to MISC.
        CraftingBookCategory category = json.has("category")
                ? CraftingBookCategory.valueOf(json.get("category").getAsString().toUpperCase(Locale.ROOT))
                : CraftingBookCategory.MISC;
        return constructor.m_247210_(id, category);
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T m_247210_(ResourceLocation id, CraftingBookCategory category);
    }
}
