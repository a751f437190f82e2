/*
 * Drives the player revive system end to end on the shared test host. A lethal hit downs a player
 * instead of killing, and the countdown then kills. A sneaking player looking at the downed one
 * revives it by holding use, and the revive item lets a downed player revive itself. Further tests
 * check what a downed player is barred from, the kill effect, the one-time join message, and how
 * values read from the settings file are clamped or fall back. Each test logs its players in at
 * its own x (5000 to 5900, z 3000), and the @AfterEach method undoes downed states and settings
 * because the host and the settings persist from test to test.
 */
package net.evvolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.blaze3d.platform.InputConstants;
import host.Host;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.evvolio.client.revive_system.ClientReviveState;
import net.evvolio.config.ServerSettingsConfig;
import net.evvolio.network.ModNetworking;
import net.evvolio.network.SyncDownedPlayerS2CPacket;
import net.evvolio.network.SyncRescueStatusS2CPacket;
import net.evvolio.registry.ModItems;
import net.evvolio.registry.ModParticles;
import net.evvolio.system.PlayerReviveManager;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.ArrowNockEvent;
import net.minecraftforge.network.simple.SimpleChannel;

class ReviveTest {
    /**
     * The one host of the run, shared with every other test class.
     */
    static final Host host = TestGame.host();
    static final Path SETTINGS = TestGame.GAME_DIR.resolve("config/evvolio/server_settings.json");
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Logs a player in at its own spot far from other tests; with a client, it is the client's player if the client is free. */
    ServerPlayer login(String name, boolean client, double x) {
        ServerPlayer player = client ? host.login(name) : host.server.m_6846_().login(name);
        // All tests share y 64 and z 3000; only x differs, so scenes from different tests stay 100
        // blocks apart.
        player.m_6034_(x, 64.0D, 3000.0D);
        players.add(player);
        return player;
    }

    @AfterEach
    void logOutAndRestoreTheSettings() {
        // Runs after every test, failed ones included, so the next test starts with no held keys,
        // the default settings and none of this test's players.
        InputConstants.HELD.clear();
        ServerSettingsConfig.setPlayerReviveSystem(true);
        ServerSettingsConfig.setReviveCountdownSeconds(90);
        ServerSettingsConfig.setKillEffect("none");
        ServerSettingsConfig.setReviveItem("evvolio:self_revive_stick");
        for (ServerPlayer player : players) {
            // A player is revived before logout because logging out while downed kills the player
            // and marks a final death, as the fight test shows.
            if (PlayerReviveManager.isDowned(player)) {
                PlayerReviveManager.revive(player);
            }
            if (player.m_21224_()) {
                host.server.m_6846_().respawn(player);
            }
            host.logout(player);
        }
    }

    /** Sets one value in the settings file by hand, as an admin edits it. */
    static void editSettings(String key, JsonPrimitive value) throws Exception {
        // Reads, changes and rewrites the whole JSON object, so other keys keep the values they
        // had.
        JsonObject settings = JsonParser.parseString(Files.readString(SETTINGS)).getAsJsonObject();
        settings.add(key, value);
        Files.writeString(SETTINGS, settings.toString());
    }

    void logout(ServerPlayer player) {
        // The player is taken off the list first, so the @AfterEach method does not log it out a
        // second time.
        players.remove(player);
        host.logout(player);
    }

    /** The payloads of the channel's messages of one type that were sent to a player and not read by a client. */
    static List<FriendlyByteBuf> sent(ServerPlayer player, Class<?> type) {
        List<FriendlyByteBuf> payloads = new ArrayList<>();
        // The message id is looked up in the channel's messageTypes to match the wanted class. A
        // payload with no readable bytes is skipped because it was already read, by a client or by
        // an earlier downedState call.
        player.f_8906_.sent.forEach(packet -> {
            if (packet instanceof SimpleChannel.ModPacket mod && ModNetworking.CHANNEL.messageTypes().get(mod.id()) == type
                    && mod.payload().readableBytes() > 0) {
                payloads.add(mod.payload());
            }
        });
        return payloads;
    }

    /** The downed state a player's client was last told: on the client itself, or as recorded for a player without the client. */
    static String downedState(ServerPlayer player) {
        // The client's own player gets its sync payloads read by the client, so sent() would skip
        // them and the client state is read instead.
        if (player == host.clientPlayer()) {
            return ClientReviveState.isDowned() + " " + ClientReviveState.getSecondsLeft() + " " + ClientReviveState.getStatusText();
        }
        List<FriendlyByteBuf> payloads = sent(player, SyncDownedPlayerS2CPacket.class);
        FriendlyByteBuf last = payloads.get(payloads.size() - 1);
        // Fields are read in packet order: downed flag, seconds left, status text. "true 10 " thus
        // means downed, 10 seconds left and an empty text. Reading uses up the payload, so each
        // call sees the newest payload not yet read.
        return last.readBoolean() + " " + last.readInt() + " " + last.m_130277_();
    }

