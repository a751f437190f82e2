/*
 * Boots the shared test host once through TestGame.host() and checks what mod loading leaves
 * behind. It counts the evvolio entries in each Forge registry and matches the four block names
 * exactly. It expects eight message types on the mod channel and reads the written
 * server_settings.json for the default revive item. It also finds the SERVER config both
 * registered and written under world/serverconfig. Last, a player logged in only for this check
 * must have the face, eyes and plate Curios slots.
 */
package net.evvolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

import net.evvolio.network.ModNetworking;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import top.theillusivec4.curios.Curios;

class ModLoadingTest {
    private static long countOwn(IForgeRegistry<?> registry) {
        // Counts the keys whose m_135827_ equals "evvolio", so entries that the game or other mods
        // register stay out of the totals.
        return registry.getKeys().stream().filter(id -> id.m_135827_().equals("evvolio")).count();
    }

    @Test
    void loadingRegistersEverythingAndWritesTheSettings() throws Exception {
        // The first host() call of a run deletes target/test-run and starts the host; later calls,
        // in this or any other test class, get that same host.
        TestGame.host();

        assertEquals(38, countOwn(ForgeRegistries.ITEMS));
        assertEquals(Set.of("loot_barrel", "wooden_crate", "weapon_printer", "oil_barrel"),
                ForgeRegistries.BLOCKS.getKeys().stream().filter(id -> id.m_135827_().equals("evvolio"))
                        .map(ResourceLocation::m_135815_).collect(java.util.stream.Collectors.toSet()));
        assertEquals(7, countOwn(ForgeRegistries.ENTITY_TYPES));
        assertEquals(7, countOwn(ForgeRegistries.PARTICLE_TYPES));
        assertEquals(9, countOwn(ForgeRegistries.SOUND_EVENTS));
        assertEquals(2, countOwn(ForgeRegistries.MOB_EFFECTS));
        assertEquals(2, countOwn(ForgeRegistries.RECIPE_SERIALIZERS));
        assertEquals(2, countOwn(ForgeRegistries.CREATIVE_MODE_TABS));

        Collection<Class<?>> messages = ModNetworking.CHANNEL.messageTypes().values();
        assertEquals(8, messages.size());

        JsonObject settings = JsonParser.parseString(Files.readString(
                TestGame.GAME_DIR.resolve("config/evvolio/server_settings.json"))).getAsJsonObject();
        assertEquals("evvolio:self_revive_stick", settings.get("reviveItem").getAsString());

        List<ModConfig> configs = ModLoadingContext.get().configs();
        assertTrue(configs.stream().anyMatch(c -> c.type() == ModConfig.Type.SERVER && c.fileName().equals("evvolio-server.toml")));
        assertTrue(Files.exists(TestGame.GAME_DIR.resolve(Path.of("world", "serverconfig", "evvolio-server.toml"))));

        // This player is logged out again at the end, since the host, and with it the player list,
        // outlives this test.
        ServerPlayer player = TestGame.host().server.m_6846_().login("LoadCheck");
        for (String slot : List.of("face", "eyes", "plate")) {
            assertTrue(Curios.inventory(player).getStacksHandler(slot).isPresent(), slot);
        }
        TestGame.host().server.m_6846_().logout(player);
    }
}
