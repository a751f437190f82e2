/*
 * Checks the mod's items against a running server taken from TestGame.host(). Each test logs
 * players in through login, which records them so logOut can sign them out again, places blocks
 * near BASE, and then drives the player's game-mode object with useItemOn, useItem and
 * releaseUsingItem. Results are read back from block states and from the level's entities, which
 * the entities helper collects by class. Spawned entities are passed to m_146870_ and placed
 * positions to clear before a test ends. Crafting tests build their own RecipeManager and grids
 * and query them directly. The tooltip test renders lines through a helper that toggles an entry
 * in InputConstants.HELD around each call.
 */
package net.evvolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.mojang.blaze3d.platform.InputConstants;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.evvolio.entity.explosiv.SmallBombEntity;
import net.evvolio.entity.projectile.BombStrikeGrenadeEntity;
import net.evvolio.entity.projectile.GasGrenadeEntity;
import net.evvolio.entity.projectile.MolotovCocktailEntity;
import net.evvolio.entity.projectile.SmokeGrenadeEntity;
import net.evvolio.item.throwable.SmokeGrenadeItem;
import net.evvolio.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraftforge.registries.ForgeRegistries;

class ItemsTest {
    /**
     * Anchor for every position the tests touch. Tests that place blocks spread out from it along
     * one axis (offsets 10 to 20), so their blocks do not overlap the saw test's block at BASE
     * itself.
     */
    private static final BlockPos BASE = new BlockPos(5000, 64, 5000);

    /**
     * Players logged in during the current test. The list is per instance, and JUnit's default
     * lifecycle creates one instance per test method, so it starts empty for each test.
     */
    private final List<ServerPlayer> players = new ArrayList<>();

    @AfterEach
    void logOut() {
        // Runs after every test, including failed ones, so an assertion that stops a test early
        // still leaves no player logged in for the next one.
        players.forEach(TestGame.host()::logout);
    }

    /**
     * Logs a named player into the shared host, records it for logOut and passes BASE's
     * coordinates, offset by +0.5, +1.0 and -2.5, to m_6034_, so every test's player starts at the
     * same spot.
     */
    private ServerPlayer login(String name) {
        ServerPlayer player = TestGame.host().login(name);
        players.add(player);
        player.m_6034_(BASE.m_123341_() + 0.5D, BASE.m_123342_() + 1.0D, BASE.m_123343_() - 2.5D);
        return player;
    }

