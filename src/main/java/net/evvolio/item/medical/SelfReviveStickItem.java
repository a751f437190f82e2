/*
 * Lets a player whom PlayerReviveManager reports as downed hold use to self-revive, gated by the
 * revive item set in ServerSettingsConfig. m_7203_ refuses unless both conditions hold, then
 * starts use and sends an UPDATE overlay packet. Each server-side m_5929_ call re-checks both
 * conditions: if either fails it stops use and sends CANCEL, otherwise it calls
 * startOrContinueSelfRevive and sends UPDATE. m_5551_ cancels both the revive and the overlay.
 */
package net.evvolio.item.medical;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.evvolio.config.ServerSettingsConfig;
import net.evvolio.network.ModNetworking;
import net.evvolio.network.packet.LootingOverlayS2CPacket;
import net.evvolio.system.PlayerReviveManager;

public class SelfReviveStickItem extends Item {

    /**
     * Returned by m_8105_ as the use length; m_5929_ applies its own stop conditions on top of it.
     */
    private static final int USE_DURATION = 72000;

    public SelfReviveStickItem(Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // A player who is not downed gets m_19098_, and the use never starts.
        if (!PlayerReviveManager.isDownedPlayer(player)) {
            return InteractionResultHolder.m_19098_(stack);
        }

        // The stack must match the configured revive item, so a stack of this class that is not
        // that item is refused with m_19100_.
        if (!stack.m_150930_(ServerSettingsConfig.getReviveItem())) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // Use starts on both sides, but only the server sends the overlay packet.
        player.m_6672_(hand);

        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            ModNetworking.sendToPlayer(serverPlayer, new LootingOverlayS2CPacket(LootingOverlayS2CPacket.UPDATE));
        }

        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks) {
        if (level.m_5776_()) {
            return;
        }

        if (!(entity instanceof ServerPlayer player)) {
            return;
        }

        // When the player is no longer downed, this path closes the overlay and stops use with
        // m_5810_ but does not call cancelSelfRevive.
        if (!PlayerReviveManager.isDownedPlayer(player)) {
            cancelOverlay(player);
            player.m_5810_();
            return;
        }

        // The item check repeats on every call, so a stack that stops matching the configured item
        // ends the use; this path also cancels the revive.
        if (!stack.m_150930_(ServerSettingsConfig.getReviveItem())) {
            cancelOverlay(player);
            player.m_5810_();
            PlayerReviveManager.cancelSelfRevive(player);
            return;
        }

        // Reached only on the server, for a downed ServerPlayer holding the configured item, once
        // per m_5929_ call.
        PlayerReviveManager.startOrContinueSelfRevive(player);

        ModNetworking.sendToPlayer(player, new LootingOverlayS2CPacket(LootingOverlayS2CPacket.UPDATE));
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (level.m_5776_()) {
            return;
        }

        // For a ServerPlayer on the server, stopping use through m_5551_ sends both
        // cancelSelfRevive and the CANCEL packet.
        if (entity instanceof ServerPlayer player) {
            PlayerReviveManager.cancelSelfRevive(player);
            cancelOverlay(player);
        }
    }

    /**
     * Shared by m_5929_ and m_5551_, so these cancel paths all send the same CANCEL state.
     */
    private void cancelOverlay(ServerPlayer player) {
        ModNetworking.sendToPlayer(player, new LootingOverlayS2CPacket(LootingOverlayS2CPacket.CANCEL));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        boolean shiftDown = Screen.m_96638_();

        if (!shiftDown) {
            tooltip.add(Component.m_237119_()
                    .m_7220_(Component.m_237115_("tooltip.evvolio.hold").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237115_("tooltip.evvolio.shift").m_130940_(ChatFormatting.GRAY))
                    .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary").m_130940_(ChatFormatting.DARK_GRAY))
            );
            return;
        }

        tooltip.add(Component.m_237119_()
                .m_7220_(Component.m_237115_("tooltip.evvolio.hold").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.shift").m_130940_(ChatFormatting.WHITE))
                .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary").m_130940_(ChatFormatting.DARK_GRAY))
        );

        tooltip.add(Component.m_237119_());

        // The expanded tooltip's heading comes from the on_ko key, followed by a single bullet
        // from the srs feature_1 key.
        tooltip.add(Component.m_237115_("tooltip.evvolio.on_ko")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));

        tooltip.add(Component.m_237119_()
                .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.srs.feature_1").m_130940_(ChatFormatting.DARK_GRAY))
        );
    }
}
