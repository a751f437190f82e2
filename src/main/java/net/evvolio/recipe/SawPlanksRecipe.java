/*
 * Custom crafting recipe that turns exactly one SAW stack plus one stack in ItemTags.f_13168_,
 * placed in any slots, into three PLANKS and hands the saw back with its damage value raised by
 * one. The m_5818_, m_5874_ and m_7457_ overrides cast the Container to CraftingContainer and
 * forward to matches, assemble and getRemainingItems, so every call through them expects a
 * CraftingContainer. m_7707_ ties the recipe to the SAW_PLANKS serializer.
 */
package net.evvolio.recipe;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.evvolio.registry.ModItems;
import net.evvolio.registry.ModRecipeSerializers;

public class SawPlanksRecipe extends CustomRecipe {

    public SawPlanksRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    /**
     * Scans every slot and counts saws and tagged stacks; any other stack that is not skipped
     * rejects the grid at once, so a single extra item of any kind makes the recipe fail.
     */
    public boolean matches(CraftingContainer inv, Level level) {
        int sawCount = 0;
        int plankCount = 0;

        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41619_()) continue;

            // The SAW test comes first, so a stack that passed both tests would be counted as a
            // saw, not as a plank.
            if (stack.m_150930_(ModItems.SAW.get())) {
                sawCount++;
            } else if (stack.m_204117_(ItemTags.f_13168_)) {
                plankCount++;
            } else {
                return false;
            }
        }

        // Counts are per stack, not per item: one slot holding several planks counts as 1, while
        // two saw stacks or two tagged stacks give 2 and fail.
        return sawCount == 1 && plankCount == 1;
    }

    public ItemStack assemble(CraftingContainer inv, RegistryAccess access) {
        // The grid is not read here, because matches has already fixed its contents; the output
        // count is always 3.
        return new ItemStack(ModItems.PLANKS.get(), 3);
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer inv) {
        // Starts with a list sized to the grid and filled with f_41583_, so every slot that is not
        // a saw gets that value as its remainder.
        NonNullList<ItemStack> remaining = NonNullList.m_122780_(inv.m_6643_(), ItemStack.f_41583_);

        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);

            if (stack.m_41619_()) continue;

            if (stack.m_150930_(ModItems.SAW.get())) {
                // The saw comes back from m_41777_ of the slot's stack with its count set to 1, so
                // at most one saw is returned per slot.
                ItemStack damagedSaw = stack.m_41777_();
                damagedSaw.m_41764_(1);
                // When m_41763_ is false, the single saw is returned without its damage value
                // being changed.
                if (!damagedSaw.m_41763_()) {
                    remaining.set(i, damagedSaw);
                } else {
                    // Worked example: with m_41773_ at 63 and m_41776_ at 64, the value becomes
                    // 64, which meets the limit, so the slot gets f_41583_ and the saw is used up.
                    damagedSaw.m_41721_(damagedSaw.m_41773_() + 1);
                    if (damagedSaw.m_41773_() >= damagedSaw.m_41776_()) {
                        remaining.set(i, ItemStack.f_41583_);
                    } else {
                        remaining.set(i, damagedSaw);
                    }
                }
            }
        }

        return remaining;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // The two required stacks need two cells, so a 2x1 grid gives 2 and passes, while 1x1
        // gives 1 and fails.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.SAW_PLANKS.get();
    }

    @Override
    public NonNullList<ItemStack> m_7457_(Container container) {
        return getRemainingItems((CraftingContainer) container);
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return assemble((CraftingContainer) container, access);
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }
}
