/*
 * A grenade that charges while held and is thrown on release. m_7203_ begins the hold and plays a
 * pin sound on the server. m_5551_ turns the time held into a throw speed and spawns a
 * BombStrikeGrenadeEntity carrying a one-count stack and a 100 kg payload value. It then plays a
 * release sound, records a stat, consumes one item unless a player flag is set, and starts a
 * 60-tick cooldown. Charge is measured as m_8105_ minus the remaining count given on release, so
 * the large fixed duration serves only as a base for that subtraction. m_7373_ builds a
 * shift-dependent tooltip.
 */
package net.evvolio.item.throwable;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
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
import net.evvolio.entity.projectile.BombStrikeGrenadeEntity;
import net.evvolio.registry.ModSounds;

public class BombStrikeGrenadeItem extends Item {

    /**
     * Charging starts counting at 5 ticks and reaches full power at 40 ticks. Speed is
     * interpolated linearly from 0.65 to 1.85, with a fixed inaccuracy of 0.55.
     */
    private static final int USE_DURATION = 72000;
    private static final int MIN_CHARGE_TICKS = 5;
    private static final int MAX_CHARGE_TICKS = 40;
    private static final float MIN_THROW_POWER = 0.65F;
    private static final float MAX_THROW_POWER = 1.85F;
    private static final float THROW_INACCURACY = 0.55F;
    /**
     * This payload value is handed to the grenade entity. The "100kg" tooltip line is a separate
     * literal, so the two must be changed together.
     */
    private static final float BOMB_KG = 100.0F;

    public BombStrikeGrenadeItem(Properties properties) {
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

        // The pin sound plays only on the server. Its pitch is 0.95 plus 0.1 times a random float
        // from the level's f_46441_.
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
        // Only players can throw, and any other entity releases without effect.
        if (!(entity instanceof Player player)) {
            return;
        }

        int usedTicks = m_8105_(stack) - timeLeft;
        // A release under 5 ticks throws nothing, and it also consumes no item, applies no
        // cooldown and records no stat.
        if (usedTicks < MIN_CHARGE_TICKS) {
            return;
        }

        // All remaining effects happen only when the level is a ServerLevel, so a client-side
        // release past the threshold does nothing here.
        if (level instanceof ServerLevel serverLevel) {
            // Worked example: held 20 ticks, the charge is 20 / 40 = 0.5, so the speed is 0.65 +
            // 0.5 × 1.2 = 1.25. Held 60 ticks, the charge is capped at 1, giving 1.85.
            float charge = Math.min(1.0F, usedTicks / (float) MAX_CHARGE_TICKS);
            float velocity = MIN_THROW_POWER + charge * (MAX_THROW_POWER - MIN_THROW_POWER);

            BombStrikeGrenadeEntity grenade = new BombStrikeGrenadeEntity(serverLevel, player);
            // The grenade gets the m_41777_ result set to count 1, not the held stack, which is
            // shrunk below.
            ItemStack single = stack.m_41777_();
            single.m_41764_(1);
            grenade.m_37446_(single);
            grenade.setBombKg(BOMB_KG);
            // The grenade is aimed from the player's m_146909_ and m_146908_ angles, with 0.0F as
            // the third angle argument, the computed speed and the fixed inaccuracy.
            grenade.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, velocity, THROW_INACCURACY);
            serverLevel.m_7967_(grenade);

            // The release sound pitch is 0.92 plus 0.12 times a random float, a little wider than
            // the pin sound's spread.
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

            // The stat is counted even when the m_150110_().f_35937_ flag spares the item from
            // being used up.
            player.m_36246_(Stats.f_12982_.m_12902_(this));
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            // The 60-tick cooldown applies whether or not an item was consumed.
            player.m_36335_().m_41524_(this, 60);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        // super is not called, so the tooltip holds only the lines added here.
        boolean shiftDown = Screen.m_96638_();

        // Without shift, a single hint line is shown with "shift" in gray, and the method returns.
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

        // With shift, the same hint is repeated with "shift" in white, followed by a blank line, a
        // bold throw heading and two bullets.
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
                        .m_7220_(Component.m_237115_("tooltip.evvolio.bomb_strike_grenade.feature_1").m_130940_(ChatFormatting.DARK_GRAY))
        );
        // The second bullet is fixed literal text and is not taken from BOMB_KG.
        tooltipComponents.add(
                Component.m_237119_()
                        .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                        .m_7220_(Component.m_237113_("100kg").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY)))
        );
    }
}
