/*
 * Declares two creative mode tabs in their own DeferredRegister under the evvolio namespace. Each
 * tab is built inside a registration supplier, so the ModItems and ModBlocks objects it reads are
 * resolved only when that supplier runs and not when this class loads. The lambdas given to
 * m_257501_ run only when the builder invokes them, and they add entries in the order in which
 * they call output.m_246326_.
 */
package net.evvolio.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    /**
     * The namespace "evvolio" gives the tab ids evvolio:evvolio and evvolio:tac_items_blocks.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "evvolio");

    /**
     * The evvolio tab passes Component.m_237115_ with cmt.evvolio.evvolio to m_257941_, and passes
     * m_257737_ a supplier that creates a new CIVIL_VEST stack each time it is called.
     */
    public static final RegistryObject<CreativeModeTab> EVVOLIO_TAB =
            CREATIVE_MODE_TABS.register("evvolio", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("cmt.evvolio.evvolio"))
                    .m_257737_(() -> new ItemStack(ModItems.CIVIL_VEST.get()))
                    .m_257501_((parameters, output) -> {
                        // This tab lists only these four ModItems entries, so CIVIL_VEST appears
                        // both as the icon stack and as the last entry.
                        output.m_246326_(ModItems.BALACLAVA.get());
                        output.m_246326_(ModItems.GAS_MASK.get());
                        output.m_246326_(ModItems.NIGHT_VISION_GOGGLE.get());
                        output.m_246326_(ModItems.CIVIL_VEST.get());
                    })
                    .m_257652_());

    /**
     * The tac_items_blocks tab follows the same builder pattern, using the key
     * cmt.evvolio.tac_items_blocks and a supplier of a new SAW stack.
     */
    public static final RegistryObject<CreativeModeTab> TAC_ITEMS_BLOCKS_TAB =
            CREATIVE_MODE_TABS.register("tac_items_blocks", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("cmt.evvolio.tac_items_blocks"))
                    .m_257737_(() -> new ItemStack(ModItems.SAW.get()))
                    .m_257501_((parameters, output) -> {
                        // Blank lines split the entries into runs, such as GAS_LIGHTER through
                        // BOMB_STRIKE_GRENADE and SAW through HANDLE. The call order here is the
                        // order in which entries are added.
                        output.m_246326_(ModItems.KITCHEN_KNIFE.get());

                        output.m_246326_(ModItems.GAS_LIGHTER.get());
                        output.m_246326_(ModItems.MOLOTOV_COCKTAIL.get());
                        output.m_246326_(ModItems.GAS_GRENADE.get());
                        output.m_246326_(ModItems.SMOKE_GRENADE.get());
                        output.m_246326_(ModItems.BOMB_STRIKE_GRENADE.get());

                        output.m_246326_(ModItems.SELF_REVIVE_STICK.get());
                        output.m_246326_(ModItems.BANDAGE.get());
                        output.m_246326_(ModItems.SPLINT.get());

                        output.m_246326_(ModItems.GAS_FILTER.get());

                        output.m_246326_(ModItems.AAA_BATTERY.get());

                        output.m_246326_(ModItems.ARMOR_PLATE_TIER_1.get());

                        output.m_246326_(ModItems.SAW.get());
                        output.m_246326_(ModItems.GLUE.get());
                        output.m_246326_(ModItems.PLANKS.get());
                        output.m_246326_(ModItems.HANDLE.get());

                        output.m_246326_(ModItems.CLOTH.get());
                        output.m_246326_(ModItems.FABRIC.get());
                        output.m_246326_(ModItems.FIBER_FABRIC.get());
                        output.m_246326_(ModItems.THREAD.get());
                        output.m_246326_(ModItems.KEVLAR_THREAD.get());
                        output.m_246326_(ModItems.POLYESTER_THREAD.get());

                        output.m_246326_(ModItems.KEVLAR.get());
                        output.m_246326_(ModItems.POLYESTER.get());
                        output.m_246326_(ModItems.RAW_STEEL.get());
                        output.m_246326_(ModItems.STEEL_INGOT.get());

                        output.m_246326_(ModItems.OIL_BOTTLE.get());

                        output.m_246326_(ModItems.ADMIN_SMALL_BOMB.get());

                        // These three are passed as ModBlocks block objects, not through
                        // LOOT_BARREL_ITEM or WOODEN_CRATE_ITEM.
                        output.m_246326_(ModBlocks.OIL_BARREL.get());
                        output.m_246326_(ModBlocks.WOODEN_CRATE.get());
                        output.m_246326_(ModBlocks.LOOT_BARREL.get());
                    })
                    .m_257652_());

}
