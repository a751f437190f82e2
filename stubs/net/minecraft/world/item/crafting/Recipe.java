// Stand-in for the game's Recipe (the game is not served here): the callbacks take the plain Container, as the mod's recipes override them.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    boolean m_5818_(Container container, Level level);

    ItemStack m_5874_(Container container, RegistryAccess access);

    boolean m_8004_(int width, int height);

    ResourceLocation m_6423_();

    RecipeSerializer<?> m_7707_();

    default NonNullList<ItemStack> m_7457_(Container container) {
        NonNullList<ItemStack> remaining = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < remaining.size(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41720_().hasCraftingRemainingItem(stack)) {
                remaining.set(i, stack.m_41720_().getCraftingRemainingItem(stack));
            }
        }
        return remaining;
    }
}