    static void hurt(ServerPlayer player, float amount) {
        // 30 damage is more than the 20 health a fresh player has, so each call with 30.0F is
        // lethal.
        player.m_6469_(player.m_269291_().m_269264_(), amount);
    }

    @Test
    void aLethalHitDownsThePlayerAndTheCountdownKills() {
        host.run("evvolio config server revive-countdown 10");
        ServerPlayer rhea = login("Rhea", true, 5000);
        EntitiesTest.Dummy zombie = EntitiesTest.dummy(host.server.m_129783_(), 5003.0D, 64.0D, 3000.0D);
        zombie.m_6710_(rhea);
        hurt(rhea, 30.0F);

        // The dummy, given Rhea through m_6710_ before the hit, must return null from m_5448_
        // after it, and again after m_6710_ is called anew while she is downed.
        assertEquals(null, zombie.m_5448_());
        zombie.m_6710_(rhea);
        assertEquals(null, zombie.m_5448_());
        zombie.m_146870_();

        assertTrue(PlayerReviveManager.isDowned(rhea));
        assertFalse(rhea.isDead());
        // The lethal hit leaves 8.0 health instead of killing. The status text starts empty, hence
        // the trailing space in "true 10 ".
        assertEquals(8.0F, rhea.m_21223_());
        assertEquals(Pose.SWIMMING, rhea.m_20089_());
        assertEquals("true 10 ", downedState(rhea));

        // Moving the downed player one block east is undone within the next 100 ticks: x reads
        // 5000 again, so a downed player is held at its spot.
        rhea.m_6034_(5001.0D, 64.0D, 3000.0D);
        // 100 ticks at 20 a second use up 5 of the 10 seconds, leaving 5 both in the last sync and
        // in the manager.
        host.tick(100);
        assertEquals(5000.0D, rhea.m_20185_());
        assertEquals("true 5 ", downedState(rhea));
        assertEquals(5, PlayerReviveManager.getSecondsLeft(rhea));
        // 99 more ticks make 199 in all, one short of the 200 that 10 seconds take; the next tick
        // ends the countdown in death and clears the downed state.
        host.tick(99);
        assertTrue(PlayerReviveManager.isDowned(rhea));
        host.tick();
        assertTrue(rhea.isDead());
        assertFalse(PlayerReviveManager.isDowned(rhea));
        assertTrue(downedState(rhea).startsWith("false"));
    }

