/*
 * Stops players from mining an oil barrel unless the main-hand stack is one of three specific
 * items. Players whose player.m_150110_().f_35937_ is set skip both checks. onBreakSpeed zeroes
 * mining speed so no progress builds up, and onBlockBreak cancels the break itself; both test
 * player.m_21205_() with isIronOrBetterPickaxe.
 */
package net.evvolio.event.OilBarrel;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.registry.ModBlocks;

@Mod.EventBusSubscriber(modid = "evvolio")
public class OilBarrelMiningEvents {

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();

        if (player.m_150110_().f_35937_) {
            return;
        }

        BlockState state = event.getState();

        if (!state.m_60713_(ModBlocks.OIL_BARREL.get())) {
            return;
        }

        ItemStack tool = player.m_21205_();

        if (!isIronOrBetterPickaxe(tool)) {
            event.setNewSpeed(0.0F);
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();

        if (player.m_150110_().f_35937_) {
            return;
        }

        BlockState state = event.getState();

        if (!state.m_60713_(ModBlocks.OIL_BARREL.get())) {
            return;
        }

        ItemStack tool = player.m_21205_();

        // This applies the same test as onBreakSpeed at the moment of breaking, so any break that
        // is still reached is cancelled and the barrel stays.
        if (!isIronOrBetterPickaxe(tool)) {
            event.setCanceled(true);
        }
    }

    /**
     * Returns true only for exactly these three items; any other stack fails.
     */
    private static boolean isIronOrBetterPickaxe(ItemStack stack) {
        return stack.m_150930_(Items.f_42385_)
                || stack.m_150930_(Items.f_42390_)
                || stack.m_150930_(Items.f_42395_);
    }
}
