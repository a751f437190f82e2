/*
 * Custom crafting recipe that recolors a smoke grenade: exactly one SMOKE_GRENADE stack and
 * exactly one DyeItem, in any slots, yield a single grenade carrying a color derived from the dye.
 * matches validates the grid, and assemble finds the same pair again, maps the dye through
 * SmokeGrenadeColor.fromDye and stores the result with SmokeGrenadeItem.setColor. The two
 * Container overrides cast to CraftingContainer and forward to these methods, and m_7707_ ties the
 * recipe to the SMOKE_GRENADE_COLORING serializer.
 */
package net.evvolio.recipe;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.evvolio.item.throwable.SmokeGrenadeColor;
import net.evvolio.item.throwable.SmokeGrenadeItem;
import net.evvolio.registry.ModItems;
import net.evvolio.registry.ModRecipeSerializers;

public class SmokeGrenadeColorRecipe extends CustomRecipe {

    public SmokeGrenadeColorRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    /**
     * Rejects the grid on a second grenade, a second dye, or any other item, so only the exact
     * pair passes.
     */
    public boolean matches(CraftingContainer inv, Level level) {
        ItemStack grenade = ItemStack.f_41583_;
        DyeItem dye = null;

        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41619_()) continue;

            if (stack.m_150930_(ModItems.SMOKE_GRENADE.get())) {
                if (!grenade.m_41619_()) return false;
                grenade = stack;
            } else if (stack.m_41720_() instanceof DyeItem d) {
                if (dye != null) return false;
                dye = d;
            } else {
                return false;
            }
        }

        // Both ingredients must be present, so a lone grenade or a lone dye fails.
        return !grenade.m_41619_() && dye != null;
    }

    /**
     * Repeats the scan without the duplicate checks and relies on matches having approved the grid
     * first; if called on a grid with duplicates, the last grenade and the last dye found are
     * used.
     */
    public ItemStack assemble(CraftingContainer inv, RegistryAccess access) {
        ItemStack grenade = ItemStack.f_41583_;
        DyeItem dye = null;

        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41619_()) continue;

            if (stack.m_150930_(ModItems.SMOKE_GRENADE.get())) {
                grenade = stack;
            } else if (stack.m_41720_() instanceof DyeItem d) {
                dye = d;
            }
        }

        // Returns f_41583_ when either ingredient is absent, so a call on an unmatched grid yields
        // no grenade.
        if (grenade.m_41619_() || dye == null) {
            return ItemStack.f_41583_;
        }

        // The result is built from the grenade's own stack through m_41777_ and then set to a
        // count of 1, so each craft yields one grenade even when the slot holds more.
        ItemStack result = grenade.m_41777_();
        result.m_41764_(1);

        // The dye's m_41089_ value is converted to an int color by SmokeGrenadeColor.fromDye
        // before setColor writes it onto the result.
        int color = SmokeGrenadeColor.fromDye(dye.m_41089_());
        SmokeGrenadeItem.setColor(result, color);

        return result;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // One grenade and one dye need at least two cells, so any grid with an area of 2 or more
        // is accepted.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.SMOKE_GRENADE_COLORING.get();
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
