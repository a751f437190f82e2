/*
 * Runs the mod's thrown grenades, the molotov bottle, the bomb-strike marker, the falling bomb and
 * BombExplosion on a hosted server. Each test ticks the server, then checks entities, blocks,
 * health, sounds and the packets each player was sent. Every test works at its own x, 200 apart
 * from 10000 to 11400, and near and countOf filter by x alone, so one scene's entities and blocks
 * stay out of another's counts. Tests set player and sceneX, and cleanUp reads both after each
 * test.
 */
package net.evvolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import host.Host;
import net.evvolio.entity.explosiv.SmallBombEntity;
import net.evvolio.entity.explosiv.SparkArcEntity;
import net.evvolio.entity.projectile.BombStrikeGrenadeEntity;
import net.evvolio.entity.projectile.GasGrenadeEntity;
import net.evvolio.entity.projectile.MolotovCocktailEntity;
import net.evvolio.entity.projectile.MolotovFragmentEntity;
import net.evvolio.entity.projectile.SmokeGrenadeEntity;
import net.evvolio.explosion.BombExplosion;
import net.evvolio.item.curio.GasMaskItem;
import net.evvolio.item.throwable.SmokeGrenadeItem;
import net.evvolio.network.ModNetworking;
import net.evvolio.network.packet.ScreenShakeS2CPacket;
import net.evvolio.particle.SmokeParticleOptions;
import net.evvolio.registry.ModBlocks;
import net.evvolio.registry.ModEntities;
import net.evvolio.registry.ModItems;
import net.evvolio.registry.ModParticles;
import net.evvolio.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.network.simple.SimpleChannel;
import top.theillusivec4.curios.Curios;

/** Thrown entities and explosions, each scene at its own x far from the origin. */
class EntitiesTest {
    /** A living entity that is not a player. */
    static class Dummy extends Mob {
        /**
         * Built directly with the EntityType constructor rather than taken from a registry, with a
         * 0.6 by 1.8 box; every Dummy shares this one instance.
         */
        static final EntityType<Dummy> TYPE = new EntityType<>(Dummy::new, MobCategory.MISC, 0.6F, 1.8F);

        Dummy(EntityType<? extends Dummy> type, Level level) {
            super(type, level);
        }
    }

    /**
     * The host and its server level come from TestGame, so every scene in this class is built in
     * that one level, which is why each test keeps to its own x range.
     */
    private final Host host = TestGame.host();
    private final ServerLevel level = host.server.m_129783_();
    private ServerPlayer player;
    /**
     * Set by scene or directly by a test and read by cleanUp and countOf; a test that never calls
     * scene must still set it so that its leftovers get cleared.
     */
    private int sceneX;

    /**
     * Runs after every test, passed or failed: logs out the player if one was logged in, then has
     * TestGame clear the scene at sceneX.
     */
    @AfterEach
    void cleanUp() {
        if (player != null) {
            host.logout(player);
        }
        TestGame.clearScene(level, sceneX);
    }

    private ServerPlayer scene(String name, int x, int size) {
        // Recorded first, so cleanUp clears this scene even if a later step throws; the floor then
        // spans size blocks each side of x and of z 0 at y 64, for example 17 by 17 for size 8,
        // with the player on the block centre above.
        sceneX = x;
        fill(Blocks.f_49999_, x - size, 64, -size, x + size, 64, size);
        player = host.login(name);
        player.m_6034_(x + 0.5D, 65.0D, 0.5D);
        return player;
    }