    /**
     * Copies the level's entities of one class into a new list. Callers can therefore call
     * m_146870_ on the results while iterating them without changing the level's own collection.
     */
    private static <T extends Entity> List<T> entities(ServerLevel level, Class<T> type) {
        return level.entities().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    /**
     * Writes the same block state with flag 3 to each given position. Tests call it last, with
     * every position they placed a block at.
     */
    private static void clear(ServerLevel level, BlockPos... positions) {
        for (BlockPos pos : positions) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    @Test
    void sawCutsPlankBlocksIntoPlanksAndWears() {
        ServerPlayer player = login("ItemsSaw");
        ServerLevel level = player.m_284548_();
        ItemStack saw = new ItemStack(ModItems.SAW.get());
        player.m_21008_(InteractionHand.MAIN_HAND, saw);
        level.m_7731_(BASE, Blocks.f_50705_.m_49966_(), 3);

        // A use on the block at BASE, from the UP face, must return CONSUME and leave m_60795_
        // true at BASE.
        assertEquals(InteractionResult.CONSUME, player.f_8941_.useItemOn(InteractionHand.MAIN_HAND, BASE, Direction.UP));
        assertTrue(level.m_8055_(BASE).m_60795_());
        List<ItemEntity> drops = entities(level, ItemEntity.class);
        // Only plank drops within 1.0 of BASE's centre count, so items lying elsewhere in the
        // level are ignored. Stack sizes are summed rather than entities counted, so 3 planks pass
        // whether they arrive as one stack or several.
        int planks = drops.stream().filter(e -> e.m_32055_().m_150930_(ModItems.PLANKS.get())
                && e.m_20182_().m_82554_(net.minecraft.world.phys.Vec3.m_82512_(BASE)) < 1.0D).mapToInt(e -> e.m_32055_().m_41613_()).sum();
        // The result may be either 3 or 4 planks, so the cut's output is allowed to vary by one.
        assertTrue(planks == 3 || planks == 4, "planks dropped: " + planks);
        // The saw's m_41773_ reads 1 after a single successful cut.
        assertEquals(1, saw.m_41773_());

        // On f_49999_ the saw does nothing: the result is PASS, the block stays and m_41773_ stays
        // 1, so only a successful cut counts against the saw.
        level.m_7731_(BASE, Blocks.f_49999_.m_49966_(), 3);
        assertEquals(InteractionResult.PASS, player.f_8941_.useItemOn(InteractionHand.MAIN_HAND, BASE, Direction.UP));
        assertSame(Blocks.f_49999_, level.m_8055_(BASE).m_60734_());
        assertEquals(1, saw.m_41773_());

        // Drops and the BASE block are removed, so a later test at BASE starts from the same
        // state.
        drops.forEach(Entity::m_146870_);
        clear(level, BASE);
    }

    @Test
    void craftingGridMakesPlanksWithTheSawAndColoursSmokeGrenades() {
        // The overworld level is used only to match recipes and to supply registry access for
        // building results.
        ServerLevel level = TestGame.host().server.m_129783_();
        RecipeManager recipes = new RecipeManager();
        TransientCraftingContainer grid = new TransientCraftingContainer(3, 3);
        grid.m_6836_(0, new ItemStack(ModItems.SAW.get()));
        // The saw sits in slot 0 and five of f_42647_ in slot 4. The match therefore does not
        // depend on the two being adjacent. The result is 3 planks even though five are stacked,
        // so one craft uses one of them.
        grid.m_6836_(4, new ItemStack(Items.f_42647_, 5));

        CraftingRecipe sawPlanks = recipes.m_44015_(grid, level).orElseThrow();
        assertEquals(new ResourceLocation("evvolio", "saw_planks"), sawPlanks.m_6423_());
        ItemStack planks = sawPlanks.m_5874_(grid, level.m_9598_());
        assertTrue(planks.m_150930_(ModItems.PLANKS.get()));
        assertEquals(3, planks.m_41613_());
        // m_7457_ gives what stays in the grid after crafting. Index 0 is the saw's slot, and the
        // saw comes back with m_41773_ at 1: the same one point a cut in the world adds.
        ItemStack sawBack = sawPlanks.m_7457_(grid).get(0);
        assertTrue(sawBack.m_150930_(ModItems.SAW.get()));
        assertEquals(1, sawBack.m_41773_());

        grid = new TransientCraftingContainer(3, 3);
        // Three stacked grenades plus one blue dye give a single grenade, so one craft recolours
        // one grenade. SmokeGrenadeItem.getColor must then read 0x3C44AA from the result.
        grid.m_6836_(1, new ItemStack(ModItems.SMOKE_GRENADE.get(), 3));
        grid.m_6836_(2, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "blue_dye"))));
        CraftingRecipe coloring = recipes.m_44015_(grid, level).orElseThrow();
        ItemStack coloured = coloring.m_5874_(grid, level.m_9598_());
        assertEquals(1, coloured.m_41613_());
        assertEquals(0x3C44AA, SmokeGrenadeItem.getColor(coloured));
    }

    @Test
    void recipesRejectStrayAndDoubledIngredients() {
        ServerLevel level = TestGame.host().server.m_129783_();
        RecipeManager recipes = new RecipeManager();
        ItemStack dye = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "red_dye")));
        // Four grids that must match nothing. Two are valid recipes plus a stray f_42398_; the
        // other two double one ingredient (two saws, or two dyes). A recipe therefore needs
        // exactly one of each of its ingredients and nothing else.
        List<List<ItemStack>> grids = List.of(
                List.of(new ItemStack(ModItems.SAW.get()), new ItemStack(Items.f_42647_), new ItemStack(Items.f_42398_)),
                List.of(new ItemStack(ModItems.SMOKE_GRENADE.get()), dye, new ItemStack(Items.f_42398_)),
                List.of(new ItemStack(ModItems.SAW.get()), new ItemStack(ModItems.SAW.get()), new ItemStack(Items.f_42647_)),
                List.of(new ItemStack(ModItems.SMOKE_GRENADE.get()), dye, dye.m_41777_()));
        for (List<ItemStack> contents : grids) {
            TransientCraftingContainer grid = new TransientCraftingContainer(3, 3);
            for (int i = 0; i < contents.size(); i++) {
                grid.m_6836_(i, contents.get(i));
            }
            // The grid's contents serve as the failure message, so a failure names the grid that
            // matched.
            assertEquals(Optional.empty(), recipes.m_44015_(grid, level), contents.toString());
        }

        // A saw on its last point of wear is used up by the craft.
        TransientCraftingContainer grid = new TransientCraftingContainer(2, 1);
        ItemStack worn = new ItemStack(ModItems.SAW.get());
        // m_41721_ is set to m_41776_ minus one, the last value before the limit. A single craft
        // from a 2 by 1 grid then leaves slot 0 reading m_41619_ true.
        worn.m_41721_(worn.m_41776_() - 1);
        grid.m_6836_(0, worn);
        grid.m_6836_(1, new ItemStack(Items.f_42647_));
        assertTrue(recipes.m_44015_(grid, level).orElseThrow().m_7457_(grid).get(0).m_41619_());
    }

    @Test
    void gasLighterPrimesTntLightsCampfiresAndCandlesAndSetsFire() {
        ServerPlayer player = login("ItemsLighter");
        ServerLevel level = player.m_284548_();
        ItemStack lighter = new ItemStack(ModItems.GAS_LIGHTER.get());
        player.m_21008_(InteractionHand.MAIN_HAND, lighter);
        // The four targets sit two apart along one axis, so each use aims at a block that nothing
        // else touches.
        BlockPos tnt = BASE.m_7918_(10, 0, 0);
        BlockPos campfire = BASE.m_7918_(12, 0, 0);
        BlockPos candle = BASE.m_7918_(14, 0, 0);
        BlockPos stone = BASE.m_7918_(16, 0, 0);
        level.m_7731_(tnt, Blocks.f_50077_.m_49966_(), 3);
        // The campfire is placed with CampfireBlock.f_51227_ false, so the later check that it
        // reads true shows the lighter changed it.
        level.m_7731_(campfire, Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, false), 3);
        level.m_7731_(candle, Blocks.f_152482_.m_49966_(), 3);
        level.m_7731_(stone, Blocks.f_49999_.m_49966_(), 3);

        // On TNT the use returns CONSUME and the block is gone. Exactly one PrimedTnt must have
        // this player as m_19749_. Filtering by that owner ignores any other primed TNT in the
        // level.
        assertEquals(InteractionResult.CONSUME, player.f_8941_.useItemOn(InteractionHand.MAIN_HAND, tnt, Direction.UP));
        assertTrue(level.m_8055_(tnt).m_60795_());
        List<PrimedTnt> primed = entities(level, PrimedTnt.class).stream().filter(e -> e.m_19749_() == player).toList();
        assertEquals(1, primed.size());
        primed.forEach(Entity::m_146870_);

        player.f_8941_.useItemOn(InteractionHand.MAIN_HAND, campfire, Direction.UP);
        assertTrue(level.m_8055_(campfire).m_61143_(CampfireBlock.f_51227_));
        player.f_8941_.useItemOn(InteractionHand.MAIN_HAND, candle, Direction.UP);
        // The candle is checked through the same CampfireBlock.f_51227_ property used for the
        // campfire.
        assertTrue(level.m_8055_(candle).m_61143_(CampfireBlock.f_51227_));
        player.f_8941_.useItemOn(InteractionHand.MAIN_HAND, stone, Direction.UP);
        // On plain f_49999_ the lighter places f_50083_ at stone.m_7494_(), which is why that
        // position is also passed to clear.
        assertSame(Blocks.f_50083_, level.m_8055_(stone.m_7494_()).m_60734_());
        // Four uses (TNT, campfire, candle, stone) each add one to m_41773_, giving 4.
        assertEquals(4, lighter.m_41773_());

        clear(level, tnt, campfire, candle, stone, stone.m_7494_());
    }

    @Test
    void gasLighterFailsWhereNothingCanBeLit() {
        ServerPlayer player = login("ItemsNoFire");
        ServerLevel level = player.m_284548_();
        ItemStack lighter = new ItemStack(ModItems.GAS_LIGHTER.get());
        player.m_21008_(InteractionHand.MAIN_HAND, lighter);
        BlockPos stone = BASE.m_7918_(20, 0, 0);
        level.m_7731_(stone, Blocks.f_49999_.m_49966_(), 3);
        level.m_7731_(stone.m_7494_(), Blocks.f_49999_.m_49966_(), 3);

        // The face above is covered and the one below has nothing to rest on.
        assertEquals(InteractionResult.FAIL, player.f_8941_.useItemOn(InteractionHand.MAIN_HAND, stone, Direction.UP));
        // This second use targets the position two above the stone, from the DOWN face.
        assertEquals(InteractionResult.FAIL, player.f_8941_.useItemOn(InteractionHand.MAIN_HAND, stone.m_7494_().m_7494_(), Direction.DOWN));
        // m_41773_ stays 0, so failed uses cost the lighter nothing.
        assertEquals(0, lighter.m_41773_());

        clear(level, stone, stone.m_7494_());
    }

    /**
     * Starts using the held item (it must return CONSUME), runs the server for the given ticks and
     * releases. It then gathers entities of the given class whose m_19749_ is the player and calls
     * m_146870_ on them. It returns the first one, or null when none was thrown. The cast to
     * Projectile requires type to be a projectile class. The returned entity's motion and state
     * can still be read afterwards.
     */
    private static <T extends Entity> T throwHeld(ServerPlayer player, int ticks, Class<T> type) {
        assertEquals(InteractionResult.CONSUME, player.f_8941_.useItem(InteractionHand.MAIN_HAND));
        TestGame.host().tick(ticks);
        player.f_8941_.releaseUsingItem();
        List<T> thrown = entities(player.m_284548_(), type).stream()
                .filter(e -> ((Projectile) e).m_19749_() == player).collect(Collectors.toList());
        thrown.forEach(Entity::m_146870_);
        return thrown.isEmpty() ? null : thrown.get(0);
    }

    @Test
    void grenadesAndMolotovsAreThrownWithTheirHoldSpeed() {
        ServerPlayer player = login("ItemsThrow");
        // Each row holds the item, the entity class it throws and the expected length of m_20184_
        // after a 20-tick hold: 1.25 for the three grenades, 1.10 for the molotov, within 0.03.
        List<Object[]> throwables = List.of(
                new Object[]{ModItems.GAS_GRENADE.get(), GasGrenadeEntity.class, 1.25D},
                new Object[]{ModItems.SMOKE_GRENADE.get(), SmokeGrenadeEntity.class, 1.25D},
                new Object[]{ModItems.BOMB_STRIKE_GRENADE.get(), BombStrikeGrenadeEntity.class, 1.25D},
                new Object[]{ModItems.MOLOTOV_COCKTAIL.get(), MolotovCocktailEntity.class, 1.10D});
        ItemStack lighter = new ItemStack(ModItems.GAS_LIGHTER.get());
        // The lighter in the off hand lights the molotov. The molotov is thrown last, and m_41773_
        // must be exactly 1 then, so the three grenade throws before it left the lighter unworn.
        player.m_21008_(InteractionHand.OFF_HAND, lighter);
        for (Object[] throwable : throwables) {
            Item item = (Item) throwable[0];
            ItemStack held = new ItemStack(item, 2);
            player.m_21008_(InteractionHand.MAIN_HAND, held);
            // The class comes out of an Object[] row, hence the unchecked cast.
            Entity thrown = throwHeld(player, 20, (Class<? extends Entity>) throwable[1]);
            assertNotNull(thrown, item.toString());
            assertEquals((Double) throwable[2], thrown.m_20184_().m_82553_(), 0.03D, item.toString());
            // Each throw takes one of the two items and puts that item on cooldown (m_41519_).
            assertEquals(1, held.m_41613_());
            assertTrue(player.m_36335_().m_41519_(item));
            if (thrown instanceof MolotovCocktailEntity molotov) {
                assertTrue(molotov.isLit());
                assertEquals(1, lighter.m_41773_());
            }
        }
    }

    @Test
    void shortHoldsThrowNothingAndMolotovsWithoutAnIgniterStayUnlit() {
        ServerPlayer player = login("ItemsThrowRules");
        ItemStack grenades = new ItemStack(ModItems.GAS_GRENADE.get(), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, grenades);
        // A 3-tick hold throws nothing, keeps both grenades and starts no cooldown, so a release
        // too soon after starting does nothing.
        assertNull(throwHeld(player, 3, GasGrenadeEntity.class));
        assertEquals(2, grenades.m_41613_());
        assertFalse(player.m_36335_().m_41519_(ModItems.GAS_GRENADE.get()));

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MOLOTOV_COCKTAIL.get()));
        // f_42398_ replaces the lighter in the off hand. After a 40-tick hold the molotov is still
        // thrown, but isLit is false. throwHeld must find the entity here, or the call on null
        // fails the test.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42398_));
        assertFalse(throwHeld(player, 40, MolotovCocktailEntity.class).isLit());
    }

    @Test
    void adminSmallBombFallsFromUnderThePlayer() {
        ServerPlayer player = login("ItemsBomb");
        ItemStack bombs = new ItemStack(ModItems.ADMIN_SMALL_BOMB.get(), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, bombs);

        // One use must spawn exactly one SmallBombEntity within 2.0 of the player. The distance
        // filter ignores bombs from anywhere else.
        player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        List<SmallBombEntity> spawned = entities(player.m_284548_(), SmallBombEntity.class).stream()
                .filter(e -> e.m_20182_().m_82554_(player.m_20182_()) < 2.0D).toList();
        spawned.forEach(Entity::m_146870_);
        assertEquals(1, spawned.size());
        SmallBombEntity bomb = spawned.get(0);
        // The bomb's m_20186_ is the player's minus 1.0 and its m_20185_ equals the player's. The
        // f_82480_ part of its m_20184_ is -0.12. All three are checked to 1e-9.
        assertEquals(player.m_20186_() - 1.0D, bomb.m_20186_(), 1e-9);
        assertEquals(player.m_20185_(), bomb.m_20185_(), 1e-9);
        assertEquals(-0.12D, bomb.m_20184_().f_82480_, 1e-9);
        assertEquals(1, bombs.m_41613_());
        assertTrue(player.m_36335_().m_41519_(ModItems.ADMIN_SMALL_BOMB.get()));
    }

    /**
     * Matches a lowercase dotted identifier with at least three segments, such as
     * item.evvolio.saw, as a key would appear when a line shows no translation. A two-segment text
     * like evvolio.saw, or prose like "Hold [Shift]", does not match.
     */
    private static final Pattern UNTRANSLATED = Pattern.compile("[a-z][a-z0-9_]*(\\.[a-z0-9_]+){2,}");

    /**
     * Adds 340 to InputConstants.HELD only when shift is requested, then removes it in finally. A
     * tooltip call that throws therefore cannot leave it set for later calls. The removal runs
     * even when nothing was added.
     */
    private static List<String> tooltip(ServerPlayer player, ItemStack stack, boolean shift) {
        if (shift) {
            InputConstants.HELD.add(340);
        }
        try {
            return stack.m_41651_(player, TooltipFlag.f_256752_).stream().map(Component::getString).collect(Collectors.toList());
        } finally {
            InputConstants.HELD.remove(340);
        }
    }

    @Test
    void tooltipsResolveFromTheLangFileAndTabsListTheirItems() {
        ServerPlayer player = login("ItemsTips");
        // Every registered item in the evvolio namespace is rendered both with and without shift,
        // and no line may match UNTRANSLATED.
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys()) {
            if (!id.m_135827_().equals("evvolio")) {
                continue;
            }
            ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(id));
            List<String> lines = new ArrayList<>(tooltip(player, stack, false));
            lines.addAll(tooltip(player, stack, true));
            for (String line : lines) {
                assertFalse(UNTRANSLATED.matcher(line).find(), id + ": " + line);
            }
        }
        // Index 1 is the line after the item's name, as the goggles list shows with the name
        // first.
        assertEquals("Filter: |||||||||| 100%", tooltip(player, new ItemStack(ModItems.GAS_MASK.get()), false).get(1));
        List<String> goggles = tooltip(player, new ItemStack(ModItems.NIGHT_VISION_GOGGLE.get()), false);
        // Without shift, the goggles show exactly these four lines, ending with the shift hint.
        assertEquals(List.of("Night Vision Goggles", "Energy: |||||||||| 100%", "State: Off", "Hold [Shift] for more information"), goggles);
        ItemStack red = new ItemStack(ModItems.SMOKE_GRENADE.get());
        // A colour set through setColor is shown as uppercase hex with a leading #.
        SmokeGrenadeItem.setColor(red, 0xB02E26);
        assertEquals("Color: #B02E26", tooltip(player, red, false).get(1));
        List<String> vest = tooltip(player, new ItemStack(ModItems.CIVIL_VEST.get()), true);
        // containsAll checks that the plate-slot lines are present without fixing their order or
        // position.
        assertTrue(vest.containsAll(List.of("Plate Slots", " • Plate Slot 1: Empty", " • Plate Slot 2: Empty", "+2 Plate Slots")), vest.toString());

        CreativeModeTab gear = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("evvolio", "evvolio"));
        // The evvolio tab lists exactly these four items, in this order, compared by registry
        // path.
        assertEquals(List.of("balaclava", "gas_mask", "night_vision_goggle", "civil_vest"),
                gear.m_260957_().stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_()).toList());
        List<ItemStack> items = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("evvolio", "tac_items_blocks")).m_260957_();
        // The second tab has 31 entries, none of them m_41619_, and the last one (index 30) is
        // loot_barrel.
        assertEquals(31, items.size());
        assertTrue(items.stream().noneMatch(ItemStack::m_41619_));
        assertEquals("loot_barrel", ForgeRegistries.ITEMS.getKey(items.get(30).m_41720_()).m_135815_());
    }
}
