/*
 * Prints the loot barrel's configuration to the command source as a framed chat report. execute
 * fixes the block type and title and hands them to sendInfo. sendInfo loads the per-level config
 * through LootBlockConfig.get and sends, in this order, a header, a rolls line, a search-time
 * line, one line per loot entry and a footer. The helper builders only format values the config
 * already holds into styled chat components, with labels in gray and values in gold or green.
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

public class LootBarrelInfoCommand {

    public static int execute(CommandContext<CommandSourceStack> ctx) {
        return sendInfo(ctx, ModLootBlocks.LOOT_BARREL, "TAC-LOOT-BARREL-INFO");
    }

    private static int sendInfo(
            CommandContext<CommandSourceStack> ctx,
            LootBlockType type,
            String title
    ) {
        CommandSourceStack source = ctx.getSource();
        ServerLevel level = source.m_81372_();

        // The config is looked up for this block type in the source's level, and every line below
        // reads from this same object.
        LootBlockConfig.ConfigData cfg = LootBlockConfig.get(level, type);

        source.m_288197_(() -> header(title), false);
        source.m_288197_(() -> rollsLine(cfg), false);
        source.m_288197_(() -> searchTimeLine(cfg), false);

        // An empty loot list yields a report with only the header, rolls, search time and footer.
        // Each iteration has a fresh loop variable, so each lambda captures its own entry.
        for (LootBlockConfig.LootEntry entry : cfg.loot) {
            source.m_288197_(() -> lootLine(entry), false);
        }

        source.m_288197_(LootBarrelInfoCommand::footer, false);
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
     * Shows the range as min, a hyphen, then max exactly as stored, e.g. minRolls 1 and maxRolls 3
     * give "1-3".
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
        // Dividing by 20.0 keeps the fraction at 20 ticks per second, so 30 ticks gives 1.5 and
        // the line reads "30 ticks | 1.5s".
        double sec = cfg.searchTimeTicks / 20.0;

        return Component.m_237113_("» ")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY))

                .m_7220_(Component.m_237113_("Search Time: ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)))

                // ticks in GOLD
                .m_7220_(Component.m_237113_(cfg.searchTimeTicks + " ticks")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131136_(true)))

                .m_7220_(Component.m_237113_(" | ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY)))

                // seconds in GREEN
                .m_7220_(Component.m_237113_(String.format(Locale.US, "%.1fs", sec))
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GREEN).m_131136_(true)));
    }

    /**
     * Builds one entry line such as "» id | Chance: 12.5% | Amount: 1-4". The chance is printed
     * with one decimal and a literal percent sign from the doubled %%. Locale.US keeps the decimal
     * point a dot whatever the JVM's default locale.
     */
    private static MutableComponent lootLine(LootBlockConfig.LootEntry entry) {
        return Component.m_237113_("» ")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY))

                // item id in GRAY
                .m_7220_(Component.m_237113_(entry.item)
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)))

                .m_7220_(Component.m_237113_(" | Chance: ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY)))

                // chance in GOLD
                .m_7220_(Component.m_237113_(String.format(Locale.US, "%.1f%%", entry.chance))
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131136_(true)))

                .m_7220_(Component.m_237113_(" | Amount: ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY)))

                // amount in GREEN
                .m_7220_(Component.m_237113_(entry.minAmount + "-" + entry.maxAmount)
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GREEN).m_131136_(true)));
    }
}
