/*
 * Exercises broken legs, bleeding and the items that treat them on the shared test host. A static
 * listener records every hurt event into HURTS, and hurts() filters it by player and damage type.
 * Players stand on 12-block stone rows at separate x values along z 3100, and fall() and walk()
 * move them directly. Item tests start use through the game-mode object, run ticks, and read the
 * overlay bytes sent to the player through ReviveTest.sent. logOut signs players out, overwrites
 * their rows with f_50016_, clears HURTS and turns the broken-leg setting back on, so each test
 * starts from that state.
 */
package net.evvolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.evvolio.config.ServerSettingsConfig;
import net.evvolio.network.packet.LootingOverlayS2CPacket;
import net.evvolio.registry.ModDamageTypes;
import net.evvolio.registry.ModEffects;
import net.evvolio.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;

class MedicineTest {
    static final Host host = TestGame.host();
    /** Every hurt that went through, as the last listener sees it. */
    static final List<LivingHurtEvent> HURTS = new ArrayList<>();
    /**
     * Shared z of every row. Each test logs in at its own x (6000, 6100, …), 100 apart, so rows of
     * 12 never overlap.
     */
    static final int Z = 3100;
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * x of each row placed during the test, kept so logOut can overwrite them again.
     */
    private final List<Integer> rows = new ArrayList<>();

    static {
        // The false argument leaves cancelled hurts out, so HURTS only holds hurts that went
        // through.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingHurtEvent.class, HURTS::add);
    }

    /** A player without the client (its messages stay readable) on a stone row of 12 blocks at x. */
    ServerPlayer login(String name, int x) {
        // The row is placed before login, so the player has ground under it from the first tick.
        row(x, Blocks.f_49999_);
        rows.add(x);
        ServerPlayer player = host.server.m_6846_().login(name);
        player.m_6034_(x + 0.5D, 64.0D, Z + 0.5D);
        // fall sets m_6853_ back to false before each drop.
        player.m_6853_(true);
        players.add(player);
        return player;
    }

    @AfterEach
    void logOut() {
        players.forEach(host::logout);
        rows.forEach(x -> row(x, Blocks.f_50016_));
        HURTS.clear();
        // One test turns the system off by command, so it is turned back on for the next test.
        ServerSettingsConfig.setBrokenLegSystem(true);
    }

    static void row(int x, Block block) {
        for (int i = 0; i < 12; i++) {
            // The row lies at y 63, directly under players standing at y 64.
            host.server.m_129783_().m_7731_(new BlockPos(x + i, 63, Z), block.m_49966_(), 3);
        }
    }

    /** The hurts a player took of one damage type, as amounts. */
    static List<Float> hurts(ServerPlayer player, ResourceKey<DamageType> type) {
        return HURTS.stream().filter(hurt -> hurt.getEntity() == player && hurt.getSource().m_276093_(type))
                .map(LivingHurtEvent::getAmount).toList();
    }

    static List<Integer> overlays(ServerPlayer player) {
        // Each LootingOverlayS2CPacket sent to the player is read as a single unsigned byte, the
        // value compared against COMPLETE and CANCEL.
        return ReviveTest.sent(player, LootingOverlayS2CPacket.class).stream().map(buf -> (int) buf.readUnsignedByte()).toList();
    }

    /** Drops the player from the given height onto the row, one block a move. */
    static void fall(ServerPlayer player, int height) {
        // The player is lifted height blocks above 64 and moved down one block per move until
        // m_20096_ turns true. A height of 7 starts at y 71. The loop relies on the row to stop
        // it.
        player.m_6034_(player.m_20185_(), 64.0D + height, player.m_20189_());
        player.m_6853_(false);
        while (!player.m_20096_()) {
            player.m_6478_(MoverType.SELF, new Vec3(0.0D, -1.0D, 0.0D));
        }
    }

