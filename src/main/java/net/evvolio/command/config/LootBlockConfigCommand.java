/*
 * Admin handlers that edit per-block-type loot settings in LootBlockConfig for the source's level.
 * Each handler gets the ServerLevel from the command source and edits the ConfigData returned by
 * LootBlockConfig.get. It then calls LootBlockConfig.save and announces the change, so saving
 * always comes after the fields are set. Every min/max pair is reordered and raised to at least 1,
 * and every chance is raised to at least 0.01. Loot entries are matched to an item id without
 * regard to case. A handler returns 1 when it changes something and 0 after sending an error.
 */
package net.evvolio.command.config;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.evvolio.config.LootBlockConfig;
import net.evvolio.system.loot.LootBlockType;

// Command implementation for adjusting loot block settings
// (search times, roll counts, and item pools)
public class LootBlockConfigCommand {
    
    // Adjusts the time required to search a block
    public static int setSearchTime(CommandContext<CommandSourceStack> ctx, LootBlockType blockType, int ticks) {
        ServerLevel level = ctx.getSource().m_81372_();
        
        // Clamp to at least 1 tick
        int safeTicks = Math.max(1, ticks);
        
        // Search time goes through the dedicated setter rather than get and save. Input of 0 or -5
        // is stored as 1 tick.
        LootBlockConfig.setSearchTimeTicks(level, blockType, safeTicks);
        ctx.getSource().m_288197_(() -> admin("changed " + blockType.id() + " search time to ", safeTicks + " ticks"), true);
        return 1;
    }
    
    // Adjusts the min/max number of loot rolls
    public static int setRolls(CommandContext<CommandSourceStack> ctx, LootBlockType blockType, int minRolls, int maxRolls) {
        ServerLevel level = ctx.getSource().m_81372_();
        LootBlockConfig.ConfigData cfg = LootBlockConfig.get(level, blockType);
        
        // Arguments given in either order end up ordered. For example, 5 and 2 become 2 to 5, and
        // -3 and 0 become 1 to 1.
        cfg.minRolls = Math.max(1, Math.min(minRolls, maxRolls));
        cfg.maxRolls = Math.max(1, Math.max(minRolls, maxRolls));
        // Save runs only after both bounds are written, so the stored pair stays ordered.
        LootBlockConfig.save(level, blockType);
        
        ctx.getSource().m_288197_(() -> admin("changed " + blockType.id() + " rolls to ", cfg.minRolls + "-" + cfg.maxRolls), true);
        return 1;
    }
    
    // Adds a new loot entry to the pool
    public static int addLoot(CommandContext<CommandSourceStack> ctx, LootBlockType blockType, String itemId, double chance, int minAmount, int maxAmount) {
        ServerLevel level = ctx.getSource().m_81372_();
        LootBlockConfig.ConfigData cfg = LootBlockConfig.get(level, blockType);
        
        LootBlockConfig.LootEntry entry = new LootBlockConfig.LootEntry();
        entry.item = itemId;
        // There is only a lower bound here, so 0 or a negative chance becomes 0.01 and large
        // values are kept as given.
        entry.chance = Math.max(0.01, chance);
        entry.minAmount = Math.max(1, Math.min(minAmount, maxAmount));
        entry.maxAmount = Math.max(1, Math.max(minAmount, maxAmount));
        
        // Nothing checks for an existing entry, so the same item id can be added twice. removeLoot
        // then drops every copy, while setChance and setAmount change only the first match.
        cfg.loot.add(entry);
        LootBlockConfig.save(level, blockType);
        
        ctx.getSource().m_288197_(() -> admin("added loot to " + blockType.id() + ": ", itemId), true);
        return 1;
    }
    
