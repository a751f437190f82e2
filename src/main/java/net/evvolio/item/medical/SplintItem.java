/*
 * A splint item that is held to apply and works only on the server. m_7203_ begins the hold,
 * m_5929_ shows an animated "Applying splint" message, and m_5922_ finishes the use by rewriting
 * any BROKEN_LEG effect to a fixed duration, then adding cooldown, sounds and particles and using
 * up one item. The client overlay is driven only by LootingOverlayS2CPacket. It gets UPDATE while
 * the splint is being applied, then COMPLETE from m_5922_ or CANCEL from m_5551_. The tooltip from
 * m_7373_ depends on whether shift is held.
 */
package net.evvolio.item.medical;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.evvolio.network.ModNetworking;
import net.evvolio.network.packet.LootingOverlayS2CPacket;
import net.evvolio.registry.ModEffects;

import org.jetbrains.annotations.Nullable;

public class SplintItem extends Item {

    /**
     * Durations are in ticks at 20 per second: 120 ticks to apply, a 200-tick cooldown, and 600 or
     * 1200 ticks of rewritten broken-leg duration.
     */
    private static final int USE_TIME_TICKS = 6 * 20;
    private static final int COOLDOWN_TICKS = 10 * 20;
    private static final int HEALING_DURATION_LEVEL_1 = 30 * 20;
    private static final int HEALING_DURATION_LEVEL_2 = 60 * 20;


    public SplintItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // m_5929_ subtracts the remaining count from this value, so changing it also moves the dot
        // animation's starting phase.
        return USE_TIME_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        player.m_6672_(hand);

        // The overlay update is sent only on the server, and only to a ServerPlayer, since the
        // packet is addressed to that player.
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            ModNetworking.sendToPlayer(serverPlayer, new LootingOverlayS2CPacket(LootingOverlayS2CPacket.UPDATE));
        }

        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {
        if (level.m_5776_() || !(livingEntity instanceof ServerPlayer player)) {
            return;
        }

        // Worked example: with a remaining count of 95, used is 120 - 95 = 25, 25 / 10 = 2, and 2
        // % 4 = 2, which gives "..". The dots cycle through "", ".", "..", "..." every 40 ticks.
        int usedTicks = m_8105_(stack) - remainingUseDuration;
        int dotState = (usedTicks / 10) % 4;
        String dots = switch (dotState) {
            case 1 -> ".";
            case 2 -> "..";
            case 3 -> "...";
            default -> "";
        };

        // The message is rebuilt on every call so the dot count moves forward. The overlay UPDATE
        // that follows is also sent on every call.
        player.m_5661_(
                Component.m_237113_("Applying splint" + dots)
                        .m_130940_(ChatFormatting.WHITE),
                true
        );
        ModNetworking.sendToPlayer(player, new LootingOverlayS2CPacket(LootingOverlayS2CPacket.UPDATE));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        if (level.m_5776_() || !(livingEntity instanceof ServerPlayer player)) {
            return stack;
        }

        // Replace the broken leg with a fixed healing period based on its severity
        MobEffectInstance oldEffect = player.m_21124_(ModEffects.BROKEN_LEG.get());
        // With no BROKEN_LEG effect, nothing is rewritten, but the cooldown, sounds, particles,
        // COMPLETE packet and item use below still happen.
        if (oldEffect != null) {
            int amplifier = oldEffect.m_19564_();
            // Amplifier 0 gives 600 ticks, and amplifier 1 or higher gives 1200. The existing
            // amplifier is kept, so only the duration changes.
            int duration = amplifier >= 1 ? HEALING_DURATION_LEVEL_2 : HEALING_DURATION_LEVEL_1;

            // The effect is removed before it is re-added, so the new instance starts from the
            // fixed duration and does not depend on how m_7292_ combines it with an existing
            // effect.
            player.m_21195_(ModEffects.BROKEN_LEG.get());
            player.m_7292_(new MobEffectInstance(ModEffects.BROKEN_LEG.get(), duration, amplifier, false, false, false));
        }

        // The 200-tick cooldown applies to this item for every player who finishes a use on the
        // server, whether or not a leg effect was found.
        player.m_36335_().m_41524_(this, COOLDOWN_TICKS);

        // Two sounds are layered, each with its own volume and pitch. The null first argument
        // comes first in both calls.
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12642_, SoundSource.PLAYERS, 0.8f, 1.35f);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11678_, SoundSource.PLAYERS, 0.55f, 1.6f);
        // Particles need a ServerLevel. Fourteen are spawned, raised 0.8 above m_20186_, with a
        // spread of 0.28, 0.35 and 0.28 and a speed of 0.05.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123767_,
                    player.m_20185_(),
                    player.m_20186_() + 0.8,
                    player.m_20189_(),
                    14,
                    0.28,
                    0.35,
                    0.28,
                    0.05);
        }

        // COMPLETE is sent before the stack is shrunk, so the overlay closes even when this was
        // the last item.
        ModNetworking.sendToPlayer(player, new LootingOverlayS2CPacket(LootingOverlayS2CPacket.COMPLETE));

        // One item is used up unless the player's m_150110_().f_35937_ flag is set. The same stack
        // instance is returned either way.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        return stack;
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        // CANCEL only goes out from the server. The super call still runs on both sides.
        if (!level.m_5776_() && livingEntity instanceof ServerPlayer player) {
            ModNetworking.sendToPlayer(player, new LootingOverlayS2CPacket(LootingOverlayS2CPacket.CANCEL));
        }
        super.m_5551_(stack, level, livingEntity, timeLeft);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        // Calling super first means any base lines appear above the hint or the detail lines.
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);

        boolean shiftDown = Screen.m_96638_();

        // Without shift, only the "hold [shift] more" hint is added, and the method returns early.
        if (!shiftDown) {
            tooltipComponents.add(
                    Component.m_237119_()
                            .m_7220_(Component.m_237115_("tooltip.evvolio.hold").m_130940_(ChatFormatting.DARK_GRAY))
                            .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY))
                            .m_7220_(Component.m_237115_("tooltip.evvolio.shift").m_130940_(ChatFormatting.GRAY))
                            .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                            .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary").m_130940_(ChatFormatting.DARK_GRAY))
            );
            return;
        }

        // With shift, a bold heading comes first, followed by one bullet line with a bone glyph
        // and the localized splint feature text.
        tooltipComponents.add(Component.m_237115_("tooltip.evvolio.on_use").m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));

        tooltipComponents.add(
                Component.m_237119_()
                        .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                        .m_7220_(Component.m_237113_("🦴 ").m_130940_(ChatFormatting.WHITE))
                        .m_7220_(Component.m_237115_("tooltip.evvolio.leg_splint.feature_1").m_130940_(ChatFormatting.DARK_GRAY))
        );
    }
}
