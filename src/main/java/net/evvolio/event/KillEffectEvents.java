/*
 * Keeps a registry of kill effects keyed by lower-cased id and plays the selected one when a
 * server player dies. The static block registers FlareGunKillEffect's instance. onPlayerDeath
 * plays the effect named by KillEffectManager only while the revive system is off.
 * summonCurrentKillEffect and summonKillEffect are public so other code can trigger an effect.
 * onServerTick advances flare effects once per server tick, at the end phase.
 */
package net.evvolio.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.config.ServerSettingsConfig;
import net.evvolio.killeffect.FlareGunKillEffect;
import net.evvolio.killeffect.KillEffect;
import net.evvolio.system.KillEffectManager;

@Mod.EventBusSubscriber(modid = "evvolio")
public class KillEffectEvents {

    /**
     * Ids are stored and looked up lower-cased, so lookups ignore case; registering a second
     * effect with the same id replaces the first.
     */
    private static final Map<String, KillEffect> KILL_EFFECTS = new HashMap<>();

    static {
        registerKillEffect(FlareGunKillEffect.getInstance());
    }

    private static void registerKillEffect(KillEffect killEffect) {
        KILL_EFFECTS.put(killEffect.getId().toLowerCase(), killEffect);
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();

        if (!(entity instanceof ServerPlayer player)) {
            return;
        }

        // With revives on this handler plays nothing and the death is left to the revive flow.
        if (ServerSettingsConfig.isPlayerReviveSystemEnabled()) {
            return;
        }

        summonCurrentKillEffect(player);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both the START and END phases; checking the phase makes flares
        // tick once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        FlareGunKillEffect.tickAll();
    }

    public static void summonCurrentKillEffect(ServerPlayer player) {
        String currentKillEffect = KillEffectManager.getKillEffect();

        // Null and "none" in any letter case mean that no effect is selected.
        if (currentKillEffect == null || currentKillEffect.equalsIgnoreCase("none")) {
            return;
        }

        summonKillEffect(player, currentKillEffect);
    }

    public static void summonKillEffect(ServerPlayer player, String killEffectId) {
        if (killEffectId == null) {
            return;
        }

        KillEffect killEffect = KILL_EFFECTS.get(killEffectId.toLowerCase());

        // Ids not in the registry are ignored without error.
        if (killEffect == null) {
            return;
        }

        killEffect.summon(player);
    }

    public static String getDisplayName(String killEffectId) {
        // Shares the "none" rule with summonCurrentKillEffect; ids missing from the registry show
        // as Unknown.
        if (killEffectId == null || killEffectId.equalsIgnoreCase("none")) {
            return "None";
        }

        KillEffect killEffect = KILL_EFFECTS.get(killEffectId.toLowerCase());

        if (killEffect == null) {
            return "Unknown";
        }

        return killEffect.getDisplayName();
    }

    public static void summonFlairGunEffect(ServerLevel level, double x, double y, double z) {
        // The effect spawns 1 block above the given y.
        FlareGunKillEffect.summonAt(level, x, y + 1.0D, z);
    }
}