    /** Walks along the row, as the client moves the player each tick. */
    static void walk(ServerPlayer player, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Each tick moves 0.1 along x with a small downward part, so 12 ticks cover about 1.2
            // blocks and stay on the row.
            player.m_6478_(MoverType.SELF, new Vec3(0.1D, -0.08D, 0.0D));
            host.tick();
        }
    }

    static MobEffectInstance brokenLeg(ServerPlayer player) {
        return player.m_21124_(ModEffects.BROKEN_LEG.get());
    }

    @Test
    void longFallsBreakALegThatHurtsOnJumpingAndWalking() {
        ServerPlayer ivy = login("Ivy", 6000);
        // A 7-block fall gives amplifier 0 with an endless duration (m_267577_). After 11 ticks,
        // m_6135_ produces one 2.0 broken-bone hurt.
        fall(ivy, 7);
        assertEquals(0, brokenLeg(ivy).m_19564_());
        assertTrue(brokenLeg(ivy).m_267577_());
        host.tick(11);
        ivy.m_6135_();
        assertEquals(List.of(2.0F), hurts(ivy, ModDamageTypes.BROKEN_BONE));

        ivy.m_21153_(20.0F);
        // A 15-block fall gives amplifier 1. Walking for 12 ticks then adds two more 2.0 hurts.
        fall(ivy, 15);
        assertEquals(1, brokenLeg(ivy).m_19564_());
        host.tick(11);
        walk(ivy, 12);
        assertEquals(List.of(2.0F, 2.0F, 2.0F), hurts(ivy, ModDamageTypes.BROKEN_BONE));
        ivy.m_21153_(20.0F);
        // Standing 20 ticks inside f_49990_ adds a 6.0 broken-bone hurt.
        host.server.m_129783_().m_7731_(ivy.m_20183_(), Blocks.f_49990_.m_49966_(), 3);
        host.tick(20);
        host.server.m_129783_().m_7731_(ivy.m_20183_(), Blocks.f_50016_.m_49966_(), 3);
        assertEquals(List.of(2.0F, 2.0F, 2.0F, 6.0F), hurts(ivy, ModDamageTypes.BROKEN_BONE));
        ivy.m_21195_(ModEffects.BROKEN_LEG.get());
    }

    @Test
    void fallsBelowSevenBlocksOrWithTheSystemOffBreakNothingAndALevelOneLegWalksFreely() {
        ServerPlayer kit = login("Kit", 6100);
        // A 6-block fall breaks nothing.
        fall(kit, 6);
        assertNull(brokenLeg(kit));
        fall(kit, 7);
        host.tick(11);
        walk(kit, 12);
        // After a 7-block fall, 12 ticks of walking cause no broken-bone hurt.
        assertEquals(List.of(), hurts(kit, ModDamageTypes.BROKEN_BONE));
        kit.m_21153_(20.0F);
        // A second 7-block fall while the first effect remains gives amplifier 1.
        fall(kit, 7);
        assertEquals(1, brokenLeg(kit).m_19564_());
        kit.m_21195_(ModEffects.BROKEN_LEG.get());

        host.run("evvolio config server broken-leg-system off");
        kit.m_21153_(20.0F);
        fall(kit, 15);
        assertNull(brokenLeg(kit));
        // With the system off, a 15-block fall leaves no effect and health at 8.0, i.e. 20 minus
        // 12.
        assertEquals(8.0F, kit.m_21223_());
    }

    @Test
    void bleedingHurtsEachSecondAndTheKitchenKnifeCausesIt() {
        ServerPlayer lou = login("Lou", 6200);
        // Amplifier 1 for 40 ticks yields two 2.0 hurts, one per 20 ticks, and then the effect is
        // gone.
        lou.m_7292_(new MobEffectInstance(ModEffects.BLEEDING.get(), 40, 1));
        host.tick(40);
        assertEquals(List.of(2.0F, 2.0F), hurts(lou, ModDamageTypes.BLEEDING));
        assertFalse(lou.m_21023_(ModEffects.BLEEDING.get()));

        ServerPlayer jay = login("Jay", 6200);
        int bled = 0;
        // Before each of 200 hits, health is restored and f_19802_ is zeroed so every attack
        // lands. m_21195_ both counts a bleed and removes it for the next hit. The accepted range
        // of 21 to 79 is a band around a chance per hit.
        for (int i = 0; i < 200; i++) {
            jay.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.KITCHEN_KNIFE.get()));
            lou.m_21153_(20.0F);
            lou.f_19802_ = 0;
            assertTrue(jay.f_8941_.attack(lou));
            if (lou.m_21195_(ModEffects.BLEEDING.get())) {
                bled++;
            }
        }
        assertTrue(bled > 20 && bled < 80, bled + " of 200 hits bled");
    }

    @Test
    void aBandageUsedFor80TicksStopsBleeding() {
        ServerPlayer max = login("Max", 6300);
        max.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BANDAGE.get(), 2));
        max.m_7292_(new MobEffectInstance(ModEffects.BLEEDING.get(), 400, 0));

        max.f_8941_.useItem(InteractionHand.MAIN_HAND);
        // At 79 ticks the item is still in use with "Bandaging..." shown. The 80th tick completes
        // it.
        host.tick(79);
        assertTrue(max.m_6117_());
        assertEquals("Bandaging...", max.actionBar.get(max.actionBar.size() - 1).getString());
        host.tick();

        assertFalse(max.m_21023_(ModEffects.BLEEDING.get()));
        // Completion removes bleeding, applies f_19605_ for 600 ticks, uses one bandage and starts
        // its cooldown. 82 overlay bytes are sent, the last (index 81) being COMPLETE.
        assertEquals(600, max.m_21124_(MobEffects.f_19605_).m_19557_());
        assertEquals(1, max.m_21205_().m_41613_());
        assertTrue(max.m_36335_().m_41519_(ModItems.BANDAGE.get()));
        List<Integer> overlays = overlays(max);
        assertEquals(82, overlays.size());
        assertEquals(LootingOverlayS2CPacket.COMPLETE, overlays.get(81));
    }

    @Test
    void aSplintUsedForSixSecondsTimesTheBrokenLeg() {
        ServerPlayer ned = login("Ned", 6400);
        ned.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SPLINT.get(), 2));
        // Duration -1 gives an endless amplifier-1 leg, still endless at 119 ticks of use.
        ned.m_7292_(new MobEffectInstance(ModEffects.BROKEN_LEG.get(), -1, 1));

        ned.f_8941_.useItem(InteractionHand.MAIN_HAND);
        host.tick(119);
        assertTrue(brokenLeg(ned).m_267577_());
        assertEquals("Applying splint...", ned.actionBar.get(ned.actionBar.size() - 1).getString());
        host.tick();

        // At tick 120 the leg turns into a 1200-tick effect at the same amplifier, and overlay
        // index 121 reads COMPLETE.
        assertEquals(1200, brokenLeg(ned).m_19557_());
        assertEquals(1, brokenLeg(ned).m_19564_());
        assertEquals(1, ned.m_21205_().m_41613_());
        assertEquals(LootingOverlayS2CPacket.COMPLETE, overlays(ned).get(121));
        ned.m_21195_(ModEffects.BROKEN_LEG.get());
    }

    @Test
    void anEarlyReleaseCancelsAndMedicineWithoutItsInjuryIsStillUsedUp() {
        ServerPlayer oda = login("Oda", 6500);
        oda.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BANDAGE.get(), 2));
        oda.m_7292_(new MobEffectInstance(ModEffects.BLEEDING.get(), 400, 0));
        oda.f_8941_.useItem(InteractionHand.MAIN_HAND);
        host.tick(40);
        // Releasing at 40 ticks keeps bleeding and both bandages, and overlay index 41 reads
        // CANCEL.
        oda.f_8941_.releaseUsingItem();
        host.tick(60);
        assertTrue(oda.m_21023_(ModEffects.BLEEDING.get()));
        assertEquals(2, oda.m_21205_().m_41613_());
        assertEquals(LootingOverlayS2CPacket.CANCEL, overlays(oda).get(41));

        oda.m_21195_(ModEffects.BLEEDING.get());
        // Without bleeding, 80 ticks still apply f_19605_ and use a bandage.
        oda.f_8941_.useItem(InteractionHand.MAIN_HAND);
        host.tick(80);
        assertTrue(oda.m_21023_(MobEffects.f_19605_));
        assertEquals(1, oda.m_21205_().m_41613_());

        oda.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SPLINT.get(), 2));
        oda.m_7292_(new MobEffectInstance(ModEffects.BROKEN_LEG.get(), -1, 0));
        oda.f_8941_.useItem(InteractionHand.MAIN_HAND);
        host.tick(120);
        // An amplifier-0 leg becomes 600 ticks, half of amplifier 1's 1200.
        assertEquals(600, brokenLeg(oda).m_19557_());
        oda.m_21195_(ModEffects.BROKEN_LEG.get());
        // After the 200-tick wait, a splint used with no broken leg adds no effect and still
        // empties the stack.
        host.tick(200);
        oda.f_8941_.useItem(InteractionHand.MAIN_HAND);
        host.tick(120);
        assertNull(brokenLeg(oda));
        assertTrue(oda.m_21205_().m_41619_());
    }
}
