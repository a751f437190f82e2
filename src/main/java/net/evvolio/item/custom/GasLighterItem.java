/*
 * Handles using the item on a block, checking three cases in order. A clicked block matching
 * Blocks.f_50077_ is replaced by a spawned PrimedTnt entity. A block accepted by the campfire,
 * candle or candle-cake checks gets its CampfireBlock.f_51227_ property set to true. Otherwise a
 * fire state is placed on the neighbouring position if BaseFireBlock.m_49255_ allows it. Each
 * matching case changes the world only when level.m_5776_() is false, then plays the ModSounds
 * light sound and calls damageLighter; any other click returns FAIL.
 */
package net.evvolio.item.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.evvolio.registry.ModSounds;

public class GasLighterItem extends Item {

    public GasLighterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos clickedPos = context.m_8083_();
        BlockState clickedState = level.m_8055_(clickedPos);

        // This check runs first, so a block matching f_50077_ never reaches the campfire or fire
        // branches below.
        if (clickedState.m_60713_(Blocks.f_50077_)) {
            if (!level.m_5776_()) {
                igniteTnt(context, clickedPos);
            }

            // Both sides build the result from the same m_5776_ flag, so this branch returns
            // through m_19078_ even where igniteTnt returned early without doing anything.
            return InteractionResult.m_19078_(level.m_5776_());
        }

        // Any one of the three checks is enough; all three cases then share the single f_51227_
        // property set below.
        if (CampfireBlock.m_51321_(clickedState)
                || CandleBlock.m_152845_(clickedState)
                || CandleCakeBlock.m_152910_(clickedState)) {

            if (!level.m_5776_()) {
                // Flag value 11 is passed to m_7731_ here and again in the fire branch, so both
                // placements behave alike.
                level.m_7731_(
                        clickedPos,
                        clickedState.m_61124_(CampfireBlock.f_51227_, true),
                        11
                );

                playLighterSound(level, clickedPos);
                damageLighter(context);
            }

            return InteractionResult.m_19078_(level.m_5776_());
        }

        // Fire goes on the block one step along the clicked face from the clicked position, not on
        // the clicked block itself.
        BlockPos firePos = clickedPos.m_121945_(context.m_43719_());

        // m_49255_ decides placement using the context's m_8125_ value; when it refuses, the
        // method falls through to FAIL.
        if (BaseFireBlock.m_49255_(level, firePos, context.m_8125_())) {
            if (!level.m_5776_()) {
                BlockState fireState = BaseFireBlock.m_49245_(level, firePos);

                level.m_7731_(firePos, fireState, 11);
                playLighterSound(level, firePos);
                damageLighter(context);
            }

            return InteractionResult.m_19078_(level.m_5776_());
        }

        return InteractionResult.FAIL;
    }

    /**
     * Spawns the entity centred in x and z (+0.5) at the block's base y, passing the context's
     * m_43723_ as the last constructor argument. It then calls m_7471_ on the position, plays
     * SoundEvents.f_12512_ and the lighter sound, and damages the item.
     */
    private void igniteTnt(UseOnContext context, BlockPos pos) {
        Level level = context.m_43725_();

        // When the level is not a ServerLevel, nothing is spawned, no sound plays and the item
        // takes no damage.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        PrimedTnt primedTnt = new PrimedTnt(
                serverLevel,
                pos.m_123341_() + 0.5D,
                pos.m_123342_(),
                pos.m_123343_() + 0.5D,
                context.m_43723_()
        );

        serverLevel.m_7967_(primedTnt);
        serverLevel.m_7471_(pos, false);

        serverLevel.m_5594_(
                null,
                pos,
                SoundEvents.f_12512_,
                SoundSource.BLOCKS,
                1.0F,
                1.0F
        );

        playLighterSound(serverLevel, pos);
        damageLighter(context);
    }

    private void playLighterSound(Level level, BlockPos pos) {
        level.m_5594_(
                null,
                pos,
                ModSounds.MOLOTOV_COCKTAIL_LIGHT_ON.get(),
                SoundSource.BLOCKS,
                0.8F,
                1.0F
        );
    }

    /**
     * Does nothing when the context's m_43723_ is null or its m_150110_().f_35937_ flag is set.
     * Otherwise m_41622_ applies 1 point, and its callback calls m_21190_ with the context's
     * m_43724_ hand.
     */
    private void damageLighter(UseOnContext context) {
        if (context.m_43723_() == null) {
            return;
        }

        if (context.m_43723_().m_150110_().f_35937_) {
            return;
        }

        context.m_43722_().m_41622_(
                1,
                context.m_43723_(),
                player -> player.m_21190_(context.m_43724_())
        );
    }
}
