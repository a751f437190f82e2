/*
 * Forge config spec with one enum entry, serverKillEffect, defaulting to KillEffectType.NONE, plus
 * a save wrapper.
 */
package net.evvolio.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.evvolio.system.KillEffectType;

public class TacGearServerConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.EnumValue<KillEffectType> SERVER_KILL_EFFECT =
            BUILDER
                    .comment("Current TAC Gear server kill effect.")
                    .defineEnum("serverKillEffect", KillEffectType.NONE);

    /**
     * Static fields initialize in order, so the define above is part of the built spec.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    public static void save() {
        SPEC.save();
    }
}
