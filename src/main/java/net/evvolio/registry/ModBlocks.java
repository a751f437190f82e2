/*
 * Registers four blocks with Evvolio.BLOCKS: two LootBlock containers, the weapon printer and the
 * oil barrel. It also registers block items for the two loot containers with Evvolio.ITEMS. Each
 * block builds its property chain afresh inside its own supplier. Each LootBlock also receives its
 * ModLootBlocks entry and an Items value. WEAPON_PRINTER and OIL_BARREL get no item field in this
 * class.
 */
package net.evvolio.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.RegistryObject;
import net.evvolio.Evvolio;
import net.evvolio.block.custom.LootBlock;
import net.evvolio.block.custom.OilBarrelBlock;
import net.evvolio.block.custom.WeaponPrinterBlock;

/**
 * Each block field is a supplier run when Evvolio.BLOCKS fires. The item fields call
 * LOOT_BARREL.get() and WOODEN_CRATE.get(), so those blocks must exist before the item suppliers
 * run.
 */
public class ModBlocks {
    /**
     * The block receives ModLootBlocks.LOOT_BARREL and Items.f_42768_. The id loot_barrel is used
     * both here and for LOOT_BARREL_ITEM, but in separate registries.
     */
    public static final RegistryObject<Block> LOOT_BARREL = Evvolio.BLOCKS.register("loot_barrel",
            () -> new LootBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(2.5F)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_(),
                    ModLootBlocks.LOOT_BARREL,
                    Items.f_42768_));



    /**
     * Uses the same chain as LOOT_BARREL except for the 2.0F passed to m_60978_, and is paired
     * with ModLootBlocks.WOODEN_CRATE and Items.f_42647_.
     */
    public static final RegistryObject<Block> WOODEN_CRATE = Evvolio.BLOCKS.register("wooden_crate",
            () -> new LootBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(2.0F)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_(),
                    ModLootBlocks.WOODEN_CRATE,
                    Items.f_42647_));

    /**
     * The lambda reads LOOT_BARREL.get() only when the item supplier runs, which is why the
     * ordering rule in the class comment applies.
     */
    public static final RegistryObject<Item> LOOT_BARREL_ITEM = Evvolio.ITEMS.register("loot_barrel",
            () -> new BlockItem(LOOT_BARREL.get(), new Item.Properties()));


    /**
     * Mirrors LOOT_BARREL_ITEM for the crate and shares the id wooden_crate with its block.
     */
    public static final RegistryObject<Item> WOODEN_CRATE_ITEM = Evvolio.ITEMS.register("wooden_crate",
            () -> new BlockItem(WOODEN_CRATE.get(), new Item.Properties()));



    /**
     * Adds m_284180_ with MapColor.f_283906_, m_60913_ with two values and m_60999_ to the chain
     * that the loot blocks use.
     */
    public static final RegistryObject<Block> WEAPON_PRINTER =
            Evvolio.BLOCKS.register("weapon_printer",
                    () -> new WeaponPrinterBlock(
                            BlockBehaviour.Properties.m_284310_()
                                    .m_284180_(MapColor.f_283906_)
                                    .m_60913_(4.0f, 8.0f)
                                    .m_60918_(SoundType.f_56743_)
                                    .m_60999_()
                                    .m_60955_()
                    ));
    /**
     * Starts from BlockBehaviour.Properties.m_60926_(Blocks.f_50075_) instead of m_284310_; the
     * calls chained after it then apply their own settings on top.
     */
    public static final RegistryObject<Block> OIL_BARREL =
            Evvolio.BLOCKS.register("oil_barrel",
                    () -> new OilBarrelBlock(
                            BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)
                                    .m_60913_(3.0f, 5.5f)
                                    .m_60918_(SoundType.f_56743_)
                                    .m_60955_()
                                    .m_60999_()
                    ));

    public static void register() {
    }
}
