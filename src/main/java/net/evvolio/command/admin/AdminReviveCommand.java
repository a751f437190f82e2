/*
 * Lets an admin force a K.O. player back up. revivePlayer reads the "player" argument from the
 * command context and passes that player to PlayerReviveManager.adminRevive. If the manager
 * reports no revive, the admin gets an error and the command returns 0. Otherwise both the admin
 * and the revived player get a message and the command returns 1. The helpers admin and error
 * build those chat lines as a colored prefix, a gray " | " separator and the message text.
 */
package net.evvolio.command.admin;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.evvolio.system.PlayerReviveManager;

// Allows admins to revive a player who is K.O.
public class AdminReviveCommand {
    
    // Executes the forced revive action
    public static int revivePlayer(CommandContext<CommandSourceStack> ctx) {
        // Both resolving the argument and the revive run inside this try. Any exception, including
        // one raised while resolving "player", ends in the generic error below and a result of 0.
        try {
            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
            
            // A false result is reported to the admin as the target not being K.O.
            boolean revived = PlayerReviveManager.adminRevive(target);
            
            if (!revived) {
                ctx.getSource().m_81352_(
                    error(target.m_7755_().getString() + " is not K.O.")
                );
                // Brigadier treats the returned int as the command result, so 0 marks this attempt
                // as failed and the 1 below marks success.
                return 0;
            }
            
            // Notify the admin who executed the command
            ctx.getSource().m_288197_(
                () -> admin("revived player ", target.m_7755_().getString()), 
                true
            );
            
            // Notify the player who just got revived
            target.m_213846_(admin("you were revived by an admin", ""));
            return 1;
            
        } catch (Exception e) {
            // The exception itself is not shown to the admin, only this fixed text.
            ctx.getSource().m_81352_(error("could not revive player"));
            return 0;
        }
    }
    
    // Formats an administrative action broadcast message
    private static MutableComponent admin(String action, String target) {
        MutableComponent msg = Component.m_237113_("ADMIN!")
            .m_130948_(Style.f_131099_
                .m_131140_(ChatFormatting.RED)
                .m_131136_(true))
            .m_7220_(Component.m_237113_(" | ")
                .m_130948_(Style.f_131099_
                    .m_131140_(ChatFormatting.GRAY)
                    .m_131136_(false)))
            .m_7220_(Component.m_237113_(action)
                .m_130948_(Style.f_131099_
                    .m_131140_(ChatFormatting.DARK_GRAY)
                    .m_131136_(false)));
        
        // Append the target player's name or value in gold if provided
        if (target != null && !target.isBlank()) {
            // A null or blank target adds nothing. For example, the revived player's message
            // passes "" and so reads only "ADMIN! | you were revived by an admin".
            msg.m_7220_(Component.m_237113_(target)
                .m_130948_(Style.f_131099_
                    .m_131140_(ChatFormatting.GOLD)
                    .m_131136_(true)));
        }
        return msg;
    }

    // Formats an error message dispatched to the command issuer
    private static MutableComponent error(String msg) {
        // Built as "ERROR!" in DARK_RED, " | " in GRAY and the given text in DARK_GRAY. For
        // example, error("<name> is not K.O.") shows "ERROR! | <name> is not K.O.".
        return Component.m_237113_("ERROR!")
            .m_130948_(Style.f_131099_
                .m_131140_(ChatFormatting.DARK_RED)
                .m_131136_(true))
            .m_7220_(Component.m_237113_(" | ")
                .m_130948_(Style.f_131099_
                    .m_131140_(ChatFormatting.GRAY)
                    .m_131136_(false)))
            .m_7220_(Component.m_237113_(msg)
                .m_130948_(Style.f_131099_
                    .m_131140_(ChatFormatting.DARK_GRAY)
                    .m_131136_(false)));
    }
}
