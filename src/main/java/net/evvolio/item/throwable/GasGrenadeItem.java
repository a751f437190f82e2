/*
 * A gas grenade that charges while held and is thrown on release, with all world effects done on
 * the server. m_7203_ begins the hold and plays a pin-pull sound. m_5551_ works out charge as
 * m_8105_ minus the remaining count, maps it to a throw speed, and spawns a GasGrenadeEntity
 * holding a one-count stack. It then plays a spoon sound, records a use stat, consumes one item
 * unless the player's m_150110_().f_35937_ flag is set, and sets a 60-tick cooldown. m_7373_ shows
 * a short hint, and with shift held it expands to two localized feature bullets.
 */
package net.evvolio.item.throwable;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.evvolio.entity.projectile.GasGrenadeEntity;
import net.evvolio.registry.ModSounds;

public class GasGrenadeItem extends Item {

    /**
     * m_8105_ returns this large value only as the base for subtracting the remaining count.
     * Charge runs from 5 to 40 ticks, and speed from 0.65 to 1.85.
     */
    private static final int USE_DURATION = 72000;
    private static final int MIN_CHARGE_TICKS = 5;
    private static final int MAX_CHARGE_TICKS = 40;
    private static final float MIN_THROW_POWER = 0.65F;
    private static final float MAX_THROW_POWER = 1.85F;
    private static final float THROW_INACCURACY = 0.55F;

    public GasGrenadeItem(Properties properties) {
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
        player.m_6672_(hand);

        // The sound plays only when the level is a server level. Its pitch is 0.95 plus 0.1 times
        // a random float.
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            serverLevel.m_6263_(
                    null,
                    player.m_20185_(),
                    player.m_20186_(),
                    player.m_20189_(),
                    ModSounds.GRENADE_PINPULL.get(),
                    SoundSource.PLAYERS,
                    1.0F,
                    0.95F + serverLevel.f_46441_.m_188501_() * 0.1F
            );
        }

        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Non-player entities return at once and throw nothing.
        if (!(entity instanceof Player player)) {
            return;
        }

        int usedTicks = m_8105_(stack) - timeLeft;
        // A tap shorter than 5 ticks is discarded, with no throw, no item used and no cooldown.
        if (usedTicks < MIN_CHARGE_TICKS) {
            return;
        }

        // Everything after the charge check needs a ServerLevel, so on the client a release past
        // the threshold has no effect here.
        if (level instanceof ServerLevel serverLevel) {
            // Worked example: held 10 ticks, the charge is 10 / 40 = 0.25, so the speed is 0.65 +
            // 0.25 × 1.2 = 0.95. Holding 40 ticks or longer caps the charge at 1.0 and the speed
            // at 1.85.
            float charge = Math.min(1.0F, usedTicks / (float) MAX_CHARGE_TICKS);
            float velocity = MIN_THROW_POWER + charge * (MAX_THROW_POWER - MIN_THROW_POWER);

            GasGrenadeEntity grenade = new GasGrenadeEntity(serverLevel, player);
            // The entity gets the m_41777_ result with its count set to 1, not the held stack that
            // is shrunk below.
            ItemStack single = stack.m_41777_();
            single.m_41764_(1);
            grenade.m_37446_(single);
            // The grenade is aimed from the player's m_146909_ and m_146908_ angles, with the
            // third angle fixed at 0.0F, then given the computed speed and the 0.55 inaccuracy.
            grenade.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, velocity, THROW_INACCURACY);
            serverLevel.m_7967_(grenade);

            serverLevel.m_6263_(
                    null,
                    player.m_20185_(),
                    player.m_20186_(),
                    player.m_20189_(),
                    ModSounds.GRENADE_SPOONEJECT.get(),
                    SoundSource.PLAYERS,
                    1.0F,
                    0.92F + serverLevel.f_46441_.m_188501_() * 0.12F
            );

            // The stat is recorded on every successful throw, including when the flag below stops
            // the item from being used up.
            player.m_36246_(Stats.f_12982_.m_12902_(this));
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            // The 60-tick cooldown applies after every thrown grenade, whether or not the stack
            // shrank.
            player.m_36335_().m_41524_(this, 60);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        // super is not called, so these are the only tooltip lines this method adds.
        boolean shiftDown = Screen.m_96638_();

        // Without shift, only one hint line appears, with "shift" in gray.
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

        // With shift, the hint is shown again with "shift" in white, then a blank line, a bold
        // throw heading, and two bullets whose text comes from translation keys.
        tooltipComponents.add(
                Component.m_237119_()
                        .m_7220_(Component.m_237115_("tooltip.evvolio.hold").m_130940_(ChatFormatting.DARK_GRAY))
                        .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY))
                        .m_7220_(Component.m_237115_("tooltip.evvolio.shift").m_130940_(ChatFormatting.WHITE))
                        .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                        .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary").m_130940_(ChatFormatting.DARK_GRAY))
        );
        tooltipComponents.add(Component.m_237119_());

        tooltipComponents.add(Component.m_237115_("tooltip.evvolio.on_throw").m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));
        tooltipComponents.add(
                Component.m_237119_()
                        .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                        .m_7220_(Component.m_237115_("tooltip.evvolio.gas_grenade.feature_1").m_130940_(ChatFormatting.DARK_GRAY))
        );
        tooltipComponents.add(
                Component.m_237119_()
                        .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                        .m_7220_(Component.m_237115_("tooltip.evvolio.gas_grenade.feature_2").m_130940_(ChatFormatting.DARK_GRAY))
        );
    }
}
