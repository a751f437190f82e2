/*
 * Checks worn gear on a hosted server: gas masks and their filters against gas poison, night
 * vision goggles switched, drained and recharged, a balaclava denying the name tag, and vest
 * plates that cut projectile damage. Key actions go through ModNetworking.sendToServer from the
 * in-process client, whose player must be the first one logged in, so those tests use loginClient.
 * Every player from login is kept in players and logged out after the test. Gear state is read
 * back from the same ItemStack objects that were equipped, so the asserts see every change the
 * handlers make to them.
 */
package net.evvolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import host.Host;
import net.evvolio.entity.projectile.SmokeGrenadeEntity;
import net.evvolio.event.GasMaskProtectionHandler;
import net.evvolio.item.curio.GasMaskItem;
import net.evvolio.item.curio.NightVisionGoggleItem;
import net.evvolio.network.ModNetworking;
import net.evvolio.network.packet.GasMaskRefillPacket;
import net.evvolio.network.packet.RechargeNightVisionGoggleC2SPacket;
import net.evvolio.network.packet.ToggleNightVisionGoggleC2SPacket;
import net.evvolio.registry.ModItems;
import net.evvolio.system.PlayerReviveManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.eventbus.api.Event;
import top.theillusivec4.curios.Curios;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

class GearTest {
    /**
     * JUnit makes a new test instance for each method by default, so this list holds only the
     * current test's players; a test that logs a player out itself must remove it first.
     */
    private final List<ServerPlayer> players = new ArrayList<>();

    /**
     * Runs even when the test fails, so a leftover client player cannot break the next loginClient
     * check.
     */
    @AfterEach
    void logOut() {
        players.forEach(TestGame.host()::logout);
    }

    private ServerPlayer login(String name, double x) {
        ServerPlayer player = TestGame.host().login(name);
        players.add(player);
        // All players share y 64 and z 6000.5 and differ by x, 10 blocks apart in these tests,
        // which keeps the 3-block drop searches from seeing another player's items.
        player.m_6034_(x, 64.0D, 6000.5D);
        return player;
    }

    /** The messages of the R and G keys come from the in-process client, whose player is the first one logged in. */
    private ServerPlayer loginClient(String name) {
        ServerPlayer player = login(name, 6000.5D);
        assertSame(player, TestGame.host().clientPlayer(), "another test left the client's player logged in");
        return player;
    }

