/*
 * A searchable loot crate block whose lock chance, shapes and loot all come from the LootBlockType
 * it is built with. Its state holds a facing and three flags: OPEN, LOCKED, and LOCK_ROLLED, which
 * records that the lock chance has been drawn. A non-creative interaction draws the lock if needed
 * and lets an axe break it. Otherwise it starts a timed search through LootingSystem, whose
 * callback drops loot, reports the opening to LootBlockReloader and marks the crate open.
 * refreshState clears all three flags so the crate can be looted again.
 */
package net.evvolio.block.custom;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.evvolio.config.LootBlockConfig;
import net.evvolio.system.loot.LootBlockReloader;
import net.evvolio.system.loot.LootBlockType;
import net.evvolio.system.loot.LootingSystem;

public class LootBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;
    public static final BooleanProperty LOCKED = BooleanProperty.m_61465_("locked");
    /**
     * Once true, the lock is not drawn again on later clicks, so a crate that came up unlocked
     * stays unlocked; apart from fresh states, only refreshState sets it back to false.
     */
    public static final BooleanProperty LOCK_ROLLED = BooleanProperty.m_61465_("lock_rolled");

    private static final String SEARCHING_KEY = "message.evvolio.searching_crate";
    private static final String LOCKED_KEY = "message.evvolio.locked";
    private static final String UNLOCKED_KEY = "message.evvolio.unlocked";

    private final LootBlockType type;
    private final Item dropItem;

    public LootBlock(BlockBehaviour.Properties properties, LootBlockType type, Item dropItem) {
        super(properties);
        this.type = type;
        this.dropItem = dropItem;
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(OPEN, false)
                .m_61124_(LOCKED, false)
                .m_61124_(LOCK_ROLLED, false));
    }

    public LootBlockType getLootBlockType() {
        return this.type;
    }

    /**
     * All flags start false, so the first non-creative interaction does the lock draw; FACING is
     * the context's direction put through m_122424_.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_()
                .m_61124_(FACING, context.m_7820_().m_122424_())
                .m_61124_(OPEN, false)
                .m_61124_(LOCKED, false)
                .m_61124_(LOCK_ROLLED, false);
    }

    /**
     * Each of the four shape queries returns the type's open shape while OPEN is true and its
     * closed shape otherwise, so all four switch together when a crate opens.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(OPEN) ? type.openShape() : type.closedShape();
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(OPEN) ? type.openShape() : type.closedShape();
    }

    @Override
    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_61143_(OPEN) ? type.openShape() : type.closedShape();
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_61143_(OPEN) ? type.openShape() : type.closedShape();
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // When m_5776_ is true the call returns SUCCESS with no effect; every state change below
        // happens only with a ServerLevel and a ServerPlayer.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.CONSUME;
        }

        // Creative players skip the OPEN check, the lock draw and the search, and open even an
        // already open crate at once.
        boolean creative = player.m_150110_().f_35937_;
        if (!creative && state.m_61143_(OPEN)) {
            return InteractionResult.CONSUME;
        }

        if (creative) {
            openLootBlock(serverLevel, pos, state, true);
            return InteractionResult.CONSUME;
        }

        // The lock is drawn here, on first non-creative use, rather than at placement; the
        // returned state is used because the world state may have just been rewritten.
        BlockState currentState = rollLockIfNeeded(serverLevel, pos, state);
        if (currentState.m_61143_(LOCKED)) {
            ItemStack handStack = player.m_21120_(hand);
            // Any AxeItem breaks the lock, but the crate stays closed, so a second interaction is
            // needed to start the search.
            if (handStack.m_41720_() instanceof AxeItem) {
                unlock(serverLevel, pos, currentState, serverPlayer, hand, handStack);
                return InteractionResult.CONSUME;
            }

            serverPlayer.m_5661_(Component.m_237115_(LOCKED_KEY).m_130940_(ChatFormatting.RED), true);
            // Pitch is 0.65 plus 0.08 times a random float, so repeated failed attempts do not
            // sound identical.
            serverLevel.m_5594_(null, pos, SoundEvents.f_11724_, SoundSource.BLOCKS, 1.0F, 0.65F + (serverLevel.f_46441_.m_188501_() * 0.08F));
            return InteractionResult.CONSUME;
        }

        int searchTimeTicks = LootBlockConfig.getSearchTimeTicks(serverLevel, type);
        // The callback re-reads the block at pos instead of trusting currentState. It does nothing
        // if that block is no longer a LootBlock with the same type id, or is now open or locked,
        // so a crate that was broken, swapped, opened by someone else or relocked during the
        // search is not looted.
        return LootingSystem.startLooting(serverLevel, serverPlayer, pos, searchTimeTicks, SEARCHING_KEY, () -> {
            BlockState latestState = serverLevel.m_8055_(pos);
            Block latestBlock = latestState.m_60734_();
            if (!(latestBlock instanceof LootBlock lootBlock)) {
                return;
            }
            if (!lootBlock.getLootBlockType().id().equals(type.id())) {
                return;
            }
            if (latestState.m_61143_(OPEN) || latestState.m_61143_(LOCKED)) {
                return;
            }
            openLootBlock(serverLevel, pos, latestState, false);
        });
    }

    private BlockState rollLockIfNeeded(ServerLevel level, BlockPos pos, BlockState state) {
        if (state.m_61143_(LOCK_ROLLED)) {
            return state;
        }

        // The random draw is compared with lockedChance: with a chance of 0.25, a draw of 0.1
        // locks the crate and a draw of 0.4 leaves it unlocked.
        boolean locked = level.f_46441_.m_188500_() < type.lockedChance();
        BlockState newState = state.m_61124_(LOCK_ROLLED, true).m_61124_(LOCKED, locked);
        level.m_7731_(pos, newState, 3);
        return newState;
    }

    private void unlock(ServerLevel level, BlockPos pos, BlockState state, ServerPlayer player, InteractionHand hand, ItemStack stack) {
        BlockState newState = state.m_61124_(LOCKED, false).m_61124_(LOCK_ROLLED, true);
        level.m_7731_(pos, newState, 3);

        // Non-creative players lose one point of axe durability; if that breaks it, the lambda
        // calls m_21190_ on the player with the hand that was used.
        if (!player.m_150110_().f_35937_) {
            stack.m_41622_(1, player, brokenPlayer -> brokenPlayer.m_21190_(hand));
        }

        player.m_5661_(Component.m_237115_(UNLOCKED_KEY).m_130940_(ChatFormatting.GREEN), true);
        level.m_5594_(null, pos, SoundEvents.f_11688_, SoundSource.BLOCKS, 1.0F, 0.75F);
        level.m_5594_(null, pos, SoundEvents.f_11794_, SoundSource.BLOCKS, 0.8F, 0.8F);
    }

    private void openLootBlock(ServerLevel level, BlockPos pos, BlockState state, boolean creative) {
        level.m_5594_(null, pos, SoundEvents.f_11725_, SoundSource.BLOCKS, 1.05F, 0.9F + (level.f_46441_.m_188501_() * 0.15F));

        // Creative opens are not passed to the reloader and leave the state as it was, so they
        // leave no trace for a reload and neither roll nor clear a lock.
        if (!creative) {
            LootBlockReloader.markOpened(type, level, pos);
        }
        // The crate's FACING is passed along with the type, so the loot drop can depend on which
        // way the crate faces.
        LootBlockConfig.dropLoot(level, pos, state.m_61143_(FACING), type);

        // Non-creative opens also keep LOCK_ROLLED true, so the opened crate holds its drawn
        // status until refreshState clears it.
        BlockState newState = creative ? state : state
                .m_61124_(OPEN, true)
                .m_61124_(LOCKED, false)
                .m_61124_(LOCK_ROLLED, true);
        level.m_7731_(pos, newState, 3);
    }

    /**
     * This is static so it can reset any state. Each flag is cleared only if the state has that
     * property, so a state without them comes back unchanged, and FACING is kept.
     */
    public static BlockState refreshState(BlockState state) {
        BlockState newState = state;
        if (newState.m_61138_(OPEN)) {
            newState = newState.m_61124_(OPEN, false);
        }
        if (newState.m_61138_(LOCKED)) {
            newState = newState.m_61124_(LOCKED, false);
        }
        if (newState.m_61138_(LOCK_ROLLED)) {
            newState = newState.m_61124_(LOCK_ROLLED, false);
        }
        return newState;
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // This always returns one stack of dropItem, whatever the loot parameters or the crate's
        // flags.
        return List.of(new ItemStack(dropItem));
    }

    /**
     * Rotation and mirroring change only FACING; the three flags carry over unchanged.
     */
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    /**
     * This declares the four properties that every m_61124_ call in this class sets; a property
     * missing here could not be set on this block's states.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, OPEN, LOCKED, LOCK_ROLLED);
    }
}