    /** The reviver stands two blocks south of the target, facing it, and sneaks. */
    static void faceToRevive(ServerPlayer reviver, ServerPlayer target) {
        // Only z changes, by 2.0, which keeps the reviver inside the reach that the 3.5-block case
        // in the no-revive test falls outside.
        reviver.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_() + 2.0D);
        reviver.m_146922_(180.0F);
        reviver.m_20260_(true);
    }

    /** Ticks while the reviver right-clicks the target every 10 ticks, as a held use key repeats. */
    static void holdRevive(ServerPlayer reviver, ServerPlayer target, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Clicks on ticks 0, 10, 20 and so on; 45 ticks thus give 5 clicks, at 0 to 40, and
            // each click must return SUCCESS.
            if (i % 10 == 0) {
                assertEquals(InteractionResult.SUCCESS, reviver.f_8941_.interactOn(target, InteractionHand.MAIN_HAND));
            }
            host.tick();
        }
    }

    @Test
    void aSneakingPlayerRevivesADownedOneIn90Ticks() {
        ServerPlayer rhea = login("Rhea", true, 5100);
        ServerPlayer rex = login("Rex", false, 5100);
        hurt(rhea, 30.0F);
        faceToRevive(rex, rhea);

        holdRevive(rex, rhea, 45);
        assertTrue(downedState(rhea).contains("Getting rescued by Rex"), downedState(rhea));
        List<FriendlyByteBuf> status = sent(rex, SyncRescueStatusS2CPacket.class);
        assertEquals(".. Rescueing Rhea ..", status.get(status.size() - 1).m_130277_());
        // 45 + 44 = 89 ticks of holding leave her downed; the 90th tick completes the revive.
        holdRevive(rex, rhea, 44);
        assertTrue(PlayerReviveManager.isDowned(rhea));
        holdRevive(rex, rhea, 1);

        assertFalse(PlayerReviveManager.isDowned(rhea));
        assertEquals(8.0F, rhea.m_21223_());
        assertTrue(rhea.m_21023_(MobEffects.f_19613_));
        assertEquals(Pose.STANDING, rhea.m_20089_());
        assertTrue(downedState(rhea).startsWith("false"));

        // Downed and revived again, then logged in anew with her own tick count starting over:
        // a death that no lethal hit came before still downs her.
        host.tick(20);
        hurt(rhea, 30.0F);
        host.run("evvolio admin revive Rhea");
        logout(rhea);
        rhea = login("Rhea", false, 5100);
        host.tick(2);
        // m_6667_ is called directly, with no hit before it, on a player whose tick count started
        // over at this login.
        rhea.m_6667_(rhea.m_269291_().m_269264_());
        assertTrue(PlayerReviveManager.isDowned(rhea));
    }

    @Test
    void aDownedPlayerRevivesItselfWithTheReviveItem() throws Exception {
        // A revive item in the file that names no item falls back to the self-revive stick.
        editSettings("reviveItem", new JsonPrimitive("evvolio:no_such_item"));
        ServerPlayer rhea = login("Rhea", true, 5200);
        rhea.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SELF_REVIVE_STICK.get(), 2));
        hurt(rhea, 30.0F);

        // The self-revive takes 90 ticks: after 89 she is still downed with a "Rescuing" status,
        // and the 90th tick revives her.
        assertEquals(InteractionResult.SUCCESS, rhea.f_8941_.useItem(InteractionHand.MAIN_HAND));
        host.tick(89);
        assertTrue(PlayerReviveManager.isDowned(rhea));
        assertTrue(downedState(rhea).contains("Rescuing"), downedState(rhea));
        host.tick();

        assertFalse(PlayerReviveManager.isDowned(rhea));
        assertEquals(8.0F, rhea.m_21223_());
        // The stack of 2 given before the hit ends at 1: one stick is spent per self-revive
        // outside creative.
        assertEquals(1, rhea.m_21205_().m_41613_());
    }

    @Test
    void holdingTheInventoryKeyGivesUpUnlessSomeoneRevives() {
        // Frees the client, so that Rhea, logged in next with client set to true, becomes the
        // client's player and the held key reaches her.
        if (host.clientPlayer() != null) {
            host.logout(host.clientPlayer());
        }
        ServerPlayer rhea = login("Rhea", true, 5300);
        ServerPlayer rex = login("Rex", false, 5300);
        // The key stays held for the whole test; the @AfterEach method clears HELD.
        InputConstants.HELD.add(Minecraft.m_91087_().f_91066_.f_92092_.getKey().m_84873_());

        hurt(rhea, 30.0F);
        host.tick(40);
        faceToRevive(rex, rhea);
        // Rex's 90-tick revive, started 40 ticks into the hold, ends at tick 130, yet she is
        // neither dead nor downed. An ongoing revive thus stops the give-up, which would otherwise
        // have killed her at tick 90.
        holdRevive(rex, rhea, 90);
        assertFalse(rhea.isDead());
        assertFalse(PlayerReviveManager.isDowned(rhea));

        hurt(rhea, 30.0F);
        // With the key still held and no reviver, 90 ticks kill her; the 90-second countdown
        // itself would need 1800 ticks.
        host.tick(89);
        assertTrue(PlayerReviveManager.isDowned(rhea));
        host.tick();
        assertTrue(rhea.isDead());
    }

    @Test
    void aDownedPlayerCannotFightBreakUseJumpOrShoot() {
        ServerPlayer rex = login("Rex", false, 5400);
        ServerPlayer rhea = login("Rhea", false, 5400);
        BlockPos pos = BlockPos.m_274561_(5401, 64, 3000);
        host.server.m_129783_().m_7731_(pos, Blocks.f_49999_.m_49966_(), 3);
        rex.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BANDAGE.get()));
        hurt(rex, 30.0F);

        // Each blocked action returns false or FAIL and leaves the world as it was: Rhea keeps her
        // full 20 health and the block stays in place.
        assertFalse(rex.f_8941_.attack(rhea));
        assertEquals(20.0F, rhea.m_21223_());
        assertFalse(rex.f_8941_.destroyBlock(pos));
        assertEquals(Blocks.f_49999_, host.server.m_129783_().m_8055_(pos).m_60734_());
        host.server.m_129783_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        assertEquals(InteractionResult.FAIL, rex.f_8941_.useItem(InteractionHand.MAIN_HAND));
        assertFalse(rex.m_6117_());
        rex.m_6135_();
        // After m_6135_ the y part of m_20184_ must not be above 0, so no upward push is given.
        assertTrue(rex.m_20184_().f_82480_ <= 0.0D);
        ItemStack bow = new ItemStack(Items.f_42398_);
        ArrowNockEvent nock = new ArrowNockEvent(rex, bow, InteractionHand.MAIN_HAND, rex.m_9236_(), true);
        // Forge's post returns true when a listener canceled the event, so both bow events must be
        // canceled, and the nock one also needs a FAIL action.
        assertTrue(MinecraftForge.EVENT_BUS.post(nock));
        assertEquals(InteractionResult.FAIL, nock.getAction().m_19089_());
        assertTrue(MinecraftForge.EVENT_BUS.post(new ArrowLooseEvent(rex, bow, rex.m_9236_(), 20, true)));

        host.tick(2);
        // A second lethal hit on a downed player kills outright and marks a final death, and
        // respawning clears that mark.
        hurt(rex, 30.0F);
        assertTrue(rex.isDead());
        assertTrue(PlayerReviveManager.isFinalDeath(rex));
        host.server.m_6846_().respawn(rex);
        assertFalse(PlayerReviveManager.isFinalDeath(rex));

        hurt(rhea, 30.0F);
        host.tick(2);
        // Logging out while downed kills too and marks a final death; a fresh login under the same
        // name starts with the mark cleared.
        logout(rhea);
        assertTrue(rhea.isDead());
        assertTrue(PlayerReviveManager.isFinalDeath(rhea));
        assertFalse(PlayerReviveManager.isFinalDeath(login("Rhea", false, 5400)));
    }

    @Test
    void aDeathWithTheReviveSystemOffOrGoingDownWithItOnFiresTheKillEffect() {
        host.run("evvolio config server player-revive-system off");
        host.run("evvolio config server kill-effect flair_gun");
        ServerPlayer rhea = login("Rhea", false, 5500);
        ServerPlayer pip = login("Pip", false, 5500);
        pip.m_6034_(rhea.m_20185_(), rhea.m_20186_() + 2.5D, rhea.m_20189_());
        // The sound list's size is recorded so that only the sounds of this death are compared.
        int sounds = host.server.m_129783_().sounds.size();
        hurt(rhea, 30.0F);
        assertTrue(rhea.isDead());
        // With the revive system off the hit kills outright, and the sounds added since then are
        // exactly one flare.
        assertEquals(List.of("evvolio:flare"), host.server.m_129783_().sounds.subList(sounds, host.server.m_129783_().sounds.size()));

        host.tick(2);
        assertTrue(pip.m_6060_());
        // Flare particles reach Rhea within 100 ticks; after 700 ticks in all, 20 more add none,
        // so the effect has ended by then.
        host.tick(100);
        assertTrue(flareParticles(rhea) > 0);
        host.tick(600);
        int burnt = flareParticles(rhea);
        host.tick(20);
        assertEquals(burnt, flareParticles(rhea));

        host.server.m_6846_().respawn(rhea);
        host.run("evvolio config server kill-effect none");
        // The size is taken again before this death, so an equal size after it means kill-effect
        // none plays no sound.
        sounds = host.server.m_129783_().sounds.size();
        hurt(rhea, 30.0F);
        assertTrue(rhea.isDead());
        assertEquals(sounds, host.server.m_129783_().sounds.size());

        host.server.m_6846_().respawn(rhea);
        host.run("evvolio config server player-revive-system on");
        host.run("evvolio config server kill-effect flair_gun");
        host.tick(20);
        hurt(rhea, 30.0F);
        assertTrue(PlayerReviveManager.isDowned(rhea));
        // The none death added no sound, so the next one after the recorded size is the flare from
        // the downing: with the system on, going down fires the kill effect too.
        assertEquals("evvolio:flare", host.server.m_129783_().sounds.get(sounds));
    }

    static int flareParticles(ServerPlayer player) {
        return (int) player.f_8906_.sent.stream()
                .filter(packet -> packet instanceof ClientboundLevelParticlesPacket particles && particles.particle() == ModParticles.FLARE.get())
                .count();
    }

    @Test
    void theFirstJoinMessageIsSentOncePerPlayer() {
        ServerPlayer nova = login("Nova", false, 5600);
        assertTrue(nova.messages.stream().anyMatch(message -> message.getString().contains("Thanks for playing")));
        // The five messages of a first join include the thank-you text.
        assertEquals(5, nova.messages.size());
        // Not even after a death and a respawn.
        ServerSettingsConfig.setPlayerReviveSystem(false);
        hurt(nova, 30.0F);
        host.server.m_6846_().respawn(nova);
        logout(nova);
        nova = login("Nova", false, 5600);
        // The new login of the same name gets no messages at all, not just no join message.
        assertEquals(List.of(), nova.messages);
    }

    @Test
    void theCountdownIsClampedFromTheFile() throws Exception {
        assertEquals(90, JsonParser.parseString(Files.readString(SETTINGS)).getAsJsonObject().get("reviveCountdownSeconds").getAsInt());
        editSettings("reviveCountdownSeconds", new JsonPrimitive(1000));

        ServerPlayer rex = login("Rex", false, 5700);
        hurt(rex, 30.0F);
        // A value of 1000 in the file is read as 600 when a player goes down, so the countdown is
        // clamped to at most 600 seconds.
        assertEquals("true 600 ", downedState(rex));
    }

    @Test
    void noReviveStartsUnlessTheTargetIsDownedAndTheReviverSneaksCloseAndLooksAtIt() {
        ServerPlayer rhea = login("Rhea", false, 5800);
        ServerPlayer rex = login("Rex", false, 5800);
        faceToRevive(rex, rhea);
        // Rhea is not downed yet, so the click passes without starting anything.
        assertEquals(InteractionResult.PASS, rex.f_8941_.interactOn(rhea, InteractionHand.MAIN_HAND));
        hurt(rhea, 30.0F);
        rex.m_20260_(false);
        assertEquals(InteractionResult.PASS, rex.f_8941_.interactOn(rhea, InteractionHand.MAIN_HAND));
        assertFalse(PlayerReviveManager.isBeingRevivedByOther(rhea));
        rex.m_20260_(true);
        // Yaw 0 faces south, away from Rhea, who lies 2 blocks to the north, so the click starts
        // no revive.
        rex.m_146922_(0.0F);
        rex.f_8941_.interactOn(rhea, InteractionHand.MAIN_HAND);
        assertFalse(PlayerReviveManager.isBeingRevivedByOther(rhea));
        rex.m_146922_(180.0F);
        // At 3.5 blocks, beyond the 2 that faceToRevive uses, the click starts no revive either.
        rex.m_6034_(rhea.m_20185_(), rhea.m_20186_(), rhea.m_20189_() + 3.5D);
        rex.f_8941_.interactOn(rhea, InteractionHand.MAIN_HAND);
        assertFalse(PlayerReviveManager.isBeingRevivedByOther(rhea));

        faceToRevive(rex, rhea);
        holdRevive(rex, rhea, 30);
        assertTrue(PlayerReviveManager.isBeingRevivedByOther(rhea));
        rex.m_20260_(false);
        // Stopping sneaking ends the revive within one tick.
        host.tick();
        assertFalse(PlayerReviveManager.isBeingRevivedByOther(rhea));
        faceToRevive(rex, rhea);
        holdRevive(rex, rhea, 1);
        // One click followed by 14 ticks with no other click lets the revive lapse; holdRevive's
        // click every 10 ticks is what keeps it going.
        host.tick(13);
        assertFalse(PlayerReviveManager.isBeingRevivedByOther(rhea));
        assertTrue(PlayerReviveManager.isDowned(rhea));
    }

    @Test
    void theReviveStickWorksOnlyWhileDownedAndHeldAndKeepsItsStackInCreative() {
        ServerPlayer rex = login("Rex", false, 5900);
        rex.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SELF_REVIVE_STICK.get()));
        // When not downed, using the stick passes and does not start using the item.
        assertEquals(InteractionResult.PASS, rex.f_8941_.useItem(InteractionHand.MAIN_HAND));
        assertFalse(rex.m_6117_());

        hurt(rex, 30.0F);
        rex.f_8941_.useItem(InteractionHand.MAIN_HAND);
        host.tick(60);
        rex.f_8941_.releaseUsingItem();
        host.tick(40);
        assertTrue(PlayerReviveManager.isDowned(rex));
        // 60 + 40 = 100 ticks are 5 seconds off the 90-second countdown, which leaves 85.
        // Releasing at 60 of the 90 ticks leaves the player downed.
        assertEquals("true 85 ", downedState(rex));

        // With f_35937_ set, a full 90-tick use revives and the single stick remains, unlike the
        // drop from 2 to 1 in the self-revive test.
        rex.m_150110_().f_35937_ = true;
        rex.f_8941_.useItem(InteractionHand.MAIN_HAND);
        host.tick(90);
        assertFalse(PlayerReviveManager.isDowned(rex));
        assertEquals(1, rex.m_21205_().m_41613_());
    }
}
