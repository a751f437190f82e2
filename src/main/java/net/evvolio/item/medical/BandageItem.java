/*
 * Runs a timed use lasting USE_TIME_TICKS (80). m_7203_ starts the use and sends an UPDATE overlay
 * packet, and each server-side m_5929_ call sends "Bandaging" text with cycling dots plus another
 * UPDATE. m_5922_ removes BLEEDING, applies a 600-duration MobEffects.f_19605_, starts a 200-tick
 * cooldown, plays two sounds, spawns particles and sends COMPLETE. m_5551_ sends CANCEL. The
 * overlay packet states are the only signal each phase gives the client overlay, so each phase
 * must send its own state.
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
import net.minecraft.world.effect.MobEffects;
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

public class BandageItem extends Item {

    /**
     * Returned by m_8105_; m_5929_ also calls m_8105_ to turn the remaining duration into elapsed
     * ticks.
     */
    private static final int USE_TIME_TICKS = 80;
    /**
     * Passed to the cooldown call in m_5922_ when a use completes.
     */
    private static final int COOLDOWN_TICKS = 200;

    public BandageItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_TIME_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // m_6672_ runs on both sides with no precondition; only the server sends the overlay
        // packet, and only for a ServerPlayer.
        player.m_6672_(hand);

        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            ModNetworking.sendToPlayer(serverPlayer, new LootingOverlayS2CPacket(LootingOverlayS2CPacket.UPDATE));
        }

        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        if (level.m_5776_()) {
            return;
        }

        // Non-player users still go through the use, but get no text or overlay updates.
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }

        // Elapsed ticks are the full duration minus what remains; for example, 80 total with 55
        // remaining gives usedTicks 25.
        int usedTicks = m_8105_(stack) - remainingUseDuration;
        // Steps through 0..3 once every 10 elapsed ticks. For usedTicks 25, 25/10 = 2 and 2 % 4 =
        // 2, giving two dots. At 40 the value wraps back to 0, which shows no dots.
        int dotState = (usedTicks / 10) % 4;

        String dots = switch (dotState) {
            case 1 -> ".";
            case 2 -> "..";
            case 3 -> "...";
            default -> "";
        };

        // The text is re-sent on every server call with true as the second argument, so it follows
        // dotState as it changes.
        player.m_5661_(
                Component.m_237113_("Bandaging" + dots)
                        .m_130940_(ChatFormatting.WHITE),
                true
        );

        // An UPDATE goes out on every call, keeping the overlay in step for the whole use.
        ModNetworking.sendToPlayer(player, new LootingOverlayS2CPacket(LootingOverlayS2CPacket.UPDATE));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.m_5776_() && entity instanceof ServerPlayer player) {
            // BLEEDING is removed before the new effect is added, and both only run on the server
            // for a ServerPlayer.
            player.m_21195_(ModEffects.BLEEDING.get());
            // Duration 600 at amplifier 0; the three trailing booleans are false, false, true in
            // that order.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 600, 0, false, false, true));

            // The cooldown starts only on completion, so a use released early is not put on
            // cooldown.
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);

            level.m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_12642_,
                    SoundSource.PLAYERS,
                    0.8F,
                    1.35F
            );

            level.m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_11678_,
                    SoundSource.PLAYERS,
                    0.55F,
                    1.6F
            );

            // m_8767_ needs the ServerLevel type. It spawns 18 particles around a point 1.0 above
            // the player's position, with spreads 0.35, 0.45, 0.35 and speed 0.08.
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(
                        ParticleTypes.f_123767_,
                        player.m_20185_(),
                        player.m_20186_() + 1.0D,
                        player.m_20189_(),
                        18,
                        0.35D,
                        0.45D,
                        0.35D,
                        0.08D
                );
            }

            // COMPLETE is sent before the stack is shrunk, so it still goes out when the last
            // bandage is used.
            ModNetworking.sendToPlayer(player, new LootingOverlayS2CPacket(LootingOverlayS2CPacket.COMPLETE));

            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }

        // The same stack object is returned, shrunk or not; on the client it is returned
        // untouched.
        return stack;
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // CANCEL is sent only from here, so the overlay is closed when use ends through m_5551_
        // rather than m_5922_.
        if (!level.m_5776_() && entity instanceof ServerPlayer player) {
            ModNetworking.sendToPlayer(player, new LootingOverlayS2CPacket(LootingOverlayS2CPacket.CANCEL));
        }

        super.m_5551_(stack, level, entity, timeLeft);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The base tooltip lines come first, and this item's section is appended after them.
        super.m_7373_(stack, level, tooltip, flag);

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

        // Unlike the other tooltips here, the expanded view does not repeat the prompt or add an
        // empty line; it starts straight at the on_use heading.
        tooltip.add(Component.m_237115_("tooltip.evvolio.on_use")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));

        tooltip.add(Component.m_237119_()
                .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_("🩹 ").m_130940_(ChatFormatting.RED))
                .m_7220_(Component.m_237115_("tooltip.evvolio.bandage.feature_1").m_130940_(ChatFormatting.DARK_GRAY))
        );

        tooltip.add(Component.m_237119_()
                .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_("✚ ").m_130940_(ChatFormatting.GREEN))
                .m_7220_(Component.m_237115_("tooltip.evvolio.bandage.feature_2").m_130940_(ChatFormatting.DARK_GRAY))
        );
    }
}
