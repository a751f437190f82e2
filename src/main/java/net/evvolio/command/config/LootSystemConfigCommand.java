/*
 * Sets the search time for the two loot blocks named in ModLootBlocks, LOOT_BARREL and
 * WOODEN_CRATE. Ticks are clamped to at least 1 before being written through
 * LootBlockConfig.setSearchTimeTicks. The admin message is built by CommandMessages from a fixed
 * id string.
 */
package net.evvolio.command.config;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.evvolio.command.CommandMessages;
import net.evvolio.config.LootBlockConfig;
import net.evvolio.registry.ModLootBlocks;

public class LootSystemConfigCommand {
    public static int setLootBarrelSearchTime(CommandContext<CommandSourceStack> ctx, int ticks) {
        CommandSourceStack source = ctx.getSource();
        ServerLevel level = source.m_81372_();

        // A request of 0 or a negative value is stored as 1 tick.
        int safeTicks = Math.max(1, ticks);
        LootBlockConfig.setSearchTimeTicks(level, ModLootBlocks.LOOT_BARREL, safeTicks);

        // The id shown here is a string literal, kept apart from the ModLootBlocks constant used
        // in the write above.
        source.m_288197_(() -> CommandMessages.adminChangedLootSearchTime("loot_barrel", safeTicks), true);

        return 1;
    }

    public static int setWoodenCrateSearchTime(CommandContext<CommandSourceStack> ctx, int ticks) {
        CommandSourceStack source = ctx.getSource();
        ServerLevel level = source.m_81372_();

        int safeTicks = Math.max(1, ticks);
        LootBlockConfig.setSearchTimeTicks(level, ModLootBlocks.WOODEN_CRATE, safeTicks);

        // The "wooden_crate" label must be kept in step with WOODEN_CRATE by hand.
        source.m_288197_(() -> CommandMessages.adminChangedLootSearchTime("wooden_crate", safeTicks), true);

        return 1;
    }
}
