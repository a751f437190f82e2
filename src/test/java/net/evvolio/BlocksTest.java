/*
 * Exercises the mod's blocks against a running server host: loot barrels and crates, the oil
 * barrel, barrel blasts and the weapon printer. Most tests build their ground with scene, which
 * records sceneX, lays a floor and logs in a player. cleanUp runs after each test, logs that
 * player out and clears the scene at sceneX, so a test that sets sceneX by hand is cleared too.
 * Uses go through the player's game mode as real clicks. drops both collects and removes item
 * entities, so each call sees only what fell since the last one.
 */
package net.evvolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import host.Host;
import net.evvolio.block.custom.LootBlock;
import net.evvolio.block.custom.OilBarrelBlock;
import net.evvolio.config.LootBlockConfig;
import net.evvolio.event.OilBarrel.OilBarrelExplosionEvents;
import net.evvolio.network.ModNetworking;
import net.evvolio.network.packet.LootingOverlayS2CPacket;
import net.evvolio.network.packet.ScreenShakeS2CPacket;
import net.evvolio.registry.ModBlocks;
import net.evvolio.registry.ModItems;
import net.evvolio.registry.ModLootBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

/** The mod's blocks, each scene at its own x far from the origin. */
class BlocksTest {
    /**
     * One host and one level shared by every test; isolation comes from each scene having its own
     * x.
     */
    private final Host host = TestGame.host();
    private final ServerLevel level = host.server.m_129783_();
    /**
     * Stays null when a test never calls scene, so cleanUp skips the logout.
     */
    private ServerPlayer player;
    private int sceneX;

    @AfterEach
    void cleanUp() {
        if (player != null) {
            host.logout(player);
        }
        // Runs even without a player, which is how the cluster test, which only sets sceneX, still
        // gets its barrels cleared.
        TestGame.clearScene(level, sceneX);
    }

    /** A stone floor at y 64 around (x, 0), and a player standing on it. */
    private BlockPos scene(String name, int x) {
        sceneX = x;
        // A 17 by 17 floor from x-8 to x+8 and z -8 to 8 at y 64, with flag 3 passed to each set.
        for (int dx = -8; dx <= 8; dx++) {
            for (int dz = -8; dz <= 8; dz++) {
                level.m_7731_(new BlockPos(x + dx, 64, dz), Blocks.f_49999_.m_49966_(), 3);
            }
        }
        player = host.login(name);
        // The player stands three blocks along z from the target, close enough to use it.
        player.m_6034_(x + 0.5D, 65.0D, 3.5D);
        // Tests that place from an item click the block below this position on its top face, so
        // the new block lands here.
        return new BlockPos(x, 65, 0);
    }

