package net.evvolio.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.evvolio.item.curio.BalaclavaItem;
import net.evvolio.item.curio.GasFilterItem;
import net.evvolio.item.curio.GasMaskItem;
import net.evvolio.item.curio.NightVisionGoggleItem;
import net.evvolio.item.custom.ArmorPlateItem;
import net.evvolio.item.custom.CivilVestItem;
import net.evvolio.item.custom.GasLighterItem;
import net.evvolio.item.custom.GlueItem;
import net.evvolio.item.explosiv.AdminSmallBombItem;
import net.evvolio.item.items.AAABatteryItem;
import net.evvolio.item.medical.BandageItem;
import net.evvolio.item.medical.SelfReviveStickItem;
import net.evvolio.item.medical.SplintItem;
import net.evvolio.item.throwable.BombStrikeGrenadeItem;
import net.evvolio.item.throwable.GasGrenadeItem;
import net.evvolio.item.throwable.MolotovCocktailItem;
import net.evvolio.item.throwable.SmokeGrenadeItem;
import net.evvolio.item.weapons.KitchenKnifeItem;
import net.evvolio.item.weapons.SawItem;

/**
 * Holds every item of namespace evvolio as a RegistryObject. Each constructor runs inside its
 * supplier only when the item registry event fires, not at class load, so a field has no item
 * behind it until then and calling get() earlier throws. The string given to register becomes the
 * id evvolio:<name>. Ids must be unique here. Renaming one changes the id stored in saved worlds
 * and used by recipes, models and lang keys, so stacks under the old id are lost. Field names need
 * not match the id: OIL_BARREL_ITEM is registered as oil_barrel.
 */