    /**
     * Marks the player through the mod's handler and adds the effect at amplifier 1, both for the
     * same 1200 ticks.
     */
    private static void poisonByGas(ServerPlayer player) {
        GasMaskProtectionHandler.markGasPoison(player, 1200);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 1200, 1));
    }

    @Test
    void wornGasMaskKeepsGasPoisonOffWhileItsFilterDrains() {
        Host host = TestGame.host();
        ServerPlayer player = login("GearMask", 6010.5D);
        host.tick(20);
        ItemStack mask = new ItemStack(ModItems.GAS_MASK.get());
        assertTrue(Curios.inventory(player).equip("face", mask));
        poisonByGas(player);

        // One tick after poisoning, the effect is gone and the filter reads 990; 20 ticks later it
        // reads 980, 10 units per 20-tick step.
        host.tick();
        assertFalse(player.m_21023_(MobEffects.f_19614_));
        assertEquals(990, GasMaskItem.getFilter(mask));
        host.tick(20);
        assertEquals(980, GasMaskItem.getFilter(mask));

        // The last units drain to zero, not below, and an empty filter no longer protects.
        GasMaskItem.setFilter(mask, 5);
        host.tick(20);
        assertEquals(0, GasMaskItem.getFilter(mask));
        poisonByGas(player);
        host.tick();
        assertTrue(player.m_21023_(MobEffects.f_19614_));
    }

    @Test
    void reloadKeyRefillsTheWornMaskFromAFilterInHand() {
        ServerPlayer player = loginClient("GearReload");
        ItemStack mask = new ItemStack(ModItems.GAS_MASK.get());
        Curios.inventory(player).equip("face", mask);
        GasMaskItem.setFilter(mask, 300);

        // With no filter item in either hand, the refill packet changes nothing.
        ModNetworking.sendToServer(new GasMaskRefillPacket());
        assertEquals(300, GasMaskItem.getFilter(mask));

        // With two filters in the off hand, the first adds 500 (300 to 800) and is used up, and
        // the second tops up to the 1000 cap and is used up too, though only 200 were missing.
        ItemStack filters = new ItemStack(ModItems.GAS_FILTER.get(), 2);
        player.m_21008_(InteractionHand.OFF_HAND, filters);
        ModNetworking.sendToServer(new GasMaskRefillPacket());
        assertEquals(800, GasMaskItem.getFilter(mask));
        assertEquals(1, filters.m_41613_());
        ModNetworking.sendToServer(new GasMaskRefillPacket());
        assertEquals(1000, GasMaskItem.getFilter(mask));
        assertEquals(0, filters.m_41613_());

        // A full mask takes no filter.
        filters.m_41764_(1);
        ModNetworking.sendToServer(new GasMaskRefillPacket());
        assertEquals(1, filters.m_41613_());
    }

    @Test
    void nightVisionGogglesToggleGiveNightVisionDrainAndRecharge() {
        Host host = TestGame.host();
        ServerPlayer player = loginClient("GearGoggles");
        ItemStack goggles = new ItemStack(ModItems.NIGHT_VISION_GOGGLE.get());
        assertTrue(Curios.inventory(player).equip("eyes", goggles));

        // The toggle packet turns the goggles on at once; after 120 ticks the wearer has the
        // effect and energy reads 99.
        ModNetworking.sendToServer(new ToggleNightVisionGoggleC2SPacket());
        assertTrue(NightVisionGoggleItem.isActive(goggles));
        host.tick(120);
        assertTrue(player.m_21023_(MobEffects.f_19611_));
        assertEquals(99, NightVisionGoggleItem.getEnergy(goggles));
        // Toggling off removes the effect in the same call, without a tick.
        ModNetworking.sendToServer(new ToggleNightVisionGoggleC2SPacket());
        assertFalse(NightVisionGoggleItem.isActive(goggles));
        assertFalse(player.m_21023_(MobEffects.f_19611_));

        // Three batteries in the main hand: one recharge packet takes one and adds 25, from 50 to
        // 75.
        ItemStack batteries = new ItemStack(ModItems.AAA_BATTERY.get(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, batteries);
        NightVisionGoggleItem.setEnergy(goggles, 50);
        ModNetworking.sendToServer(new RechargeNightVisionGoggleC2SPacket());
        assertEquals(75, NightVisionGoggleItem.getEnergy(goggles));
        assertEquals(2, batteries.m_41613_());
    }

    @Test
    void goggleEnergyIsCappedAndEmptyGogglesStayOff() {
        Host host = TestGame.host();
        ServerPlayer player = loginClient("GearEnergy");
        ItemStack goggles = new ItemStack(ModItems.NIGHT_VISION_GOGGLE.get());
        Curios.inventory(player).equip("eyes", goggles);
        ItemStack batteries = new ItemStack(ModItems.AAA_BATTERY.get(), 3);
        // These batteries are in the off hand, and the recharge finds them there as well.
        player.m_21008_(InteractionHand.OFF_HAND, batteries);

        // From 90, a battery's 25 would give 115, but energy stops at 100; a second packet at full
        // leaves 2 batteries, so only the first used one.
        NightVisionGoggleItem.setEnergy(goggles, 90);
        ModNetworking.sendToServer(new RechargeNightVisionGoggleC2SPacket());
        assertEquals(100, NightVisionGoggleItem.getEnergy(goggles));
        ModNetworking.sendToServer(new RechargeNightVisionGoggleC2SPacket());
        assertEquals(2, batteries.m_41613_());

        NightVisionGoggleItem.setEnergy(goggles, 0);
        ModNetworking.sendToServer(new ToggleNightVisionGoggleC2SPacket());
        assertFalse(NightVisionGoggleItem.isActive(goggles));

        // Goggles that run dry while on switch themselves off.
        NightVisionGoggleItem.setEnergy(goggles, 1);
        // From 1 unit, 120 ticks switched on bring energy to 0, and the goggles end inactive.
        ModNetworking.sendToServer(new ToggleNightVisionGoggleC2SPacket());
        host.tick(120);
        assertEquals(0, NightVisionGoggleItem.getEnergy(goggles));
        assertFalse(NightVisionGoggleItem.isActive(goggles));
    }

    /**
     * Posts a RenderNameTagEvent on the Forge bus and returns the result the handlers left;
     * DEFAULT is what an event holds when no handler sets one.
     */
    private static Event.Result nameTag(ServerPlayer player) {
        RenderNameTagEvent event = new RenderNameTagEvent(player, player.m_7755_());
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult();
    }

    @Test
    void balaclavaHidesTheWearersNameTag() {
        ServerPlayer player = login("GearBalaclava", 6020.5D);
        // The balaclava is tried in the head slot, then only in the face curio slot after the head
        // slot is emptied, and it denies the tag in both.
        assertEquals(Event.Result.DEFAULT, nameTag(player));
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.BALACLAVA.get()));
        assertEquals(Event.Result.DENY, nameTag(player));
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        assertTrue(Curios.inventory(player).equip("face", new ItemStack(ModItems.BALACLAVA.get())));
        assertEquals(Event.Result.DENY, nameTag(player));
    }

    private static IDynamicStackHandler plateSlots(ServerPlayer player) {
        // Throws if the player has no plate handler at all; with the vest off, the handler is
        // still there but has zero slots.
        return Curios.inventory(player).getStacksHandler("plate").orElseThrow().getStacks();
    }

    /**
     * Builds a SmokeGrenadeEntity 1 block above and 3 toward -z, never adds it to the level, and
     * hurts the player with a damage source built from it; returns whether the hurt call took
     * effect.
     */
    private static boolean shoot(ServerPlayer player, float amount) {
        SmokeGrenadeEntity projectile = new SmokeGrenadeEntity(player.m_9236_(), player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_() - 3.0D);
        return player.m_6469_(player.m_9236_().m_269111_().m_269390_(projectile, null), amount);
    }

    private static int droppedPlates(ServerPlayer player) {
        // Counts tier-1 plate item entities within 3 blocks of the player.
        List<ItemEntity> drops = player.m_284548_().entities().stream()
                .filter(e -> e instanceof ItemEntity item && item.m_32055_().m_150930_(ModItems.ARMOR_PLATE_TIER_1.get())
                        && e.m_20182_().m_82554_(player.m_20182_()) < 3.0D)
                .map(ItemEntity.class::cast).toList();
        return drops.size();
    }

    private static void clearDrops(ServerPlayer player) {
        // Removes every item entity within 3 blocks, so the next droppedPlates count starts from
        // zero.
        player.m_284548_().entities().stream().filter(e -> e instanceof ItemEntity && e.m_20182_().m_82554_(player.m_20182_()) < 3.0D)
                .forEach(Entity::m_146870_);
    }

    @Test
    void civilVestCarriesPlatesThatStopProjectilesAndDropWhenItBreaks() {
        Host host = TestGame.host();
        ServerPlayer player = login("GearVest", 6030.5D);
        ItemStack vest = new ItemStack(ModItems.CIVIL_VEST.get());
        player.m_8061_(EquipmentSlot.CHEST, vest);
        host.tick();
        // The vest's two plate slots appear one tick after it is worn, and another tick follows
        // equipping the plates before the first hit.
        assertEquals(2, plateSlots(player).getSlots());
        assertTrue(Curios.inventory(player).equip("plate", new ItemStack(ModItems.ARMOR_PLATE_TIER_1.get())));
        assertTrue(Curios.inventory(player).equip("plate", new ItemStack(ModItems.ARMOR_PLATE_TIER_1.get())));
        host.tick();

        // Two plates at 0.15 each cut the 10-point hit by 30%, so 7 is taken and health goes from
        // 20 to 13; the slot-0 plate takes 10 damage and the vest takes 1.
        assertTrue(shoot(player, 10.0F));
        assertEquals(13.0F, player.m_21223_());
        assertEquals(10, plateSlots(player).getStackInSlot(0).m_41773_());
        assertEquals(1, vest.m_41773_());

        // Off comes the vest with its plates; on again, they are back in the slots.
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        host.tick();
        // Zero slots with the vest off; reading back the slot-1 plate with its 10 damage shows the
        // vest kept its plates.
        assertEquals(0, plateSlots(player).getSlots());
        player.m_8061_(EquipmentSlot.CHEST, vest);
        host.tick();
        assertEquals(10, plateSlots(player).getStackInSlot(1).m_41773_());

        // A vest on its last point sheds its plates on the next hit and breaks.
        player.m_21153_(20.0F);
        // One below its maximum damage, and 20 ticks before the hit; the hit lands in full, 20 -
        // 10 = 10, as the plates are shed.
        vest.m_41721_(vest.m_41776_() - 1);
        host.tick(20);
        assertTrue(shoot(player, 10.0F));
        assertEquals(10.0F, player.m_21223_());
        assertTrue(player.m_6844_(EquipmentSlot.CHEST).m_41619_());
        host.tick();
        // Both plates lie on the ground after one more tick, and the slots are gone.
        assertEquals(2, droppedPlates(player));
        assertEquals(0, plateSlots(player).getSlots());
        clearDrops(player);

        // A vest destroyed in use drops its plates.
        ItemStack second = new ItemStack(ModItems.CIVIL_VEST.get());
        player.m_8061_(EquipmentSlot.CHEST, second);
        host.tick();
        Curios.inventory(player).equip("plate", new ItemStack(ModItems.ARMOR_PLATE_TIER_1.get()));
        host.tick();
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        // The vest is off before the event is posted, and its plate drops at once, with no tick in
        // between.
        MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(player, second, InteractionHand.MAIN_HAND));
        assertEquals(1, droppedPlates(player));
        clearDrops(player);

        // A projectile wears the vest to its last point, and another hit breaks it right after:
        // the equipment change drops the plates.
        ItemStack third = new ItemStack(ModItems.CIVIL_VEST.get());
        player.m_8061_(EquipmentSlot.CHEST, third);
        host.tick();
        Curios.inventory(player).equip("plate", new ItemStack(ModItems.ARMOR_PLATE_TIER_1.get()));
        // Two below the maximum: the 4-point projectile hit brings it to one below, then f_19802_
        // is zeroed so the second, non-projectile hit lands without a 20-tick wait and breaks the
        // vest.
        third.m_41721_(third.m_41776_() - 2);
        player.m_21153_(20.0F);
        host.tick(20);
        assertTrue(shoot(player, 4.0F));
        host.tick();
        player.f_19802_ = 0;
        assertTrue(player.m_6469_(player.m_9236_().m_269111_().m_269264_(), 4.0F));
        assertTrue(player.m_6844_(EquipmentSlot.CHEST).m_41619_());
        host.tick();
        assertEquals(1, droppedPlates(player));
        clearDrops(player);

        // Logged in again in its vest, the wearer gets the slots back with the vest's plates.
        ItemStack fourth = new ItemStack(ModItems.CIVIL_VEST.get());
        player.m_8061_(EquipmentSlot.CHEST, fourth);
        host.tick();
        Curios.inventory(player).equip("plate", new ItemStack(ModItems.ARMOR_PLATE_TIER_1.get()));
        host.tick();
        // Removed from players before the manual logout so logOut does not log this player out
        // again; the new login is added back.
        players.remove(player);
        host.logout(player);
        player = login("GearVest", 6030.5D);
        // The same fourth stack on the new login restores two slots with the plate in slot 0, so
        // the plates travel with the vest stack.
        player.m_8061_(EquipmentSlot.CHEST, fourth);
        host.tick();
        assertEquals(2, plateSlots(player).getSlots());
        assertTrue(plateSlots(player).getStackInSlot(0).m_150930_(ModItems.ARMOR_PLATE_TIER_1.get()));
    }

    @Test
    void plateReductionIsCappedOnlyProjectilesAreReducedAndWornPlatesBreak() {
        Host host = TestGame.host();
        ServerPlayer player = login("GearPlates", 6040.5D);
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.CIVIL_VEST.get()));
        host.tick();
        // Five more plate slots from elsewhere: seven plates at 0.15 would take more than the whole hit.
        Curios.inventory(player).addTransientSlotModifier("plate", UUID.randomUUID(), "extra", 5, AttributeModifier.Operation.ADDITION);
        for (int i = 0; i < 7; i++) {
            Curios.inventory(player).equip("plate", new ItemStack(ModItems.ARMOR_PLATE_TIER_1.get()));
        }
        // Slot 6 starts at 245 damage, so the 10 more that the next hit gives each plate breaks
        // it.
        plateSlots(player).getStackInSlot(6).m_41721_(245);
        host.tick();

        // Seven plates would cut 105%, but the cut is capped: 19 left means 1 of 10 taken, a 90%
        // cap.
        assertTrue(shoot(player, 10.0F));
        assertEquals(19.0F, player.m_21223_());
        assertTrue(plateSlots(player).getStackInSlot(6).m_41619_());
        assertEquals(10, plateSlots(player).getStackInSlot(0).m_41773_());

        host.tick(20);
        // A non-projectile hit is not reduced, 19 - 10 = 9, and the slot-0 plate stays at 10
        // damage.
        assertTrue(player.m_6469_(player.m_9236_().m_269111_().m_269264_(), 10.0F));
        assertEquals(9.0F, player.m_21223_());
        assertEquals(10, plateSlots(player).getStackInSlot(0).m_41773_());

        // A hit larger than the wearer's health that the plates bring below it does not down it.
        host.tick(20);
        // Six plates remain, 6 × 0.15 = 0.9, so the 20-point hit becomes 2 and health goes from 9
        // to 7.
        assertTrue(shoot(player, 20.0F));
        assertFalse(PlayerReviveManager.isDowned(player));
        assertEquals(7.0F, player.m_21223_());
    }
}
