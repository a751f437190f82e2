// Stand-in for the game's ServerPlayerGameMode (the game is not served here): what a player's clicks do on the server, with Forge's events first.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** Right click with the item in hand, aimed at nothing. */
    public InteractionResult useItem(InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) {
            return InteractionResult.PASS;
        }
        InteractionResultHolder<ItemStack> result = stack.m_41682_(player.m_9236_(), player, hand);
        if (result.m_19095_() != stack || result.m_19095_().m_41619_()) {
            player.m_21008_(hand, result.m_19095_().m_41619_() ? ItemStack.f_41583_ : result.m_19095_());
        }
        return result.m_19089_();
    }

    /** Right click on a block face: the block's own use first, then the item's use on it, then placing a block item. */
    public InteractionResult useItemOn(InteractionHand hand, BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos).m_82520_(face.m_122429_() * 0.5D, face.m_122430_() * 0.5D,
                face.m_122431_() * 0.5D), face, pos, false);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        BlockState state = player.m_9236_().m_8055_(pos);
        // The game skips the block's use for a sneaking player holding anything in either hand;
        // only this hand counts here.
        if (!player.m_6144_() || player.m_21120_(hand).m_41619_()) {
            InteractionResult used = state.m_60664_(player.m_9236_(), player, hand, hit);
            if (used.m_19077_()) {
                return used;
            }
        }
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) {
            return InteractionResult.PASS;
        }
        UseOnContext context = new UseOnContext(player, hand, hit);
        if (stack.m_41720_() instanceof BlockItem blockItem) {
            BlockPos target = state.m_247087_() ? pos : pos.m_121945_(face);
            if (!player.m_9236_().m_8055_(target).m_247087_()) {
                return InteractionResult.FAIL;
            }
            BlockState placed = blockItem.m_40614_().m_5573_(new BlockPlaceContext(context));
            player.m_9236_().m_7731_(target, placed, 3);
            if (!player.m_7500_()) {
                stack.m_41774_(1);
            }
            return InteractionResult.SUCCESS;
        }
        return stack.m_41661_(context);
    }

    /** Breaking a block: mining must make progress and Forge's break event must not be cancelled. */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = player.m_9236_().m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, Direction.UP))) {
            return false;
        }
        ItemStack tool = player.m_21205_();
        PlayerEvent.BreakSpeed speed = new PlayerEvent.BreakSpeed(player, state, 1.0F, pos);
        if (!player.m_7500_() && (MinecraftForge.EVENT_BUS.post(speed) || speed.getNewSpeed() <= 0.0F
                || state.m_60800_(player.m_9236_(), pos) < 0.0F)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.m_9236_(), pos, state, player))) {
            return false;
        }
        // Only digger items count here; the game also accepts other items that are right for the
        // block, such as shears.
        boolean correctTool = !state.m_60834_() || (tool.m_41720_() instanceof DiggerItem digger && digger.isCorrectToolForDrops(tool, state));
        // The block goes in a single call without wearing the tool, while the game mines over
        // ticks and damages the tool.
        player.m_9236_().m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
        if (!player.m_7500_() && correctTool) {
            Block.m_49881_(state, player.m_9236_(), pos, tool);
        }
        return true;
    }

    /** A left click on an entity: Forge's attack event, then the hit and the held item's hit callback. */
    public boolean attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target))) {
            return false;
        }
        ItemStack weapon = player.m_21205_();
        // The game's damage also counts attributes, enchantments, critical hits and attack
        // cooldown; here it is 1 plus a sword's bonus.
        float damage = weapon.m_41720_() instanceof net.minecraft.world.item.SwordItem sword ? 1.0F + sword.m_43299_() : 1.0F;
        boolean hurt = target.m_6469_(player.m_269291_().m_269075_(player), damage);
        if (hurt && target instanceof net.minecraft.world.entity.LivingEntity living) {
            weapon.m_41640_(living, player);
        }
        return hurt;
    }

    /** A right click on an entity: Forge's two interact events. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteractSpecific specific = new PlayerInteractEvent.EntityInteractSpecific(player, hand, target, Vec3.f_82478_);
        if (MinecraftForge.EVENT_BUS.post(specific)) {
            return specific.getCancellationResult();
        }
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        // The game then lets the entity and held item act; here the result is PASS.
        return InteractionResult.PASS;
    }

    /** Letting go of the use key. */
    public void releaseUsingItem() {
        player.m_21253_();
    }
}
