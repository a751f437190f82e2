/*
 * Each handler writes one server-wide setting through KillEffectManager or ServerSettingsConfig,
 * then announces it with CommandMessages.adminAction. Unlike the loot commands, no level is read.
 * Revive countdown and revive item use setters that return a boolean. On false, the handler sends
 * an error, skips the announcement and returns 0. Every other handler returns 1.
 */
package net.evvolio.command.config;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.evvolio.command.CommandMessages;
import net.evvolio.config.ServerSettingsConfig;
import net.evvolio.system.KillEffectManager;

// Manages global server-wide administrative and server configuration settings.
public class ServerConfigCommand {
    /**
     * The effect is chosen by the string key "flair_gun", while "Flair Gun" is only the display
     * label.
     */
    public static int setFlairGunKillEffect(CommandContext<CommandSourceStack> ctx) {
        // Sets the server kill effect to the flair gun
        KillEffectManager.setKillEffect("flair_gun");
        
        ctx.getSource().m_288197_(
            () -> CommandMessages.adminAction("changed server kill effect to ", "Flair Gun"),
            true
        );
        
        return 1;
    }
    
    /**
     * "none" is passed as a key like any other effect name.
     */
    public static int setNoKillEffect(CommandContext<CommandSourceStack> ctx) {
        // Turns the server kill effect off
        KillEffectManager.setKillEffect("none");
        
        ctx.getSource().m_288197_(
            () -> CommandMessages.adminAction("changed server kill effect to ", "None"),
            true
        );
        
        return 1;
    }
    
    /**
     * The boolean is shown to admins as ON or OFF.
     */
    public static int setPlayerReviveSystem(CommandContext<CommandSourceStack> ctx, boolean enabled) {
        // Toggles the player revive system
        ServerSettingsConfig.setPlayerReviveSystem(enabled);
        
        ctx.getSource().m_288197_(
            () -> CommandMessages.adminAction(
                "changed player revive system to ", enabled ? "ON" : "OFF"
            ),
            true
        );
        
        return 1;
    }
    
    public static int setReviveCountdown(CommandContext<CommandSourceStack> ctx, int seconds) {
        // Updates the revive countdown; the config rejects values outside its allowed range.
        if (!ServerSettingsConfig.setReviveCountdownSeconds(seconds)) {
            ctx.getSource().m_81352_(
                CommandMessages.error("revive countdown must be between 10 and 600 seconds")
            );
            return 0;
        }
        
        ctx.getSource().m_288197_(
            () -> CommandMessages.adminAction(
                "changed revive countdown to ", seconds + " seconds"
            ),
            true
        );
        
        return 1;
    }
    
    public static int setReviveItem(CommandContext<CommandSourceStack> ctx, String itemId) {
        // Sets the item used for reviving; fails if the config rejects the item id.
        if (!ServerSettingsConfig.setReviveItem(itemId)) {
            ctx.getSource().m_81352_(
                CommandMessages.error("invalid revive item: " + itemId)
            );
            return 0;
        }
        
        ctx.getSource().m_288197_(
            () -> CommandMessages.adminAction("changed revive item to ", itemId),
            true
        );
        
        return 1;
    }
    
    /**
     * Same flow as the revive toggle: the value is written first, and only then is ON or OFF
     * announced.
     */
    public static int setBrokenLegSystem(CommandContext<CommandSourceStack> ctx, boolean enabled) {
        // Toggles the broken leg system.
        ServerSettingsConfig.setBrokenLegSystem(enabled);
        
        ctx.getSource().m_288197_(
            () -> CommandMessages.adminAction(
                "changed broken leg system to ", enabled ? "ON" : "OFF"
            ),
            true
        );
        
        return 1;
    }
}