public class ModItems {
    /**
     * Nothing here is registered unless ITEMS is attached to the mod event bus. The two BlockItem
     * suppliers call get() on ModBlocks entries. That only works because Forge fills the block
     * registry before the item registry, so those blocks must be registered through ModBlocks in
     * this same mod. Moving such a get() call out of its supplier into a plain static field would
     * run it at class load and throw. The numbers in each Properties chain apply only to that
     * item. The armor plate's 0.15f and the knife's 3 and -2f go to their own constructors, not to
     * Properties.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "evvolio");

    // Admin Small Bomb
    public static final RegistryObject<Item> ADMIN_SMALL_BOMB = ITEMS.register("admin_small_bomb",
            () -> new AdminSmallBombItem(new Item.Properties().m_41487_(1)));


    // Kitchen Knife
    public static final RegistryObject<Item> KITCHEN_KNIFE = ITEMS.register("kitchen_knife",
            () -> new KitchenKnifeItem(ModTiers.KITCHEN_KNIFE, 3, -2f, new Item.Properties()));

    // Weapon Printer
    public static final RegistryObject<Item> WEAPON_PRINTER = ITEMS.register("weapon_printer",
            () -> new BlockItem(ModBlocks.WEAPON_PRINTER.get(), new Item.Properties()));

    // Oil Barrel Item
    public static final RegistryObject<Item> OIL_BARREL_ITEM = ITEMS.register("oil_barrel",
            () -> new BlockItem(ModBlocks.OIL_BARREL.get(), new Item.Properties()));

    // Gas Filter
    public static final RegistryObject<Item> GAS_FILTER = ITEMS.register("gas_filter",
            () -> new GasFilterItem(new Item.Properties().m_41487_(8)));

    // Gas Lighter
    public static final RegistryObject<Item> GAS_LIGHTER = ITEMS.register("gas_lighter",
            () -> new GasLighterItem(new Item.Properties().m_41503_(128)));

    // AAA Battery
    public static final RegistryObject<Item> AAA_BATTERY = ITEMS.register("aaa_battery",
            () -> new AAABatteryItem(new Item.Properties().m_41487_(16)));

    // Oil Bottle
    public static final RegistryObject<Item> OIL_BOTTLE = ITEMS.register("oil_bottle",
            () -> new Item(new Item.Properties().m_41487_(16)));

    // Armor Plate Tier 1
    public static final RegistryObject<Item> ARMOR_PLATE_TIER_1 = ITEMS.register("armor_plate_tier_1",
            () -> new ArmorPlateItem(new Item.Properties().m_41487_(1), 0.15f));

    // Oil Barrel Lid
    public static final RegistryObject<Item> OIL_BARREL_LID = ITEMS.register("oil_barrel_lid",
            () -> new Item(new Item.Properties().m_41487_(16)));

    // Raw Steel
    public static final RegistryObject<Item> RAW_STEEL = ITEMS.register("raw_steel",
            () -> new Item(new Item.Properties()));

    // Steel Ingot
    public static final RegistryObject<Item> STEEL_INGOT = ITEMS.register("steel_ingot",
            () -> new Item(new Item.Properties()));

    // Thread
    public static final RegistryObject<Item> THREAD = ITEMS.register("thread",
            () -> new Item(new Item.Properties()));

    // Kevlar
    public static final RegistryObject<Item> KEVLAR = ITEMS.register("kevlar",
            () -> new Item(new Item.Properties()));

    // Kevlar Thread
    public static final RegistryObject<Item> KEVLAR_THREAD = ITEMS.register("kevlar_thread",
            () -> new Item(new Item.Properties()));

    // Polyester
    public static final RegistryObject<Item> POLYESTER = ITEMS.register("polyester",
            () -> new Item(new Item.Properties()));

    // Polyester Thread
    public static final RegistryObject<Item> POLYESTER_THREAD = ITEMS.register("polyester_thread",
            () -> new Item(new Item.Properties()));

    // Fiber Fabric
    public static final RegistryObject<Item> FIBER_FABRIC = ITEMS.register("fiber_fabric",
            () -> new Item(new Item.Properties()));

    // Handle
    public static final RegistryObject<Item> HANDLE = ITEMS.register("handle",
            () -> new Item(new Item.Properties()));

    // Glue
    public static final RegistryObject<Item> GLUE = ITEMS.register("glue",
            () -> new GlueItem(new Item.Properties()));

    // Planks
    public static final RegistryObject<Item> PLANKS = ITEMS.register("planks",
            () -> new Item(new Item.Properties()));

    // Saw
    public static final RegistryObject<Item> SAW = ITEMS.register("saw",
            () -> new SawItem(new Item.Properties()));

    // Balaclava
    public static final RegistryObject<Item> BALACLAVA = ITEMS.register("balaclava",
            () -> new BalaclavaItem(new Item.Properties().m_41487_(1)));

    // Gas Mask
    public static final RegistryObject<Item> GAS_MASK = ITEMS.register("gas_mask",
            () -> new GasMaskItem(new Item.Properties().m_41487_(1)));

    // Night Vision Goggle
    public static final RegistryObject<Item> NIGHT_VISION_GOGGLE = ITEMS.register("night_vision_goggle",
            () -> new NightVisionGoggleItem(new Item.Properties().m_41487_(1)));

    // Molotov Cocktail
    public static final RegistryObject<Item> MOLOTOV_COCKTAIL = ITEMS.register("molotov_cocktail",
            () -> new MolotovCocktailItem(new Item.Properties().m_41487_(4)));

    // Gas Grenade
    public static final RegistryObject<Item> GAS_GRENADE = ITEMS.register("gas_grenade",
            () -> new GasGrenadeItem(new Item.Properties().m_41487_(4)));

    // Smoke Grenade
    public static final RegistryObject<Item> SMOKE_GRENADE = ITEMS.register("smoke_grenade",
            () -> new SmokeGrenadeItem(new Item.Properties().m_41487_(8)));

    // Bomb Strike Grenade
    public static final RegistryObject<Item> BOMB_STRIKE_GRENADE = ITEMS.register("bomb_strike_grenade",
            () -> new BombStrikeGrenadeItem(new Item.Properties().m_41487_(4)));

    // Cloth
    public static final RegistryObject<Item> CLOTH = ITEMS.register("cloth",
            () -> new Item(new Item.Properties()));

    // Fabric
    public static final RegistryObject<Item> FABRIC = ITEMS.register("fabric",
            () -> new Item(new Item.Properties()));

    // Self Revive Stick
    public static final RegistryObject<Item> SELF_REVIVE_STICK = ITEMS.register("self_revive_stick",
            () -> new SelfReviveStickItem(new Item.Properties().m_41487_(1)));

    // Bandage
    public static final RegistryObject<Item> BANDAGE = ITEMS.register("bandage",
            () -> new BandageItem(new Item.Properties().m_41487_(16)));

    // Splint
    public static final RegistryObject<Item> SPLINT = ITEMS.register("splint",
            () -> new SplintItem(new Item.Properties().m_41487_(8)));

    // Molotov Fragment
    public static final RegistryObject<Item> MOLOTOV_FRAGMENT = ITEMS.register("molotov_fragment",
            () -> new Item(new Item.Properties()));

    // Civil Vest
    public static final RegistryObject<Item> CIVIL_VEST = ITEMS.register("civil_vest",
            () -> new CivilVestItem(new Item.Properties().m_41487_(1)));
}
