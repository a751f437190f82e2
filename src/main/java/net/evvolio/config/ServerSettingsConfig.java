/*
 * Keeps global server toggles and revive settings in one JSON file under the Forge config
 * directory, held in a single static ConfigData. loadOrCreate replaces that object from disk,
 * normalizes it and writes it back; setters then change a field and call save, and
 * setReviveCountdownSeconds and setReviveItem report rejected input by returning false.
 */
package net.evvolio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.evvolio.registry.ModItems;

/**
 * Global settings in config/evvolio/server_settings.json. Every getter and setter calls
 * loadOrCreate, so each access reads the file and writes it back.
 */
public class ServerSettingsConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get()
            .resolve("evvolio")
            .resolve("server_settings.json");

    /**
     * Starts with field defaults until loadOrCreate first replaces it.
     */
    private static ConfigData data = new ConfigData();

    public static void loadOrCreate() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());

            if (!Files.exists(CONFIG_PATH)) {
                data = createDefaultConfig();
                save();
                return;
            }

            String json = Files.readString(CONFIG_PATH);
            ConfigData loadedData = GSON.fromJson(json, ConfigData.class);

            // Gson returns null for an empty file; the defaults are then written over it.
            if (loadedData == null) {
                data = createDefaultConfig();
                save();
                return;
            }

            data = loadedData;
            normalize();
            // The normalized data is written back, so out-of-range or blank values are corrected
            // on disk on every read.
            save();

        } catch (Exception exception) {
            exception.printStackTrace();
            // The defaults are kept only in memory here, but a setter called afterwards runs save
            // and writes them, with its one change, over the file.
            data = createDefaultConfig();
        }
    }

    public static void reload() {
        loadOrCreate();
    }

    public static boolean isBrokenLegSystemEnabled() {
        loadOrCreate();
        return data.brokenLegSystem;
    }

    public static void setBrokenLegSystem(boolean enabled) {
        loadOrCreate();
        data.brokenLegSystem = enabled;
        save();
    }

    public static String getKillEffect() {
        loadOrCreate();
        return data.killEffect;
    }

    public static void setKillEffect(String killEffect) {
        loadOrCreate();
        // null becomes "none" here and normalize turns a blank string into "none" as well; other
        // strings are stored unchecked.
        data.killEffect = killEffect == null ? "none" : killEffect;
        normalize();
        save();
    }

    public static boolean isPlayerReviveSystemEnabled() {
        loadOrCreate();
        return data.playerReviveSystem;
    }

    public static void setPlayerReviveSystem(boolean enabled) {
        loadOrCreate();
        data.playerReviveSystem = enabled;
        save();
    }

    public static int getReviveCountdownSeconds() {
        loadOrCreate();
        return data.reviveCountdownSeconds;
    }

    public static boolean setReviveCountdownSeconds(int seconds) {
        loadOrCreate();

        // Range is 10 to 600 inclusive; out-of-range input returns false without changing the
        // value.
        if (seconds < 10 || seconds > 600) {
            return false;
        }

        data.reviveCountdownSeconds = seconds;
        save();
        return true;
    }

    public static String getReviveItemId() {
        // Returns the stored string as is, even when getReviveItem would fall back because the id
        // is unknown.
        loadOrCreate();
        return data.reviveItem;
    }

    /**
     * Unknown or malformed ids fall back to SELF_REVIVE_STICK; the item registry gives
     * Items.f_41852_ for an unknown id. The stored id is not changed.
     */
    public static Item getReviveItem() {
        loadOrCreate();

        try {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(data.reviveItem));

            if (item == null || item == Items.f_41852_) {
                return ModItems.SELF_REVIVE_STICK.get();
            }

            return item;
        } catch (Exception exception) {
            return ModItems.SELF_REVIVE_STICK.get();
        }
    }

    public static boolean setReviveItem(String itemId) {
        loadOrCreate();

        try {
            // A malformed id throws here and returns false; only a registered id is stored, as the
            // exact string given.
            ResourceLocation resourceLocation = new ResourceLocation(itemId);
            Item item = ForgeRegistries.ITEMS.getValue(resourceLocation);

            if (item == null || item == Items.f_41852_) {
                return false;
            }

            data.reviveItem = itemId;
            save();
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    private static ConfigData createDefaultConfig() {
        ConfigData configData = new ConfigData();
        configData.killEffect = "none";
        configData.playerReviveSystem = true;
        configData.brokenLegSystem = true;
        configData.reviveCountdownSeconds = 90;
        configData.reviveItem = "evvolio:self_revive_stick";
        return configData;
    }

    private static void normalize() {
        if (data.killEffect == null || data.killEffect.isBlank()) {
            data.killEffect = "none";
        }

        // Clamps to 10 to 600, e.g. 5 becomes 10 and 900 becomes 600.
        data.reviveCountdownSeconds = Math.max(10, Math.min(600, data.reviveCountdownSeconds));

        if (data.reviveItem == null || data.reviveItem.isBlank()) {
            data.reviveItem = "evvolio:self_revive_stick";
        }
    }

    private static void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(data));
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Gson fills these private fields by reflection; a key missing from the file keeps the
     * initializer value.
     */
    private static class ConfigData {
        private String killEffect = "none";

        private boolean playerReviveSystem = true;
        private boolean brokenLegSystem = true;

        private int reviveCountdownSeconds = 90;
        private String reviveItem = "evvolio:self_revive_stick";
    }
}
