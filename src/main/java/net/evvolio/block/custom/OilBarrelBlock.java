/*
 * Runs a barrel block that holds up to eight levels of oil. An isAxe item opens it, Items.f_42590_
 * draws a level out as an OIL_BOTTLE, an OIL_BOTTLE adds a level back, and an OIL_BARREL_LID
 * closes it again, but only once it is full. OPEN and LEVEL change only in m_6227_ and only on a
 * ServerLevel, while the shape methods read them to pick a sealed box or a hollow shell.
 * getExplosionKg turns a level into a mass.
 */
package net.evvolio.block.custom;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.evvolio.registry.ModItems;

public class OilBarrelBlock extends Block {

    /**
     * Set only at placement and by the rotate and mirror overrides. No shape reads it, so every
     * box below is symmetric in x and z.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");

    /**
     * Bounds 0 and 8 must stay equal to 0 and MAX_LEVEL. m_6227_ checks the bound before each
     * one-step change, and the two static helpers clamp to that range.
     */
    public static final IntegerProperty LEVEL = IntegerProperty.m_61631_("level", 0, 8);

    private static final int MAX_LEVEL = 8;

    private static final float KG_PER_LEVEL = 5.0F;

    private static final VoxelShape CLOSED_SHAPE =
            Block.m_49796_(1.0, 0.0, 1.0, 15.0, 16.0, 15.0);

    /**
     * The open shell is a floor 2 units thick plus four walls 1 unit thick rising from y 2 to 14.
     * This leaves x and z 2 to 14 hollow and puts the rim 2 units below the closed top at 16.
     */
    private static final VoxelShape OPEN_BOTTOM =
            Block.m_49796_(1.0, 0.0, 1.0, 15.0, 2.0, 15.0);

    private static final VoxelShape OPEN_NORTH_WALL =
            Block.m_49796_(1.0, 2.0, 1.0, 15.0, 14.0, 2.0);

    private static final VoxelShape OPEN_SOUTH_WALL =
            Block.m_49796_(1.0, 2.0, 14.0, 15.0, 14.0, 15.0);

    private static final VoxelShape OPEN_WEST_WALL =
            Block.m_49796_(1.0, 2.0, 1.0, 2.0, 14.0, 15.0);

    private static final VoxelShape OPEN_EAST_WALL =
            Block.m_49796_(14.0, 2.0, 1.0, 15.0, 14.0, 15.0);

    private static final VoxelShape OPEN_COLLISION_SHAPE =
            Shapes.m_83124_(
                    OPEN_BOTTOM,
                    OPEN_NORTH_WALL,
                    OPEN_SOUTH_WALL,
                    OPEN_WEST_WALL,
                    OPEN_EAST_WALL
            );

