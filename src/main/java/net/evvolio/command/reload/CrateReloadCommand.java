/*
 * Brigadier command handlers that reread loot-block config files and then apply them through
 * LootBlockReloader, either for every registered type or for one type. Each handler refreshes
 * LootBlockConfig's cache before calling the reloader, so anything the reloader reads through
 * LootBlockConfig.get sees the file's current contents. The updated count goes into the message
 * supplier passed to m_288197_, and each handler returns 1 whatever that count is.
 */
package net.evvolio.command.reload;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.evvolio.command.CommandMessages;
import net.evvolio.config.LootBlockConfig;
import net.evvolio.registry.ModLootBlocks;
import net.evvolio.system.loot.LootBlockReloader;

public class CrateReloadCommand {
    public static int reloadAllCrates(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        // Each type's file is reread through the command source's level; every level shares that
        // one cached copy.
        ModLootBlocks.getTypes().values().forEach(type ->
                {
                    ServerLevel level = source.m_81372_();
                    LootBlockConfig.reload(level, type);
                }
        );

        // Called once after all types are reread; its count is shown in the single message below.
        int updated = LootBlockReloader.reloadAll(source.m_81377_());

        source.m_288197_(
                () -> CommandMessages.adminReloadedAllCrates(updated),
                true
        );

        return 1;
    }

    public static int reloadLootBarrels(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        LootBlockConfig.reload(source.m_81372_(), ModLootBlocks.LOOT_BARREL);
        // Only LOOT_BARREL is reread and reloaded; other types keep their cached config.
        int updated = LootBlockReloader.reload(source.m_81377_(), ModLootBlocks.LOOT_BARREL);

        source.m_288197_(
                () -> CommandMessages.adminReloadedCrates("loot barrels", updated),
                true
        );

        return 1;
    }

    public static int reloadWoodenCrates(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        LootBlockConfig.reload(source.m_81372_(), ModLootBlocks.WOODEN_CRATE);

        int updated = LootBlockReloader.reload(source.m_81377_(), ModLootBlocks.WOODEN_CRATE);

        source.m_288197_(
                () -> CommandMessages.adminReloadedCrates("wooden crates", updated),
                true
        );

        return 1;
    }
}
