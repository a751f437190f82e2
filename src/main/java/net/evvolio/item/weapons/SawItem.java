/*
 * Implements a tool item that acts only on the server and only on blocks in the BlockTags.f_13090_
 * tag. It calls m_46961_ on the block, drops a small ModItems.PLANKS stack at the block centre,
 * plays a sound and wears the saw. In crafting it stays in the grid, handing back a stack whose
 * m_41773_ value is one higher.
 */
package net.evvolio.item.weapons;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.evvolio.registry.ModItems;

public class SawItem extends Item {

    public SawItem(Properties properties) {
        super(properties
                .m_41487_(1)
                .m_41503_(128)
        );
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // On a non-server level SUCCESS comes back with nothing changed; every block and item
        // change below happens on the ServerLevel.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }

        if (!(context.m_43723_() instanceof ServerPlayer player)) {
            return InteractionResult.PASS;
        }

        BlockPos pos = context.m_8083_();
        BlockState state = serverLevel.m_8055_(pos);
        ItemStack sawStack = context.m_43722_();

        // Blocks outside the tag return PASS before any random draw or change is made.
        if (!state.m_204336_(BlockTags.f_13090_)) {
            return InteractionResult.PASS;
        }

        // The amount is 3 plus m_188503_(2), so 3 or 4 when that call gives 0 or 1.
        int dropAmount = 3 + serverLevel.f_46441_.m_188503_(2);
        serverLevel.m_46961_(pos, false);
        // Adding 0.5 on each axis places the drop at the cell centre, e.g. pos (10, 64, -3) gives
        // (10.5, 64.5, -2.5).
        Containers.m_18992_(
                serverLevel,
                pos.m_123341_() + 0.5D,
                pos.m_123342_() + 0.5D,
                pos.m_123343_() + 0.5D,
                new ItemStack(ModItems.PLANKS.get(), dropAmount)
        );

        // Pitch is 1.15 plus 0.15 times a random float; a draw of 0.5 gives 1.225.
        serverLevel.m_5594_(
                null,
                pos,
                SoundEvents.f_12630_,
                SoundSource.BLOCKS,
                0.85f,
                1.15f + serverLevel.f_46441_.m_188501_() * 0.15f
        );

        // Wear is skipped when m_7500_() is true; the callback passes the hand from m_43724_() to
        // m_21190_ on the player it receives.
        if (!player.m_7500_()) {
            sawStack.m_41622_(1, player, brokenPlayer ->
                    brokenPlayer.m_21190_(context.m_43724_())
            );
        }

        // Runs for every player who reaches this point, worn or not, before CONSUME is returned.
        player.m_21011_(context.m_43724_(), true);
        return InteractionResult.CONSUME;
    }

    @Override
    public boolean hasCraftingRemainingItem(ItemStack stack) {
        // Always true, so the crafting logic asks getCraftingRemainingItem what to leave behind.
        return true;
    }

    @Override
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        // All later changes go to remainingSaw, the result of m_41777_(), after 1 is passed to
        // m_41764_.
        ItemStack remainingSaw = stack.m_41777_();
        remainingSaw.m_41764_(1);
        // If m_41763_() is false, the stack is returned with no change to m_41773_.
        if (!remainingSaw.m_41763_()) {
            return remainingSaw;
        }

        // Adds one to m_41773_; reaching m_41776_() returns f_41583_ instead, e.g. 127 rises to
        // 128, and with a limit of 128 nothing remains.
        remainingSaw.m_41721_(remainingSaw.m_41773_() + 1);
        if (remainingSaw.m_41773_() >= remainingSaw.m_41776_()) {
            return ItemStack.f_41583_;
        }

        return remainingSaw;
    }
}
