// Stand-in for Forge's ModConfig (Forge is not served here): only what the mod calls.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
