// Stand-in for the game's Items (the game is not served here): the vanilla items the mod names, its loot lists use and the dyes, under their vanilla ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagEntries;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42647_ = register("oak_planks", new BlockItem(Blocks.f_50705_, new Item.Properties()));
    /**
     * The game's barrel is a block item that places the barrel block; here it is a plain item and
     * places nothing.
     */
    public static final Item f_42768_ = register("barrel", new Item(new Item.Properties()));
    public static final Item f_42409_ = register("flint_and_steel", new Item(new Item.Properties().m_41503_(64)));
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item f_42385_ = register("iron_pickaxe", new PickaxeItem(Tiers.IRON, new Item.Properties()));
    public static final Item f_42390_ = register("diamond_pickaxe", new PickaxeItem(Tiers.DIAMOND, new Item.Properties()));
    public static final Item f_42395_ = register("netherite_pickaxe", new PickaxeItem(Tiers.NETHERITE, new Item.Properties()));
    public static final Item f_42425_ = register("stone_pickaxe", new PickaxeItem(Tiers.STONE, new Item.Properties()));
    public static final Item f_42386_ = register("iron_axe", new AxeItem(Tiers.IRON, new Item.Properties()));
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));

    static {
        for (String id : new String[]{"iron_ingot", "raw_iron", "string", "leather", "feather", "raw_gold", "gunpowder", "paper", "iron_nugget", "gold_nugget", "cobweb", "bread", "apple", "potato", "carrot", "cooked_beef", "gold_ingot", "diamond", "blaze_powder", "cooked_porkchop"}) {
            register(id, new Item(new Item.Properties()));
        }
        for (DyeColor color : DyeColor.values()) {
            register(color.m_41065_() + "_dye", new DyeItem(color, new Item.Properties()));
        }
        // The game fills item tags from data packs; here each tag holds only the ids added below.
        TagEntries.add(ItemTags.f_13168_, "minecraft:oak_planks");
        TagEntries.add(ItemTags.f_271207_, "minecraft:iron_axe");
        TagEntries.add(ItemTags.f_271360_, "minecraft:stone_pickaxe", "minecraft:iron_pickaxe", "minecraft:diamond_pickaxe",
                "minecraft:netherite_pickaxe");
    }

    private static Item register(String id, Item item) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
    }
}