    private void use(ItemStack held, BlockPos pos) {
        // The given stack itself goes into the hand, so a test can read its count or damage after
        // the use, as with the axe and the printers.
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        player.f_8941_.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.UP);
    }

    private List<ItemEntity> drops() {
        // Only item entities within 100 blocks in x of sceneX count; scenes sit 200 apart, so a
        // neighbour's leftovers are not picked up.
        List<ItemEntity> drops = level.entities().stream().filter(e -> e instanceof ItemEntity && Math.abs(e.m_20185_() - sceneX) < 100)
                .map(e -> (ItemEntity) e).toList();
        // Removing what was counted makes the next call start from nothing; for example, the oil
        // barrel test first sees the lid alone, then the barrel item alone.
        drops.forEach(Entity::m_146870_);
        return drops;
    }

    private long overlayMessages() {
        // Counts every looting overlay message ever sent to this player, UPDATE and COMPLETE
        // alike, by mapping each mod packet's id back to its class through the channel.
        return player.f_8906_.sent.stream().filter(p -> p instanceof SimpleChannel.ModPacket message
                && ModNetworking.CHANNEL.messageTypes().get(message.id()) == LootingOverlayS2CPacket.class).count();
    }

    @Test
    void lootBarrelRollsItsLockYieldsToAnAxeIsSearchedThenDropsLootAndIsClosedByReload() {
        BlockPos pos = scene("BlkLoot", 12000);
        use(new ItemStack(ModBlocks.LOOT_BARREL_ITEM.get()), pos.m_7495_());
        // A freshly placed barrel has not rolled its lock yet.
        assertFalse(level.m_8055_(pos).m_61143_(LootBlock.LOCK_ROLLED));

        // The first empty-hand use rolls the lock, which may or may not lock the barrel, so both
        // branches are handled.
        use(ItemStack.f_41583_, pos);
        BlockState rolled = level.m_8055_(pos);
        assertTrue(rolled.m_61143_(LootBlock.LOCK_ROLLED));
        if (rolled.m_61143_(LootBlock.LOCKED)) {
            use(new ItemStack(Items.f_42386_), pos);
            assertFalse(level.m_8055_(pos).m_61143_(LootBlock.LOCKED));
            // With the lock broken, a second empty-hand use starts the search.
            use(ItemStack.f_41583_, pos);
        }
        assertEquals("Searching...", player.actionBar.get(player.actionBar.size() - 1).getString());
        int searchTicks = LootBlockConfig.getSearchTimeTicks(level, ModLootBlocks.LOOT_BARREL);
        // The search finishes on its searchTicks-th tick, so one tick short the barrel is still
        // shut and nothing has dropped.
        host.tick(searchTicks - 1);
        assertFalse(level.m_8055_(pos).m_61143_(LootBlock.OPEN));
        assertTrue(drops().isEmpty());
        host.tick();
        assertTrue(level.m_8055_(pos).m_61143_(LootBlock.OPEN));
        // One UPDATE at the start, one each time the used ticks reach a multiple of 5 before the
        // last tick, and one COMPLETE. A 60-tick search gives 2 + 59 / 5 = 13.
        assertEquals(2 + (searchTicks - 1) / 5, overlayMessages(), "the first, one every 5 ticks and the last");
        LootBlockConfig.ConfigData config = LootBlockConfig.get(level, ModLootBlocks.LOOT_BARREL);
        int dropped = drops().size();
        assertTrue(dropped >= config.minRolls && dropped <= config.maxRolls, dropped + " drops");

        // Reload puts the block back to its default state, keeping only its facing.
        host.run("evvolio reload crate loot_barrel");
        assertEquals(ModBlocks.LOOT_BARREL.get().m_49966_().m_61124_(LootBlock.FACING, level.m_8055_(pos).m_61143_(LootBlock.FACING)),
                level.m_8055_(pos));
    }

    @Test
    void lockedCrateStaysShutWithoutAnAxeAndCreativeUseDropsLootWithinTheConfiguredBounds() {
        BlockPos pos = scene("BlkLocked", 12200);
        // Set directly as rolled and locked, so no random roll takes part.
        BlockState locked = ModBlocks.WOODEN_CRATE.get().m_49966_().m_61124_(LootBlock.LOCK_ROLLED, true).m_61124_(LootBlock.LOCKED, true);
        level.m_7731_(pos, locked, 3);
        use(ItemStack.f_41583_, pos);
        use(new ItemStack(Items.f_42425_), pos);
        // Sixty ticks pass with no search started: the state is unchanged and no overlay message
        // was sent.
        host.tick(60);
        assertEquals(locked, level.m_8055_(pos));
        assertEquals(0, overlayMessages());
        assertEquals("It is locked. An axe could break the lock.", player.actionBar.get(player.actionBar.size() - 1).getString());
        ItemStack axe = new ItemStack(Items.f_42386_);
        use(axe, pos);
        // Breaking the lock costs the axe one point of damage and clears only LOCKED.
        assertEquals(1, axe.m_41773_());
        assertEquals(locked.m_61124_(LootBlock.LOCKED, false), level.m_8055_(pos));

        // With this ability flag set, each use drops loot at once, without a search, and the crate
        // stays closed, as the loop and the check after it show.
        player.m_150110_().f_35937_ = true;
        LootBlockConfig.ConfigData config = LootBlockConfig.get(level, ModLootBlocks.WOODEN_CRATE);
        // Thirty rounds sample the random rolls. Every drop must match a configured entry by item
        // id, with a count inside that entry's bounds.
        for (int i = 0; i < 30; i++) {
            use(ItemStack.f_41583_, pos);
            List<ItemEntity> drops = drops();
            assertTrue(drops.size() >= config.minRolls && drops.size() <= config.maxRolls, drops.size() + " drops");
            for (ItemEntity drop : drops) {
                ItemStack stack = drop.m_32055_();
                String id = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
                assertTrue(config.loot.stream().anyMatch(entry -> entry.item.equals(id)
                        && stack.m_41613_() >= entry.minAmount && stack.m_41613_() <= entry.maxAmount), stack.toString());
            }
        }
        assertFalse(level.m_8055_(pos).m_61143_(LootBlock.OPEN));
    }

    @Test
    void oilBarrelOpensToAnAxeFillsAndEmptiesBottlesClosesWithItsLidAndNeedsAnIronPickaxe() {
        BlockPos pos = scene("BlkOil", 12400);
        use(new ItemStack(ModItems.OIL_BARREL_ITEM.get()), pos.m_7495_());
        BlockState full = level.m_8055_(pos);
        // Placed from its item, the barrel starts at level 8 and closed, and a bottle used on it
        // then changes nothing.
        assertEquals(8, full.m_61143_(OilBarrelBlock.LEVEL));
        assertFalse(full.m_61143_(OilBarrelBlock.OPEN));
        use(new ItemStack(Items.f_42590_), pos);
        assertEquals(full, level.m_8055_(pos));

        ItemStack axe = new ItemStack(Items.f_42386_);
        use(axe, pos);
        assertTrue(level.m_8055_(pos).m_61143_(OilBarrelBlock.OPEN));
        assertEquals(1, axe.m_41773_());
        // The axe opens the barrel, takes one damage and drops exactly one lid.
        assertEquals(List.of(ModItems.OIL_BARREL_LID.get()), drops().stream().map(d -> d.m_32055_().m_41720_()).toList());

        // Two bottles fill one: level 8 becomes 7, the hand keeps 1 bottle, and an oil bottle goes
        // to the inventory.
        use(new ItemStack(Items.f_42590_, 2), pos);
        assertEquals(7, level.m_8055_(pos).m_61143_(OilBarrelBlock.LEVEL));
        assertEquals(1, player.m_21205_().m_41613_());
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(stack -> stack.m_150930_(ModItems.OIL_BOTTLE.get())));
        use(new ItemStack(ModItems.OIL_BARREL_LID.get()), pos);
        assertTrue(level.m_8055_(pos).m_61143_(OilBarrelBlock.OPEN), "a lid does not close a barrel that is not full");
        // Pouring an oil bottle back raises the level to 8 and returns an empty bottle.
        use(new ItemStack(ModItems.OIL_BOTTLE.get()), pos);
        assertEquals(8, level.m_8055_(pos).m_61143_(OilBarrelBlock.LEVEL));
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(stack -> stack.m_150930_(Items.f_42590_)));
        ItemStack lid = new ItemStack(ModItems.OIL_BARREL_LID.get());
        // A lid on a full open barrel closes it and is used up, leaving the held stack empty.
        use(lid, pos);
        assertFalse(level.m_8055_(pos).m_61143_(OilBarrelBlock.OPEN));
        assertTrue(lid.m_41619_());

        // Neither of these two tools can break the barrel: destroyBlock fails and the block stays.
        for (Item tool : List.of(Items.f_41852_, Items.f_42425_)) {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(tool));
            assertFalse(player.f_8941_.destroyBlock(pos));
            assertEquals(full.m_60734_(), level.m_8055_(pos).m_60734_());
        }
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42385_));
        assertTrue(player.f_8941_.destroyBlock(pos));
        assertTrue(level.m_8055_(pos).m_60795_());
        // The pickaxe breaks it and it drops its own item.
        assertEquals(List.of(ModItems.OIL_BARREL_ITEM.get()), drops().stream().map(d -> d.m_32055_().m_41720_()).toList());
    }

    @Test
    void barrelsCaughtInATntBlastDetonateAsOneBlastPerCluster() {
        BlockPos center = scene("BlkTnt", 12600);
        // The player is moved 20 blocks away in x, outside the blast, so the shake messages it
        // gets are only those the blasts send.
        player.m_6034_(sceneX + 20.5D, 65.0D, 0.5D);
        // Three barrels 3 blocks from the TNT: one full, one at level 0 and one at level 4.
        List<BlockPos> barrels = List.of(center.m_7918_(-3, 0, 0), center.m_7918_(0, 0, -3), center.m_7918_(3, 0, 0));
        level.m_7731_(barrels.get(0), ModBlocks.OIL_BARREL.get().m_49966_(), 3);
        level.m_7731_(barrels.get(1), ModBlocks.OIL_BARREL.get().m_49966_().m_61124_(OilBarrelBlock.LEVEL, 0), 3);
        level.m_7731_(barrels.get(2), ModBlocks.OIL_BARREL.get().m_49966_().m_61124_(OilBarrelBlock.LEVEL, 4), 3);
        level.m_7967_(new PrimedTnt(level, sceneX + 0.5D, 65.0D, 0.5D, null));
        host.tick(80);
        assertTrue(barrels.stream().noneMatch(pos -> level.m_8055_(pos).m_60713_(ModBlocks.OIL_BARREL.get())));
        // Eighty ticks later none of the three barrels remains, and exactly two shake messages
        // reached the player.
        assertEquals(2, player.f_8906_.sent.stream().filter(p -> p instanceof SimpleChannel.ModPacket message
                && ModNetworking.CHANNEL.messageTypes().get(message.id()) == ScreenShakeS2CPacket.class).count());
    }

    @Test
    void barrelClustersChainWithinFiveBlocksAndBlastWithTheKgOfTheirFill() {
        // No scene is built and no player logs in; setting sceneX only lets cleanUp clear these
        // blocks.
        sceneX = 12800;
        // Pairs of x offset and fill level. Offsets 0, 5 and 10 are each within five blocks of the
        // next and chain into one cluster; 40 and 60 stand alone.
        int[][] barrels = {{0, 1}, {5, 2}, {10, 3}, {40, 0}, {60, 4}};
        List<OilBarrelExplosionEvents.BarrelHitData> hits = new ArrayList<>();
        for (int[] barrel : barrels) {
            BlockPos pos = new BlockPos(sceneX + barrel[0], 100, 0);
            BlockState state = ModBlocks.OIL_BARREL.get().m_49966_().m_61124_(OilBarrelBlock.LEVEL, barrel[1]);
            level.m_7731_(pos, state, 3);
            // The hits go straight to detonateBarrelHits, with no TNT.
            hits.add(new OilBarrelExplosionEvents.BarrelHitData(pos, state));
        }
        // Each mob's middle (0.9 above its feet) sits on a blast centre (0.35 above the kg-weighted centre of its cluster).
        EntitiesTest.Dummy chained = EntitiesTest.dummy(level, sceneX + (0.5D * 5 + 5.5D * 10 + 10.5D * 15) / 30.0D, 99.95D, 0.5D);
        // The chained dummy's x is the kg-weighted mean of the three barrel centres: (0.5·5 +
        // 5.5·10 + 10.5·15) / 30 = 215 / 30 ≈ 7.17 past sceneX. The level-4 barrel alone counts 20
        // kg.
        EntitiesTest.Dummy alone = EntitiesTest.dummy(level, sceneX + 60.5D, 99.95D, 0.5D);
        EntitiesTest.Dummy empty = EntitiesTest.dummy(level, sceneX + 40.5D, 99.95D, 0.5D);
        OilBarrelExplosionEvents.detonateBarrelHits(level, hits);
        assertTrue(hits.stream().noneMatch(hit -> level.m_8055_(hit.pos()).m_60713_(ModBlocks.OIL_BARREL.get())));
        // At a blast centre a mob loses half the cluster's kg: 30 kg takes 15 of 20 health and 20
        // kg takes 10. The level-0 barrel hurts no one.
        assertEquals(20.0F - 30.0F / 2.0F, chained.m_21223_(), 0.01F);
        assertEquals(20.0F - 20.0F / 2.0F, alone.m_21223_(), 0.01F);
        assertEquals(20.0F, empty.m_21223_());
    }

    @Test
    void weaponPrinterIsPlacedFromItsItemAndBrokenAsAPlainBlock() {
        BlockPos pos = scene("BlkPrinter", 13000);
        ItemStack printers = new ItemStack(ModItems.WEAPON_PRINTER.get(), 2);
        use(printers, pos.m_7495_());
        assertEquals(ModBlocks.WEAPON_PRINTER.get().m_49966_(), level.m_8055_(pos));
        // Placing takes one printer from the stack of two.
        assertEquals(1, printers.m_41613_());
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertTrue(player.f_8941_.destroyBlock(pos));
        assertTrue(level.m_8055_(pos).m_60795_());
        // Broken by hand, the printer is removed but drops nothing.
        assertTrue(drops().isEmpty(), "needs its tool to drop");
        use(printers, pos.m_7495_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42385_));
        assertTrue(player.f_8941_.destroyBlock(pos));
        // Broken with the pickaxe, it drops its own item.
        assertEquals(List.of(ModItems.WEAPON_PRINTER.get()), drops().stream().map(d -> d.m_32055_().m_41720_()).toList());
    }
}
