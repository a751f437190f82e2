/*
 * Runs the mod's evvolio commands on a test host and checks both the exact lines sent back and
 * what each command changed on disk, in loot blocks or on players. A command is sent either
 * through the server console or as a logged-in player. The console and as helpers note how long
 * the output list is, run the line, and return only what was added, so each assertion sees one
 * command's replies. Tests that edit the server settings file or a loot block file save its text
 * first and write it back in a finally block. They then reload or reset the config, so later tests
 * start from the defaults that infoServerPrintsTheSettings expects.
 */
package net.evvolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

import host.Host;
import net.evvolio.block.custom.LootBlock;
import net.evvolio.config.LootBlockConfig;
import net.evvolio.entity.explosiv.SmallBombEntity;
import net.evvolio.registry.ModBlocks;
import net.evvolio.registry.ModLootBlocks;
import net.evvolio.system.PlayerReviveManager;
import net.evvolio.system.armor.ArmorSystem;
import net.evvolio.system.loot.LootBlockType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;

class CommandsTest {
    /**
     * Settings file under the test game directory; refusal tests compare its full text before and
     * after to prove nothing was written.
     */
    private static final Path SETTINGS = TestGame.GAME_DIR.resolve("config/evvolio/server_settings.json");

    private static Host host() {
        return TestGame.host();
    }

    /** Runs a console line and returns what the console printed for it. */
    private static List<String> console(String line) {
        List<String> console = host().server.console;
        // Only lines appended after this size are returned, which assumes nothing else prints to
        // the console while the line runs.
        int before = console.size();
        host().run(line);
        // copyOf takes a snapshot; a subList view would stay tied to the console list that later
        // commands keep appending to.
        return List.copyOf(console.subList(before, console.size()));
    }

    /** Runs a line as the player and returns the messages the player got for it. */
    private static List<String> as(ServerPlayer player, String line) {
        // Same before/after slicing as console, but over the player's own message list.
        int before = player.messages.size();
        // The line is run with a source taken from this player, so the permission level set on the
        // player decides which branches are visible to it.
        host().server.m_129892_().m_230957_(player.m_20203_(), line);
        // Messages are chat components flattened to plain text; unlike console lines, player
        // replies carry no "[Server] " prefix.
        return player.messages.subList(before, player.messages.size()).stream().map(Component::getString).toList();
    }

