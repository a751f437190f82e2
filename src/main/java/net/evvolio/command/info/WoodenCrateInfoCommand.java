/*
 * Prints the wooden crate's configuration as a framed chat report. execute fixes the block type
 * and title and passes them to sendInfo. sendInfo fetches the level's config via
 * LootBlockConfig.get and sends, in order, a header, the rolls range, the search time, one line
 * per loot entry and a footer. The private builders only format config values into styled chat
 * components, and sendInfo always returns 1.
 */
package net.evvolio.command.info;

import com.mojang.brigadier.context.CommandContext;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.evvolio.config.LootBlockConfig;
import net.evvolio.registry.ModLootBlocks;
import net.evvolio.system.loot.LootBlockType;

public class WoodenCrateInfoCommand {

    public static int execute(CommandContext<CommandSourceStack> ctx) {
        return sendInfo(ctx, ModLootBlocks.WOODEN_CRATE, "TAC-WOODEN-CRATE-INFO");
    }

    private static int sendInfo(
            CommandContext<CommandSourceStack> ctx,
            LootBlockType type,
            String title
    ) {
        CommandSourceStack source = ctx.getSource();
        ServerLevel level = source.m_81372_();

        // All lines below read from this one config object, looked up for this block type in the
        // source's level.
        LootBlockConfig.ConfigData cfg = LootBlockConfig.get(level, type);

        source.m_288197_(() -> header(title), false);
        source.m_288197_(() -> rollsLine(cfg), false);
        source.m_288197_(() -> searchTimeLine(cfg), false);

        // Each iteration has its own entry variable for the lambda to capture. With no entries,
        // the report is just the header, the two summary lines and the footer.
        for (LootBlockConfig.LootEntry entry : cfg.loot) {
            source.m_288197_(() -> lootLine(entry), false);
        }

        source.m_288197_(WoodenCrateInfoCommand::footer, false);
        return 1;
    }

    private static MutableComponent header(String title) {
        return Component.m_237113_("----")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY))

                .m_7220_(Component.m_237113_(title)
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131136_(true)))

                .m_7220_(Component.m_237113_("----")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY)));
    }

    private static MutableComponent footer() {
        return Component.m_237113_("-------------------------------")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY));
    }

    /**
     * The range text is min, hyphen, max exactly as stored, e.g. 2 and 5 give "2-5" in gold.
     */
    private static MutableComponent rollsLine(LootBlockConfig.ConfigData cfg) {
        return Component.m_237113_("» ")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY))

                .m_7220_(Component.m_237113_("Rolls: ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)))

                .m_7220_(Component.m_237113_(cfg.minRolls + "-" + cfg.maxRolls)
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131136_(true)));
    }

    private static MutableComponent searchTimeLine(LootBlockConfig.ConfigData cfg) {

        // A double divisor keeps fractional seconds even for a whole tick count: 50 ticks becomes
        // 2.5, and the line reads "50 ticks | 2.5s".
        double sec = cfg.searchTimeTicks / 20.0;

        return Component.m_237113_("» ")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY))

                .m_7220_(Component.m_237113_("Search Time: ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)))

                .m_7220_(Component.m_237113_(cfg.searchTimeTicks + " ticks")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131136_(true)))

                .m_7220_(Component.m_237113_(" | ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY)))

                .m_7220_(Component.m_237113_(String.format(Locale.US, "%.1fs", sec))
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GREEN).m_131136_(true)));
    }

    /**
     * The entry line reads "» id | Chance: c% | Amount: min-max". The chance gets one decimal
     * under Locale.US so it prints with a dot, e.g. 5.0 shows as "5.0%", and %% emits the percent
     * sign.
     */
    private static MutableComponent lootLine(LootBlockConfig.LootEntry entry) {

        return Component.m_237113_("» ")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY))

                .m_7220_(Component.m_237113_(entry.item)
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)))

                .m_7220_(Component.m_237113_(" | Chance: ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY)))

                .m_7220_(Component.m_237113_(String.format(Locale.US, "%.1f%%", entry.chance))
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131136_(true)))

                .m_7220_(Component.m_237113_(" | Amount: ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY)))

                .m_7220_(Component.m_237113_(entry.minAmount + "-" + entry.maxAmount)
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GREEN).m_131136_(true)));
    }
}
