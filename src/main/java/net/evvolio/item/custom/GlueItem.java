/*
 * Builds an item limited to one per stack with m_41503_(16). Crafting leaves behind a one-item
 * copy whose m_41773_ value is raised by one, or nothing once that value reaches m_41776_.
 */
package net.evvolio.item.custom;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GlueItem extends Item {

    public GlueItem(Item.Properties properties) {
        super(properties.m_41487_(1).m_41503_(16));
    }

    @Override
    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return true;
    }

    @Override
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        ItemStack remainingGlue = stack.m_41777_();

        remainingGlue.m_41764_(1);

        // When m_41763_ is false, the one-item copy is returned unchanged.
        if (!remainingGlue.m_41763_()) {
            return remainingGlue;
        }

        remainingGlue.m_41721_(remainingGlue.m_41773_() + 1);

        // Example: with m_41776_ at 16, a copy at 15 becomes 16, so ItemStack.f_41583_ is returned
        // instead of the copy.
        if (remainingGlue.m_41773_() >= remainingGlue.m_41776_()) {
            return ItemStack.f_41583_;
        }

        return remainingGlue;
    }
}
