/*
 * Passes the enabled flag to ArmorSystem.setDebug for the command's player and confirms the new
 * state, returning 1 on success or 0 after an error message.
 */
package net.evvolio.command.debug;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.evvolio.command.CommandMessages;
import net.evvolio.system.armor.ArmorSystem;

public class ArmorSystemDebugCommand {

    public static int setDebug(CommandContext<CommandSourceStack> ctx, boolean enabled) {
        try {
            ServerPlayer player = ctx.getSource().m_81375_();
            ArmorSystem.setDebug(player, enabled);
            ctx.getSource().m_288197_(() -> CommandMessages.debugAmsChanged(enabled), false);
            return 1;
        } catch (Exception e) {
            ctx.getSource().m_81352_(CommandMessages.error("only players can use AMS debug"));
            return 0;
        }
    }
}