    private static JsonObject json(Path file) throws Exception {
        // Throws if the text is not valid JSON or its top level is not an object, so callers only
        // read files the config has written.
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    private static Path lootFile(LootBlockType type) {
        // For a type whose id is wooden_crate this resolves to
        // world/serverconfig/evvolio/loot_blocks/wooden_crate.json.
        return TestGame.GAME_DIR.resolve("world/serverconfig/evvolio/loot_blocks/" + type.id() + ".json");
    }

    /**
     * Linear scan of the "loot" array returning the first entry whose "item" matches, or null;
     * tests use the null to prove an entry is gone.
     */
    private static JsonObject lootEntry(JsonObject config, String item) {
        for (JsonElement entry : config.getAsJsonArray("loot")) {
            if (entry.getAsJsonObject().get("item").getAsString().equals(item)) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    void adminReviveGetsADownedPlayerUp() {
        // Each test logs in under its own name so players are not shared between tests, and logs
        // out in finally.
        ServerPlayer player = host().login("CmdDowned");
        try {
            // A 100 damage hit leaves the player downed rather than dead, which the next assert
            // relies on.
            player.m_6469_(player.m_269291_().m_269264_(), 100f);
            assertTrue(PlayerReviveManager.isDowned(player));

            // One revive prints two lines in this order: the server's confirmation, then the
            // message delivered to CmdDowned.
            assertEquals(List.of("[Server] ADMIN! | revived player CmdDowned", "[CmdDowned] ADMIN! | you were revived by an admin"),
                    console("evvolio admin revive CmdDowned"));
            assertFalse(PlayerReviveManager.isDowned(player));
            // A revive restores the player to full health, so current health must equal the
            // maximum.
            assertEquals(player.m_21233_(), player.m_21223_());

            // Reviving again fails because the player is no longer downed; an unknown name gets
            // the generic failure instead.
            assertEquals(List.of("[Server] ERROR! | CmdDowned is not K.O."), console("evvolio admin revive CmdDowned"));
            assertEquals(List.of("[Server] ERROR! | could not revive player"), console("evvolio admin revive NobodyHere"));
        } finally {
            host().logout(player);
        }
    }

    @Test
    void infoServerPrintsTheSettings() {
        // These lines are the defaults restoreSettings writes back, so a test that leaves a
        // setting changed makes this one fail.
        assertEquals(List.of(
                "[Server] ----TAC-SERVER-INFO----",
                "[Server] Server Core: ONLINE",
                "[Server] Kill Effect: None",
                "[Server] Player Revive System: ON",
                "[Server] Revive Countdown: 90s",
                "[Server] Revive Item: evvolio:self_revive_stick",
                "[Server] Broken Leg System: ON",
                "[Server] -----------------------------"), console("evvolio info server"));
    }

    @Test
    void infoLootBlockPrintsItsConfig() {
        ServerLevel level = host().server.m_129783_();
        // Expected values come from the loaded config rather than fixed numbers, so the test holds
        // whatever the file contains.
        LootBlockConfig.ConfigData config = LootBlockConfig.get(level, ModLootBlocks.WOODEN_CRATE);
        List<String> lines = console("evvolio info wooden_crate");

        assertEquals("[Server] ----TAC-WOODEN-CRATE-INFO----", lines.get(0));
        assertEquals("[Server] » Rolls: " + config.minRolls + "-" + config.maxRolls, lines.get(1));
        // Locale.US keeps a dot as decimal separator; for example 100 ticks prints as "100 ticks |
        // 5.0s".
        assertEquals(String.format(java.util.Locale.US, "[Server] » Search Time: %d ticks | %.1fs",
                config.searchTimeTicks, config.searchTimeTicks / 20.0), lines.get(2));
        // Four lines besides the entries (header, rolls, search time and a closing line), then one
        // line per loot entry.
        assertEquals(config.loot.size() + 4, lines.size());
        assertTrue(lines.contains("[Server] » minecraft:diamond | Chance: 0.6% | Amount: 1-1"));
        // The header is built from the type id, so loot_barrel becomes LOOT-BARREL.
        assertEquals("[Server] ----TAC-LOOT-BARREL-INFO----", console("evvolio info loot_barrel").get(0));
    }

    @Test
    void reloadCrateRereadsTheConfigAndClosesOpenedBlocks() throws Exception {
        ServerLevel level = host().server.m_129783_();
        // Far-off position so the barrel and any dropped items do not meet other tests' blocks.
        BlockPos pos = new BlockPos(3000, 64, 3000);
        Path file = lootFile(ModLootBlocks.LOOT_BARREL);
        // Loading the config first means the file read next holds the config's text, which finally
        // writes back.
        LootBlockConfig.get(level, ModLootBlocks.LOOT_BARREL);
        String original = Files.readString(file);
        ServerPlayer player = host().login("CmdLooter");
        try {
            // An unlocked barrel (its lock already rolled open), searched by a survival player.
            level.m_7731_(pos, ModBlocks.LOOT_BARREL.get().m_49966_().m_61124_(LootBlock.LOCK_ROLLED, true), 3);
            // The survival player uses the barrel's top face, and waiting exactly the configured
            // search time must leave it OPEN.
            player.f_8941_.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.UP);
            host().tick(LootBlockConfig.getSearchTimeTicks(level, ModLootBlocks.LOOT_BARREL));
            assertTrue(level.m_8055_(pos).m_61143_(LootBlock.OPEN));

            JsonObject edited = json(file);
            // 7 ticks differs from the file's value, so the assert after reload proves the file
            // was reread.
            edited.addProperty("searchTimeTicks", 7);
            // An id that names no item is taken out of the list, so no roll falls on it.
            JsonObject unknown = new JsonObject();
            unknown.addProperty("item", "evvolio:no_such_item");
            edited.getAsJsonArray("loot").add(unknown);
            Files.writeString(file, edited.toString());

            // The count of 1 is the barrel opened above; reload also resets it, clearing both OPEN
            // and LOCK_ROLLED.
            assertEquals(List.of("[Server] ADMIN! | reloaded loot barrels, refreshed 1"), console("evvolio reload crate loot_barrel"));
            assertFalse(level.m_8055_(pos).m_61143_(LootBlock.OPEN));
            assertFalse(level.m_8055_(pos).m_61143_(LootBlock.LOCK_ROLLED));
            assertEquals(7, LootBlockConfig.getSearchTimeTicks(level, ModLootBlocks.LOOT_BARREL));
            // The reload also writes the file back without the unknown id, so the entry is gone
            // from disk too.
            assertEquals(null, lootEntry(json(file), "evvolio:no_such_item"));
            // With the barrel already reset, a reload of every type refreshes nothing.
            assertEquals(List.of("[Server] ADMIN! | reloaded all crates, refreshed 0"), console("evvolio reload crate all"));
        } finally {
            host().logout(player);
            // Cleanup: the block goes back to air, item entities within 4 of the block's center
            // are dealt with, and the original file is restored and reloaded.
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            level.entities().stream().filter(e -> e instanceof ItemEntity && e.m_20182_().m_82554_(pos.m_252807_()) < 4)
                    .forEach(Entity::m_146870_);
            Files.writeString(file, original);
            LootBlockConfig.reload(level, ModLootBlocks.LOOT_BARREL);
        }
    }

    @Test
    void configServerWritesTheSettingsFile() throws Exception {
        // finally resets every setting even when an assert fails midway.
        try {
            // The id flair_gun is shown by its display name, and on/off values are shown as
            // ON/OFF.
            assertEquals(List.of("[Server] ADMIN! | changed server kill effect to Flair Gun"),
                    console("evvolio config server kill-effect flair_gun"));
            assertEquals(List.of("[Server] ADMIN! | changed player revive system to OFF"),
                    console("evvolio config server player-revive-system off"));
            assertEquals(List.of("[Server] ADMIN! | changed revive countdown to 30 seconds"),
                    console("evvolio config server revive-countdown 30"));
            assertEquals(List.of("[Server] ADMIN! | changed revive item to minecraft:stick"),
                    console("evvolio config server revive-item minecraft:stick"));
            assertEquals(List.of("[Server] ADMIN! | changed broken leg system to OFF"),
                    console("evvolio config server broken-leg-system off"));

            // File keys differ from command words, for example revive-countdown is stored as
            // reviveCountdownSeconds.
            JsonObject settings = json(SETTINGS);
            assertEquals("flair_gun", settings.get("killEffect").getAsString());
            assertFalse(settings.get("playerReviveSystem").getAsBoolean());
            assertEquals(30, settings.get("reviveCountdownSeconds").getAsInt());
            assertEquals("minecraft:stick", settings.get("reviveItem").getAsString());
            assertFalse(settings.get("brokenLegSystem").getAsBoolean());
        } finally {
            restoreSettings();
        }
        // After restoreSettings the file must hold the defaults again, which checks the reset path
        // itself.
        JsonObject settings = json(SETTINGS);
        assertEquals("none", settings.get("killEffect").getAsString());
        assertTrue(settings.get("playerReviveSystem").getAsBoolean());
        assertTrue(settings.get("brokenLegSystem").getAsBoolean());
    }

    /**
     * Resets all five server settings to the values infoServerPrintsTheSettings expects; the
     * replies are ignored.
     */
    private static void restoreSettings() {
        console("evvolio config server kill-effect none");
        console("evvolio config server player-revive-system on");
        console("evvolio config server revive-countdown 90");
        console("evvolio config server revive-item evvolio:self_revive_stick");
        console("evvolio config server broken-leg-system on");
    }

    @Test
    void configServerRefusesBadValues() throws Exception {
        String before = Files.readString(SETTINGS);
        // 9 is refused by the argument's minimum of 10 before the command body runs; only the
        // start of the message is compared.
        assertTrue(console("evvolio config server revive-countdown 9").get(0).startsWith("[Server] Whole number must be at least 10, but 9"));
        // An id that names no item fails at parsing, while minecraft:air is a real id that the
        // command itself rejects.
        assertEquals(List.of("[Server] Can't find element 'evvolio:no_such_item'"),
                console("evvolio config server revive-item evvolio:no_such_item"));
        assertEquals(List.of("[Server] ERROR! | invalid revive item: minecraft:air"),
                console("evvolio config server revive-item minecraft:air"));
        // Comparing the whole text shows none of the three refused values reached the file.
        assertEquals(before, Files.readString(SETTINGS));
    }

    @Test
    void configLootBlockEditsItsFile() throws Exception {
        ServerLevel level = host().server.m_129783_();
        Path file = lootFile(ModLootBlocks.WOODEN_CRATE);
        LootBlockConfig.get(level, ModLootBlocks.WOODEN_CRATE);
        // A second level for the Nether, with its own data directory, so two dimensions can load
        // the same loot type.
        ServerLevel nether = new ServerLevel(host().server, ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether")),
                host().server.m_206579_(), TestGame.GAME_DIR.resolve("world/DIM-1/data"));
        // Loading it before the edit shows the Nether's already loaded config changes too, not
        // just a fresh read.
        LootBlockConfig.get(nether, ModLootBlocks.WOODEN_CRATE);
        String original = Files.readString(file);
        try {
            assertEquals(List.of("[Server] ADMIN! | changed wooden_crate rolls to 2-5"),
                    console("evvolio config wooden_crate rolls 5 2"));
            JsonObject config = json(file);
            assertEquals(2, config.get("minRolls").getAsInt());
            assertEquals(5, config.get("maxRolls").getAsInt());
            // Every dimension reads the one file, so the Nether's crates roll as just set too.
            assertEquals(2, LootBlockConfig.get(nether, ModLootBlocks.WOODEN_CRATE).minRolls);
            // Editing rolls leaves the loot list as it was; the diamond stays at index 5 of the
            // file's list.
            assertEquals("minecraft:diamond", config.getAsJsonArray("loot").get(5).getAsJsonObject().get("item").getAsString());

            assertEquals(List.of("[Server] ADMIN! | changed wooden_crate search time to 60 ticks"),
                    console("evvolio config wooden_crate search_time seconds 3"));
            assertEquals(List.of("[Server] ADMIN! | added loot to wooden_crate: minecraft:stick"),
                    console("evvolio config wooden_crate add minecraft:stick 12.5 3 1"));
            assertEquals(List.of("[Server] ADMIN! | changed chance for minecraft:stick to 50.0%"),
                    console("evvolio config wooden_crate edit minecraft:stick chance 50"));
            assertEquals(List.of("[Server] ADMIN! | changed amount for minecraft:stick to 2-4"),
                    console("evvolio config wooden_crate edit minecraft:stick amount 4 2"));
            config = json(file);
            assertEquals(60, config.get("searchTimeTicks").getAsInt());
            JsonObject stick = lootEntry(config, "minecraft:stick");
            assertEquals(50.0, stick.get("chance").getAsDouble());
            assertEquals(2, stick.get("minAmount").getAsInt());
            assertEquals(4, stick.get("maxAmount").getAsInt());

            assertEquals(List.of("[Server] ADMIN! | removed loot from wooden_crate: minecraft:stick"),
                    console("evvolio config wooden_crate remove minecraft:stick"));
            assertEquals(null, lootEntry(json(file), "minecraft:stick"));
        } finally {
            Files.writeString(file, original);
            LootBlockConfig.reload(level, ModLootBlocks.WOODEN_CRATE);
        }
    }

    @Test
    void configLootBlockRefusesMissingEntriesAndBadValues() throws Exception {
        ServerLevel level = host().server.m_129783_();
        Path file = lootFile(ModLootBlocks.LOOT_BARREL);
        LootBlockConfig.get(level, ModLootBlocks.LOOT_BARREL);
        String before = Files.readString(file);

        // The barrel's list has no diamond entry, so remove and both edits fail and the file stays
        // unchanged.
        assertEquals(List.of("[Server] ERROR! | could not remove loot entry"),
                console("evvolio config loot_barrel remove minecraft:diamond"));
        assertEquals(List.of("[Server] ERROR! | could not edit chance"),
                console("evvolio config loot_barrel edit minecraft:diamond chance 5"));
        assertEquals(List.of("[Server] ERROR! | could not edit amount"),
                console("evvolio config loot_barrel edit minecraft:diamond amount 1 2"));
        // A chance above 100.0 is refused at parsing.
        assertTrue(console("evvolio config loot_barrel add minecraft:diamond 100.5 1 1").get(0).startsWith("[Server] Number must be at most 100.0"));
        assertEquals(before, Files.readString(file));

        // A file that cannot be read is left as the admin wrote it; a change made in game holds
        // until the next reload.
        try {
            Files.writeString(file, "{ broken");
            console("evvolio reload crate loot_barrel");
            console("evvolio config loot_barrel search_time seconds 5");
            assertEquals("{ broken", Files.readString(file));
            // 5 seconds is 100 ticks, kept in memory while the file still holds the broken text.
            assertEquals(100, LootBlockConfig.getSearchTimeTicks(level, ModLootBlocks.LOOT_BARREL));
        } finally {
            Files.writeString(file, before);
            LootBlockConfig.reload(level, ModLootBlocks.LOOT_BARREL);
        }
    }

    @Test
    void debugAmsTogglesThePlayersDebug() {
        ServerPlayer player = host().login("CmdAms");
        // Level 2 makes the debug branch available to this player.
        player.setPermissionLevel(2);
        try {
            assertEquals(List.of("DEBUG! | armor system debug enabled"), as(player, "evvolio debug ams on"));
            assertTrue(ArmorSystem.isDebugEnabled(player));
            assertEquals(List.of("DEBUG! | armor system debug disabled"), as(player, "evvolio debug ams off"));
            assertFalse(ArmorSystem.isDebugEnabled(player));
        } finally {
            host().logout(player);
        }
    }

    @Test
    void debugSummonSpawnsTheBombAndTheFlare() {
        ServerLevel level = host().server.m_129783_();
        // Coordinates are echoed with two decimals.
        assertEquals(List.of("[Server] DEBUG! | summoned bomb with 250kg at 4000.00 300.00 4000.00"),
                console("evvolio debug summon bomb 250 4000 300 4000"));
        SmallBombEntity bomb = (SmallBombEntity) level.entities().stream().filter(e -> e instanceof SmallBombEntity).findFirst().orElseThrow();
        // The bomb is removed at once so it cannot act in later ticks; its fields stay readable
        // for the asserts.
        bomb.m_146870_();
        assertEquals(250f, bomb.getBombKg());
        assertEquals(4000.0, bomb.m_20185_());
        assertEquals(-0.02, bomb.m_20184_().f_82480_);

        ServerPlayer player = host().login("CmdFlare");
        player.setPermissionLevel(2);
        // Moved far from the other tests' positions before summoning the effect at the player.
        player.m_6034_(-5000, 100, -5000);
        try {
            // Sounds played from here on belong to this command.
            int sounds = level.sounds.size();
            assertEquals(List.of("DEBUG! | summoned kill effect Flair Gun"), as(player, "evvolio debug summon kill-effect flair_gun"));
            assertEquals(List.of("evvolio:flare"), level.sounds.subList(sounds, level.sounds.size()));

            console("evvolio config server kill-effect flair_gun");
            // "current" summons whatever kill effect the settings hold, adding one more sound,
            // hence sounds + 2.
            assertEquals(List.of("DEBUG! | summoned kill effect Flair Gun"), as(player, "evvolio debug summon current"));
            assertEquals(sounds + 2, level.sounds.size());
        } finally {
            // Puts the default kill effect back so infoServerPrintsTheSettings still matches.
            console("evvolio config server kill-effect none");
            host().logout(player);
        }
    }

    @Test
    void debugCommandsNeedAPlayerAndAnEffect() {
        // Each branch that needs a player refuses the console with its own message.
        assertEquals(List.of("[Server] ERROR! | only players can use AMS debug"), console("evvolio debug ams on"));
        assertEquals(List.of("[Server] ERROR! | this command can only be used by a player"), console("evvolio debug summon current"));

        ServerPlayer player = host().login("CmdNoEffect");
        player.setPermissionLevel(2);
        try {
            // With the default kill effect none, "current" has nothing to summon.
            assertEquals(List.of("ERROR! | no kill effect is currently enabled"), as(player, "evvolio debug summon current"));
        } finally {
            host().logout(player);
        }
    }

    @Test
    void aPlayerWithoutPermissionIsRefused() throws Exception {
        ServerPlayer player = host().login("CmdGuest");
        String before = Files.readString(SETTINGS);
        try {
            // One line from each privileged branch; any of them must be refused the same way.
            for (String branch : List.of("admin revive CmdGuest", "reload crate all", "config server revive-countdown 30", "debug ams on")) {
                // The branch's first word, which the refusal names.
                String word = branch.substring(0, branch.indexOf(' '));
                List<String> refusal = as(player, "evvolio " + branch);
                assertEquals(1, refusal.size());
                // Without permission the branch looks like an unknown command, so the reply names
                // its first word.
                assertTrue(refusal.get(0).startsWith("Unknown command: '" + word + "'"), refusal.get(0));
            }
            assertEquals(before, Files.readString(SETTINGS));
            assertFalse(ArmorSystem.isDebugEnabled(player));
            // info needs no permission, so the same player still gets the server info.
            assertEquals("----TAC-SERVER-INFO----", as(player, "evvolio info server").get(0));
        } finally {
            host().logout(player);
        }
    }
}