    // Erases a specific item entry from the loot pool
    public static int removeLoot(CommandContext<CommandSourceStack> ctx, LootBlockType blockType, String itemId) {
        ServerLevel level = ctx.getSource().m_81372_();
        LootBlockConfig.ConfigData cfg = LootBlockConfig.get(level, blockType);
        
        // removeIf drops every entry whose item matches, and returns true if at least one was
        // removed.
        boolean removed = cfg.loot.removeIf(e -> e.item.equalsIgnoreCase(itemId));
        
        // When nothing matched, the config is not saved and the command returns 0.
        if (!removed) {
            ctx.getSource().m_81352_(error("could not remove loot entry"));
            return 0;
        }
        
        LootBlockConfig.save(level, blockType);
        ctx.getSource().m_288197_(() -> admin("removed loot from " + blockType.id() + ": ", itemId), true);
        return 1;
    }
    
    // Modifies the chance of a loot entry
    public static int setChance(CommandContext<CommandSourceStack> ctx, LootBlockType blockType, String itemId, double chance) {
        ServerLevel level = ctx.getSource().m_81372_();
        LootBlockConfig.ConfigData cfg = LootBlockConfig.get(level, blockType);
        
        // The loop stops at the first matching entry. It saves and returns inside the loop, so a
        // later duplicate keeps its old chance.
        for (LootBlockConfig.LootEntry entry : cfg.loot) {
            if (entry.item.equalsIgnoreCase(itemId)) {
                entry.chance = Math.max(0.01, chance);
                LootBlockConfig.save(level, blockType);
                ctx.getSource().m_288197_(() -> admin("changed chance for " + itemId + " to ", entry.chance + "%"), true);
                return 1;
            }
        }
        
        // Reached only when no entry matched, so nothing has been changed or saved.
        ctx.getSource().m_81352_(error("could not edit chance"));
        return 0;
    }
    
    // Modifies the yield/amount bounds for a specific item pool entry
    public static int setAmount(CommandContext<CommandSourceStack> ctx, LootBlockType blockType, String itemId, int minAmount, int maxAmount) {
        ServerLevel level = ctx.getSource().m_81372_();
        LootBlockConfig.ConfigData cfg = LootBlockConfig.get(level, blockType);
        
        for (LootBlockConfig.LootEntry entry : cfg.loot) {
            if (entry.item.equalsIgnoreCase(itemId)) {
                // Same reordering and floor of 1 as the rolls, so 10 and 3 become 3 to 10.
                entry.minAmount = Math.max(1, Math.min(minAmount, maxAmount));
                entry.maxAmount = Math.max(1, Math.max(minAmount, maxAmount));
                LootBlockConfig.save(level, blockType);
                ctx.getSource().m_288197_(() -> admin("changed amount for " + itemId + " to ", entry.minAmount + "-" + entry.maxAmount), true);
                return 1;
            }
        }
        
        ctx.getSource().m_81352_(error("could not edit amount"));
        return 0;
    }
    
    // Formats an administrative action broadcast message for admins
    private static MutableComponent admin(String action, String value) {
        // Each part is added to one root component. ADMIN! is RED and BOLD, and the value is GOLD
        // without bold.
        MutableComponent root = Component.m_237119_();
        root.m_7220_(Component.m_237113_("ADMIN!").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
        root.m_7220_(Component.m_237113_(" | ").m_130940_(ChatFormatting.GRAY));
        root.m_7220_(Component.m_237113_(action).m_130940_(ChatFormatting.DARK_GRAY));
        // A null or blank value leaves the message ending at the action text.
        if (value != null && !value.isBlank()) {
            root.m_7220_(Component.m_237113_(value).m_130940_(ChatFormatting.GOLD));
        }
        return root;
    }
    
    // Formats an error message dispatched to the command issuer
    private static MutableComponent error(String msg) {
        // Gives the same "ERROR! | message" layout as the other command classes, with DARK_RED,
        // GRAY and DARK_GRAY parts.
        return Component.m_237113_("ERROR!")
            .m_130948_(Style.f_131099_
                .m_131140_(ChatFormatting.DARK_RED)
                .m_131136_(true))
            .m_7220_(Component.m_237113_(" | ")
                .m_130948_(Style.f_131099_
                    .m_131140_(ChatFormatting.GRAY)))
            .m_7220_(Component.m_237113_(msg)
                .m_130948_(Style.f_131099_
                    .m_131140_(ChatFormatting.DARK_GRAY)));
    }
}