    /**
     * Both corners are included, so fill(b, 0, 64, 0, 2, 64, 2) sets nine blocks; if a start
     * coordinate is above its end, nothing is set.
     */
    private void fill(Block block, int x0, int y0, int z0, int x1, int y1, int z1) {
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
                }
            }
        }
    }

    /**
     * Filters every entity of the level by class and by a strict distance along x only, ignoring y
     * and z. The list is unmodifiable, and get(0) on an empty result throws, which fails the test.
     */
    private <T extends Entity> List<T> near(Class<T> type, double x, double radius) {
        return level.entities().stream().filter(type::isInstance).map(type::cast)
                .filter(e -> Math.abs(e.m_20185_() - x) < radius).toList();
    }

    private Dummy dummy(double x, double y, double z) {
        return dummy(level, x, y, z);
    }

    /** A mob held in the air where it is put. */
    static Dummy dummy(ServerLevel level, double x, double y, double z) {
        Dummy dummy = new Dummy(Dummy.TYPE, level);
        dummy.m_6034_(x, y, z);
        dummy.m_20242_(true);
        level.m_7967_(dummy);
        return dummy;
    }

    /** Holds the item in the main hand for the given ticks, then lets go, as a player throws. */
    private void throwHeld(ItemStack stack, float xRot, float yRot, int ticks) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        player.m_146926_(xRot);
        player.m_146922_(yRot);
        // Rotation is set before use; the held ticks are the hold time before release, and every
        // caller here holds for 10.
        player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        host.tick(ticks);
        player.f_8941_.releaseUsingItem();
    }

    @Test
    void litMolotovShattersIntoFragmentsAndFireOrBurnsWhatItHits() {
        scene("EntMolotov", 10000, 8);
        // The off-hand item is in place before the throw, and the isLit check below expects the
        // bottle to come out lit.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42409_));
        throwHeld(new ItemStack(ModItems.MOLOTOV_COCKTAIL.get()), 60.0F, -90.0F, 10);
        MolotovCocktailEntity bottle = near(MolotovCocktailEntity.class, sceneX, 10).get(0);
        assertTrue(bottle.isLit());
        // At most 20 ticks, stopping once the bottle is gone; if it never breaks, the assertion
        // after the loop fails instead of the test hanging.
        for (int i = 0; i < 20 && bottle.m_6084_(); i++) {
            host.tick();
        }
        assertFalse(bottle.m_6084_());
        List<MolotovFragmentEntity> fragments = near(MolotovFragmentEntity.class, sceneX, 10);
        // Exactly eight fragments, all lit; 40 more ticks let them place fire within 8 blocks of
        // sceneX along x.
        assertEquals(8, fragments.size());
        assertTrue(fragments.stream().allMatch(MolotovFragmentEntity::isLit));
        host.tick(40);
        assertTrue(level.blocks().entrySet().stream().anyMatch(e -> Math.abs(e.getKey().m_123341_() - sceneX) < 8
                && e.getValue().m_60713_(Blocks.f_50083_)), "fire placed");

        // On the same floor, a lit bottle is thrown straight from the player, with no hold, toward
        // a dummy 4 blocks along +x at the same height and the same yaw -90 as the held throw.
        Dummy target = dummy(sceneX + 4.5D, 65.0D, 0.5D);
        MolotovCocktailEntity thrown = new MolotovCocktailEntity(level, player);
        thrown.setLit(true);
        thrown.m_37251_(player, 0.0F, -90.0F, 0.0F, 1.0F, 0.0F);
        level.m_7967_(thrown);
        for (int i = 0; i < 10 && thrown.m_6084_(); i++) {
            host.tick();
        }
        // The dummy starts at 20 and must end at exactly 16 and burning: the direct hit takes 4
        // and sets it alight.
        assertEquals(16.0F, target.m_21223_());
        assertTrue(target.m_6060_());
    }

    @Test
    void gasGrenadeDeploysAndPoisonsTheUnmaskedInItsGrowingCloudUntilItIsGone() {
        scene("EntGas", 10200, 14);
        throwHeld(new ItemStack(ModItems.GAS_GRENADE.get()), 90.0F, 0.0F, 10);
        // The thrower moves 60 blocks off after the throw, far past the 11 blocks at which a dummy
        // is shown to stay clean.
        player.m_6034_(sceneX + 60.5D, 65.0D, 0.5D);
        GasGrenadeEntity grenade = near(GasGrenadeEntity.class, sceneX, 10).get(0);
        // Up to 100 ticks to deploy; gx and gz are read only afterwards, so the dummies are placed
        // around where the grenade came to rest.
        for (int i = 0; i < 100 && !grenade.isDeployed(); i++) {
            host.tick();
        }
        assertTrue(grenade.isDeployed());
        double gx = grenade.m_20185_();
        double gz = grenade.m_20189_();
        Dummy close = dummy(gx + 1.0D, 65.0D, gz);
        Dummy farther = dummy(gx + 3.0D, 65.0D, gz);
        Dummy outside = dummy(gx + 11.0D, 65.0D, gz);
        Dummy masked = dummy(gx - 1.0D, 65.0D, gz);
        ItemStack mask = new ItemStack(ModItems.GAS_MASK.get());
        // The mask is filled to MAX_FILTER before it is worn, so the masked dummy gets the effect
        // only if the mask fails to protect.
        GasMaskItem.setFilter(mask, GasMaskItem.MAX_FILTER);
        Curios.inventory(masked).equip("face", mask);

        // The cloud grows: 10 ticks after the dummies appear, the effect has reached the one 1
        // block away but not the one 3 away, and by 20 ticks it has reached that one too.
        host.tick(10);
        assertTrue(close.m_21023_(MobEffects.f_19614_));
        assertFalse(farther.m_21023_(MobEffects.f_19614_));
        host.tick(10);
        assertTrue(farther.m_21023_(MobEffects.f_19614_));
        // After 120 ticks in all, the dummy 11 blocks out and the masked one still lack the
        // effect.
        host.tick(100);
        assertFalse(outside.m_21023_(MobEffects.f_19614_));
        assertFalse(masked.m_21023_(MobEffects.f_19614_));

        // After deployment, 10 + 10 + 100 + 1079 = 1199 ticks leave the grenade alive, and the
        // 1200th removes it; changing any earlier wait shifts this sum.
        host.tick(1200 - 121);
        assertTrue(grenade.m_6084_());
        host.tick();
        assertFalse(grenade.m_6084_());
    }

    @Test
    void smokeGrenadeSendsItsColouredSmokeToEveryPlayerOfTheLevel() {
        scene("EntSmoke", 10400, 8);
        // Logged in only for this test and unknown to cleanUp, so the finally block logs it out
        // even when an assertion fails.
        ServerPlayer faraway = host.login("EntSmokeFar");
        faraway.m_6034_(sceneX + 900.0D, 65.0D, 0.0D);
        try {
            ItemStack stack = new ItemStack(ModItems.SMOKE_GRENADE.get());
            // 0x3C44AA splits into the bytes 0x3C, 0x44 and 0xAA, and the check below compares
            // each smoke channel with exactly that byte divided by 255.0F.
            SmokeGrenadeItem.setColor(stack, 0x3C44AA);
            throwHeld(stack, 60.0F, -90.0F, 10);
            SmokeGrenadeEntity grenade = near(SmokeGrenadeEntity.class, sceneX, 10).get(0);
            for (int i = 0; i < 100 && !grenade.isDeployed(); i++) {
                host.tick();
            }
            assertTrue(grenade.isDeployed());
            host.tick(5);
            // Both players are checked, so the smoke packets must reach the one 900 blocks away
            // too; for each, only level-particle packets with SmokeParticleOptions count, and that
            // list must be non-empty and all of one colour.
            for (ServerPlayer receiver : List.of(player, faraway)) {
                List<SmokeParticleOptions> smoke = receiver.f_8906_.sent.stream()
                        .filter(p -> p instanceof ClientboundLevelParticlesPacket particles && particles.particle() instanceof SmokeParticleOptions)
                        .map(p -> (SmokeParticleOptions) ((ClientboundLevelParticlesPacket) p).particle()).toList();
                assertFalse(smoke.isEmpty());
                assertTrue(smoke.stream().allMatch(o -> o.r() == 0x3C / 255.0F && o.g() == 0x44 / 255.0F && o.b() == 0xAA / 255.0F), smoke.toString());
            }
        } finally {
            host.logout(faraway);
        }
    }

    @Test
    void bombStrikeMarkerSmokesRedThenCallsOneBombWithinSevenBlocksAtTick120() {
        scene("EntStrike", 10600, 8);
        throwHeld(new ItemStack(ModItems.BOMB_STRIKE_GRENADE.get()), 60.0F, -90.0F, 10);
        BombStrikeGrenadeEntity marker = near(BombStrikeGrenadeEntity.class, sceneX, 10).get(0);
        // Up to 100 ticks to land; the 120 ticks of the test name count from the tick on which
        // isLanded first reads true.
        for (int i = 0; i < 100 && !marker.isLanded(); i++) {
            host.tick();
        }
        assertTrue(marker.isLanded());
        // 119 ticks after landing, red signal smoke has gone to the thrower and no bomb is within
        // 20 along x; one tick more brings exactly one.
        host.tick(119);
        assertTrue(player.f_8906_.sent.stream().anyMatch(p -> p instanceof ClientboundLevelParticlesPacket particles
                && particles.particle() == ModParticles.RED_SIGNAL_SMOKE.get()));
        assertTrue(near(SmallBombEntity.class, sceneX, 20).isEmpty());
        host.tick();
        List<SmallBombEntity> bombs = near(SmallBombEntity.class, sceneX, 20);
        assertEquals(1, bombs.size());
        SmallBombEntity bomb = bombs.get(0);
        // A 100 kg bomb above y 300, within 7 blocks horizontally of the centre of the marker's
        // block: floor(x) + 0.5 is that centre, so a marker at x 10603.2 is measured from 10603.5.
        assertEquals(100.0F, bomb.getBombKg());
        assertTrue(bomb.m_20186_() > 300.0D);
        double dx = bomb.m_20185_() - (Math.floor(marker.m_20185_()) + 0.5D);
        double dz = bomb.m_20189_() - (Math.floor(marker.m_20189_()) + 0.5D);
        assertTrue(Math.sqrt(dx * dx + dz * dz) <= 7.0D);
    }

    @Test
    void fallingBombWhistlesAndExplodesOnContactWithCraterShakeGlassLampsWaterBarrelAndDamage() {
        scene("EntBomb", 10800, 14);
        // The player moves 20 blocks off along x before the bomb falls and must still get the
        // shake packet checked below.
        player.m_6034_(sceneX + 20.5D, 65.0D, 0.5D);
        int x = sceneX;
        // Stone from y 58 to 63 under the 17 by 17 centre gives the blast ground below the y 64
        // floor, so y 59 can be checked as left standing.
        fill(Blocks.f_49999_, x - 8, 58, -8, x + 8, 63, 8);
        level.m_7731_(new BlockPos(x + 3, 65, 0), Blocks.f_50058_.m_49966_(), 3);
        level.m_7731_(new BlockPos(x + 5, 64, 0), Blocks.f_49990_.m_49966_(), 3);
        level.m_7731_(new BlockPos(x + 1, 64, 0), ModBlocks.OIL_BARREL.get().m_49966_(), 3);
        List<BlockPos> lamps = List.of(new BlockPos(x + 1, 65, 1), new BlockPos(x - 1, 65, -1), new BlockPos(x - 1, 65, 1));
        BlockState lit = Blocks.f_50261_.m_49966_().m_61124_(BlockStateProperties.f_61443_, true);
        for (BlockPos lamp : lamps) {
            level.m_7731_(lamp, lit, 3);
        }
        Dummy target = dummy(x + 6.5D, 65.0D, 0.5D);
        // Sounds are read from this index on, so only those played after the setup count.
        int sounds = level.sounds.size();

        // Dropped from y 100 over the centre of block x, z 0, then ticked until it is gone, for at
        // most 100 ticks.
        SmallBombEntity bomb = new SmallBombEntity(ModEntities.SMALL_BOMB.get(), level, x + 0.5D, 100.0D, 0.5D);
        level.m_7967_(bomb);
        for (int i = 0; i < 100 && bomb.m_6084_(); i++) {
            host.tick();
        }
        assertFalse(bomb.m_6084_());
        List<String> played = level.sounds.subList(sounds, level.sounds.size());
        assertTrue(played.contains(ModSounds.BOMB_WHISTLE.getId().toString()), played.toString());
        assertTrue(played.contains(ModSounds.BOMB_EXPLOSION.getId().toString()), played.toString());
        assertTrue(played.contains("minecraft:entity.generic.explode"), "the barrel in the crater went off: " + played);
        // The shake message is found by looking up each mod packet's id in the channel's
        // message-type table and comparing the class.
        assertTrue(player.f_8906_.sent.stream().anyMatch(p -> p instanceof SimpleChannel.ModPacket message
                && ModNetworking.CHANNEL.messageTypes().get(message.id()) == ScreenShakeS2CPacket.class));
        // Air at y 64 and 62 under the impact but stone at y 59: the crater cuts through the floor
        // and stops above 59.
        assertTrue(level.m_8055_(new BlockPos(x, 64, 0)).m_60795_() && level.m_8055_(new BlockPos(x, 62, 0)).m_60795_(), "crater");
        assertTrue(level.m_8055_(new BlockPos(x, 59, 0)).m_60713_(Blocks.f_49999_), "below the crater");
        assertFalse(level.m_8055_(new BlockPos(x + 1, 64, 0)).m_60713_(ModBlocks.OIL_BARREL.get()), "barrel gone");
        assertFalse(level.m_8055_(new BlockPos(x + 5, 64, 0)).m_60713_(Blocks.f_49990_), "water evaporated");
        assertFalse(level.m_8055_(new BlockPos(x + 3, 65, 0)).m_60713_(Blocks.f_50058_), "glass broken");
        assertTrue(target.m_21223_() < 20.0F);
        // Keeps each lamp position where a SparkArcEntity within 20 along x stands; at least one
        // lamp must have one, and 60 ticks later none of those is still in its lit state.
        List<BlockPos> flickering = lamps.stream().filter(lamp -> near(SparkArcEntity.class, x, 20).stream()
                .anyMatch(arc -> arc.m_20183_().equals(lamp))).toList();
        assertFalse(flickering.isEmpty());
        host.tick(60);
        assertTrue(flickering.stream().noneMatch(lamp -> level.m_8055_(lamp).equals(lit)), "back to unpowered, unlit");
    }

    @Test
    void thrownBottleBreaksGlassAndPanesInItsPathAndShattersOnStone() {
        scene("EntGlass", 11000, 10);
        int x = sceneX;
        // Walls 5 wide and 4 high cross the throw at x + 3, x + 5 and x + 8, 20 blocks each; the
        // messages below read the first two as pane and glass.
        fill(Blocks.f_50185_, x + 3, 65, -2, x + 3, 68, 2);
        fill(Blocks.f_50058_, x + 5, 65, -2, x + 5, 68, 2);
        fill(Blocks.f_49999_, x + 8, 65, -2, x + 8, 68, 2);
        int sounds = level.sounds.size();
        MolotovCocktailEntity bottle = new MolotovCocktailEntity(level, player);
        // Not set lit, and thrown with 1.5 where the other direct throws use 1.
        bottle.m_37251_(player, 0.0F, -90.0F, 0.0F, 1.5F, 0.0F);
        level.m_7967_(bottle);
        for (int i = 0; i < 20 && bottle.m_6084_(); i++) {
            host.tick();
        }
        assertFalse(bottle.m_6084_());
        assertTrue(countOf(Blocks.f_50185_) < 20, "a pane broke");
        assertTrue(countOf(Blocks.f_50058_) < 20, "a glass block broke");
        // Floor of 21 × 21 = 441 stone plus the 20-block stone wall makes 461, so neither the
        // floor nor the wall lost a block.
        assertEquals(21 * 21 + 20, countOf(Blocks.f_49999_));
        List<MolotovFragmentEntity> fragments = near(MolotovFragmentEntity.class, x, 20);
        assertEquals(8, fragments.size());
        // All eight shards lie past x + 5 and are unlit: the bottle passed both walls and broke on
        // the stone.
        assertTrue(fragments.stream().allMatch(f -> f.m_20185_() > x + 5 && !f.isLit()), "unlit shards beyond the glass");
        // The sound is matched by its location string and must play at least twice after the saved
        // index.
        assertTrue(level.sounds.subList(sounds, level.sounds.size()).stream().filter(SoundEvents.f_11983_.m_11660_().toString()::equals).count() >= 2);
        assertTrue(player.f_8906_.sent.stream().anyMatch(p -> p instanceof ClientboundLevelParticlesPacket particles
                && particles.particle() instanceof ItemParticleOption shards && shards.m_123718_().m_150930_(ModItems.MOLOTOV_FRAGMENT.get())));
        host.tick(40);
        assertEquals(0, countOf(Blocks.f_50083_), "an unlit bottle sets no fire");
    }

    /**
     * Counts blocks of the given kind whose x lies within 100 of sceneX, over every stored block
     * of the level, with y and z unbounded.
     */
    private long countOf(Block block) {
        return level.blocks().entrySet().stream().filter(e -> Math.abs(e.getKey().m_123341_() - sceneX) < 100 && e.getValue().m_60713_(block)).count();
    }

    @Test
    void grenadesDeployOnlyAfterTouchingSomethingAndThen46TicksLaterEvenInTheAir() {
        // No scene: sceneX is set by hand for cleanUp, and the player stands at y 200 over no
        // floor, so both grenades fly through open air.
        sceneX = 11200;
        player = host.login("EntDeploy");
        player.m_6034_(sceneX + 0.5D, 200.0D, 0.5D);
        GasGrenadeEntity gas = new GasGrenadeEntity(level, player);
        gas.m_37251_(player, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
        level.m_7967_(gas);
        // A dummy 3 blocks along +x and one below the player, in the path of the smoke grenade
        // thrown with yaw -90; the gas grenade leaves with yaw 0 and hits nothing.
        Dummy target = dummy(sceneX + 3.5D, 199.0D, 0.5D);
        SmokeGrenadeEntity smoke = new SmokeGrenadeEntity(level, player);
        smoke.m_37251_(player, 0.0F, -90.0F, 0.0F, 1.0F, 0.0F);
        level.m_7967_(smoke);
        // Ticks until the dummy's health changes, at most 10 ticks; it must end at exactly 19, one
        // point from the grenade's hit.
        for (int i = 0; i < 10 && target.m_21223_() == 20.0F; i++) {
            host.tick();
        }
        assertEquals(19.0F, target.m_21223_());
        // 44 ticks after the hit, the smoke grenade has not deployed; the 45th tick deploys it
        // with no ground below.
        host.tick(44);
        assertFalse(smoke.isDeployed());
        host.tick();
        assertTrue(smoke.isDeployed());
        assertFalse(gas.hasTouchedGround() || gas.isDeployed());
    }

    @Test
    void blastDamageFallsOffWithDistanceAndIsStoppedByCover() {
        // No scene and no player: the dummies hang at y 100, and player stays null, so cleanUp
        // only clears around sceneX.
        sceneX = 11400;
        int x = sceneX;
        // A stone wall at x - 6, 7 high and 7 wide, lies between the blast at x + 0.5 and the
        // covered dummy at x - 9.5.
        fill(Blocks.f_49999_, x - 6, 97, -3, x - 6, 103, 3);
        Dummy near = dummy(x + 1.0D, 100.0D, 0.5D);
        Dummy mid = dummy(x + 8.5D, 100.0D, 0.5D);
        Dummy far = dummy(x + 15.5D, 100.0D, 0.5D);
        Dummy covered = dummy(x - 9.5D, 100.0D, 0.5D);
        // Positioned at x + 0.5, y 100 as the source passed to explode, and never added to the
        // level.
        Marker source = new Marker(EntityType.f_147036_, level);
        source.m_6034_(x + 0.5D, 100.0D, 0.5D);
        BombExplosion.explode(level, source, 20.0F, SoundEvents.f_11913_);
        // At 0.5 blocks from power 20, exactly half is lost: 20 - 20 / 2 = 10.
        assertEquals(20.0F - 20.0F / 2.0F, near.m_21223_(), 0.001F);
        // At 8 blocks, the loss lies between 10 × 0.22 = 2.2 and 2, leaving health between 17.8
        // and 18.
        assertTrue(mid.m_21223_() >= 20.0F - 20.0F / 2.0F * 0.22F && mid.m_21223_() <= 18.0F, "between the crater edge's 22% and the outer 2: " + mid.m_21223_());
        // At 15 blocks, and behind the wall 10 blocks out, nothing is lost.
        assertEquals(20.0F, far.m_21223_());
        assertEquals(20.0F, covered.m_21223_());
    }
}