    public OilBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);

        m_49959_(
                f_49792_.m_61090_()
                        .m_61124_(FACING, Direction.NORTH)
                        .m_61124_(OPEN, false)
                        .m_61124_(LEVEL, MAX_LEVEL)
        );
    }

    /**
     * Reads nothing from the placed item, so every placed barrel starts closed at MAX_LEVEL. Only
     * FACING comes from the context.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_()
                .m_61124_(FACING, context.m_8125_().m_122424_())
                .m_61124_(OPEN, false)
                .m_61124_(LEVEL, MAX_LEVEL);
    }

    /**
     * For an open barrel holding oil, returns the hollow shell plus a thin slab at the oil
     * surface, so the shape shows how full it is. m_5939_ never adds that slab.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (!state.m_61143_(OPEN)) {
            return CLOSED_SHAPE;
        }

        int fillLevel = state.m_61143_(LEVEL);

        // Level 0 returns the bare shell here, so getLiquidSelectionShape's own zero branch is
        // never reached from this caller.
        if (fillLevel <= 0) {
            return OPEN_COLLISION_SHAPE;
        }

        return Shapes.m_83110_(
                OPEN_COLLISION_SHAPE,
                getLiquidSelectionShape(fillLevel)
        );
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (!state.m_61143_(OPEN)) {
            return CLOSED_SHAPE;
        }

        return OPEN_COLLISION_SHAPE;
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83040_();
    }

    /**
     * Builds a slab 10 units square and 0.12 thick, inset 3 units so it sits inside the walls. The
     * level is clamped first, so 12 behaves as 8.
     */
    private static VoxelShape getLiquidSelectionShape(int fillLevel) {
        int safeLevel = Math.max(0, Math.min(MAX_LEVEL, fillLevel));

        if (safeLevel <= 0) {
            return Shapes.m_83040_();
        }

        // Level 4 gives 2 + 0.5 × 9 = 6.5, level 1 gives 3.125 and level 8 gives 11, all below the
        // wall tops at 14.
        double liquidY = 2.0D + ((double) safeLevel / MAX_LEVEL) * 9.0D;

        return Block.m_49796_(
                3.0D,
                liquidY,
                3.0D,
                13.0D,
                liquidY + 0.12D,
                13.0D
        );
    }

    /**
     * When m_5776_ is true, a matching item returns SUCCESS and nothing changes. On a ServerLevel,
     * CONSUME is returned even when a check leaves the barrel untouched.
     */
    @Override
    public InteractionResult m_6227_(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit
    ) {
        ItemStack stack = player.m_21120_(hand);

        boolean open = state.m_61143_(OPEN);

        if (!open) {
            if (!isAxe(stack)) {
                return InteractionResult.PASS;
            }

            if (level.m_5776_()) {
                return InteractionResult.SUCCESS;
            }

            if (level instanceof ServerLevel serverLevel) {
                // LEVEL is left as it was, and this class only lets a barrel close at MAX_LEVEL,
                // so it reopens full.
                BlockState newState = state.m_61124_(OPEN, true);
                serverLevel.m_7731_(pos, newState, 3);

                // Tool damage and the lid drop come after the state write. A player whose
                // m_150110_().f_35937_ is set gets neither, since damageTool checks the same flag.
                damageTool(player, hand, stack);

                if (!player.m_150110_().f_35937_) {
                    m_49840_(
                            serverLevel,
                            pos.m_7494_(),
                            new ItemStack(ModItems.OIL_BARREL_LID.get())
                    );
                }

                serverLevel.m_5594_(
                        null,
                        pos,
                        SoundEvents.f_11668_,
                        SoundSource.BLOCKS,
                        0.35F,
                        1.65F + serverLevel.f_46441_.m_188501_() * 0.1F
                );

                serverLevel.m_5594_(
                        null,
                        pos,
                        SoundEvents.f_11745_,
                        SoundSource.BLOCKS,
                        1.0F,
                        0.75F + serverLevel.f_46441_.m_188501_() * 0.12F
                );

                serverLevel.m_5594_(
                        null,
                        pos,
                        SoundEvents.f_12012_,
                        SoundSource.BLOCKS,
                        1.0F,
                        0.85F + serverLevel.f_46441_.m_188501_() * 0.1F
                );

                return InteractionResult.CONSUME;
            }

            // Reached when m_5776_ is false but the level is not a ServerLevel, and nothing
            // changes.
            return InteractionResult.CONSUME;
        }

        boolean holdingGlassBottle = stack.m_150930_(Items.f_42590_);
        boolean holdingGasolineBottle = stack.m_150930_(ModItems.OIL_BOTTLE.get());
        boolean holdingOilBarrelLid = stack.m_150930_(ModItems.OIL_BARREL_LID.get());

        // On an open barrel any other item returns PASS, an isAxe item included.
        if (!holdingGlassBottle && !holdingGasolineBottle && !holdingOilBarrelLid) {
            return InteractionResult.PASS;
        }

        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        if (level instanceof ServerLevel serverLevel) {
            int fillLevel = state.m_61143_(LEVEL);

            if (holdingOilBarrelLid) {
                // The lid fits only a full barrel. At level 7 this returns CONSUME, the lid stays
                // in hand and the barrel stays open.
                if (fillLevel < MAX_LEVEL) {
                    return InteractionResult.CONSUME;
                }

                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }

                // Closing keeps LEVEL at MAX_LEVEL, so every closed barrel this class produces is
                // full.
                BlockState newState = state.m_61124_(OPEN, false);
                serverLevel.m_7731_(pos, newState, 3);

                serverLevel.m_5594_(
                        null,
                        pos,
                        SoundEvents.f_12011_,
                        SoundSource.BLOCKS,
                        1.0F,
                        0.75F + serverLevel.f_46441_.m_188501_() * 0.1F
                );

                serverLevel.m_5594_(
                        null,
                        pos,
                        SoundEvents.f_11745_,
                        SoundSource.BLOCKS,
                        0.8F,
                        0.85F + serverLevel.f_46441_.m_188501_() * 0.12F
                );

                return InteractionResult.CONSUME;
            }

            if (holdingGlassBottle) {
                // At level 0 nothing is drawn and the held stack is left unchanged.
                if (fillLevel <= 0) {
                    return InteractionResult.CONSUME;
                }

                // With f_35937_ set the Items.f_42590_ stack is not reduced, yet an OIL_BOTTLE is
                // still handed over and LEVEL still drops by one.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }

                giveOrDrop(player, new ItemStack(ModItems.OIL_BOTTLE.get()));

                BlockState newState = state.m_61124_(LEVEL, fillLevel - 1);
                serverLevel.m_7731_(pos, newState, 3);

                serverLevel.m_5594_(
                        null,
                        pos,
                        SoundEvents.f_11770_,
                        SoundSource.BLOCKS,
                        1.0F,
                        0.85F + serverLevel.f_46441_.m_188501_() * 0.12F
                );

                return InteractionResult.CONSUME;
            }

            if (holdingGasolineBottle) {
                if (fillLevel >= MAX_LEVEL) {
                    return InteractionResult.CONSUME;
                }

                // Only without the flag is the OIL_BOTTLE spent and an Items.f_42590_ returned.
                // With the flag set the stack stays as it is, while LEVEL still rises by one, for
                // example from 5 to 6.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                    giveOrDrop(player, new ItemStack(Items.f_42590_));
                }

                BlockState newState = state.m_61124_(LEVEL, fillLevel + 1);
                serverLevel.m_7731_(pos, newState, 3);

                serverLevel.m_5594_(
                        null,
                        pos,
                        SoundEvents.f_11769_,
                        SoundSource.BLOCKS,
                        1.0F,
                        0.85F + serverLevel.f_46441_.m_188501_() * 0.12F
                );

                return InteractionResult.CONSUME;
            }

            return InteractionResult.PASS;
        }

        return InteractionResult.CONSUME;
    }

    /**
     * Clamps before multiplying, so 3 gives 15, both 8 and 12 give 40, and -2 gives 0.
     */
    public static float getExplosionKg(int fillLevel) {
        int safeLevel = Math.max(0, Math.min(MAX_LEVEL, fillLevel));
        return safeLevel * KG_PER_LEVEL;
    }

    private boolean isAxe(ItemStack stack) {
        return stack.m_204117_(ItemTags.f_271207_);
    }

    private boolean isPickaxe(ItemStack stack) {
        return stack.m_204117_(ItemTags.f_271360_);
    }

    /**
     * When the inventory's m_36054_ reports false, the stack goes to m_36176_ instead.
     */
    private void giveOrDrop(Player player, ItemStack stack) {
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
    }

    /**
     * Applies one point of damage, and the callback passes the same hand to m_21190_.
     */
    private void damageTool(Player player, InteractionHand hand, ItemStack stack) {
        if (player.m_150110_().f_35937_) {
            return;
        }

        stack.m_41622_(1, player, broken -> broken.m_21190_(hand));
    }

    /**
     * An open barrel never drops itself. A closed one drops a plain barrel only when the loot
     * params hold a tool matching isPickaxe's tag, and a null tool gives nothing.
     */
    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder lootParamsBuilder) {
        if (state.m_61143_(OPEN)) {
            return List.of();
        }

        ItemStack tool = lootParamsBuilder.m_287159_(LootContextParams.f_81463_);

        if (tool != null && isPickaxe(tool)) {
            return List.of(new ItemStack(this));
        }

        return List.of();
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(
                FACING,
                rotation.m_55954_(state.m_61143_(FACING))
        );
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    /**
     * Every property passed to m_61124_ in this class must be listed here.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, OPEN, LEVEL);
    }
}
