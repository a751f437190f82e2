/*
 * Sends a framed server status report to the command source: a header, six labeled setting lines
 * and a footer. Each line is built by line() from a label, a value string and a value color.
 * Values are read from ServerSettingsConfig, except the core status, which is a fixed literal. The
 * command always returns 1.
 */
package net.evvolio.command.info;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.evvolio.config.ServerSettingsConfig;

public class ServerInfoCommand {

    public static int execute(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();

        source.m_288197_(ServerInfoCommand::header, false);

        // The core status is hard-coded, so it prints ONLINE whenever the command itself runs.
        source.m_288197_(() -> line(
                "Server Core: ",
                "ONLINE",
                ChatFormatting.GREEN
        ), false);

        source.m_288197_(() -> line(
                "Kill Effect: ",
                formatKillEffect(),
                ChatFormatting.GOLD
        ), false);

        // On/off settings pick both their text and their color from the same flag: true gives a
        // green ON, false gives a red OFF.
        source.m_288197_(() -> line(
                "Player Revive System: ",
                ServerSettingsConfig.isPlayerReviveSystemEnabled() ? "ON" : "OFF",
                ServerSettingsConfig.isPlayerReviveSystemEnabled()
                        ? ChatFormatting.GREEN
                        : ChatFormatting.RED
        ), false);

        // The countdown is shown as the number plus "s", e.g. 30 becomes "30s".
        source.m_288197_(() -> line(
                "Revive Countdown: ",
                ServerSettingsConfig.getReviveCountdownSeconds() + "s",
                ChatFormatting.GOLD
        ), false);

        source.m_288197_(() -> line(
                "Revive Item: ",
                ServerSettingsConfig.getReviveItemId(),
                ChatFormatting.GOLD
        ), false);

        source.m_288197_(() -> line(
                "Broken Leg System: ",
                ServerSettingsConfig.isBrokenLegSystemEnabled() ? "ON" : "OFF",
                ServerSettingsConfig.isBrokenLegSystemEnabled()
                        ? ChatFormatting.GREEN
                        : ChatFormatting.RED
        ), false);

        source.m_288197_(ServerInfoCommand::footer, false);

        return 1;
    }

    private static MutableComponent header() {
        return Component.m_237113_("----")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false))
                .m_7220_(Component.m_237113_("TAC-SERVER-INFO")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131136_(true)))
                .m_7220_(Component.m_237113_("----")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false)));
    }

    private static MutableComponent footer() {
        return Component.m_237113_("-----------------------------")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false));
    }

    /**
     * The label is gray with the style flag false, and the value takes the caller's color with the
     * flag true, so every row shares one look and only the value color varies.
     */
    private static MutableComponent line(String name, String value, ChatFormatting valueColor) {
        return Component.m_237113_(name)
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY).m_131136_(false))
                .m_7220_(Component.m_237113_(value)
                        .m_130948_(Style.f_131099_.m_131140_(valueColor).m_131136_(true)));
    }

    /**
     * Maps the configured kill effect to a display name: "flair_gun" in any letter case becomes
     * "Flair Gun", and every other value shows as "None".
     */
    private static String formatKillEffect() {
        String killEffect = ServerSettingsConfig.getKillEffect();

        if (killEffect.equalsIgnoreCase("flair_gun")) {
            return "Flair Gun";
        }

        return "None";
    }
}
