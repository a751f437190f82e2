/*
 * Defines a sword-type weapon with two overrides. The one taking a stack, a target and an attacker
 * can put a BLEEDING effect on the target before handing off to the superclass. The tooltip
 * override adds a one-line hint, or, when Screen.m_96638_() is true, that hint plus an on-hit
 * section listing two features.
 */
package net.evvolio.item.weapons;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.evvolio.registry.ModEffects;

import org.jetbrains.annotations.Nullable;

public class KitchenKnifeItem extends SwordItem {

    /**
     * Threshold for the random draw in m_7579_: only draws below 0.25 apply bleeding.
     */
    public static final float BLEEDING_CHANCE = 0.25f;

    public KitchenKnifeItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Both tests must pass: m_5776_() on the target's m_9236_() must be false, and only then,
        // through short-circuiting, is the random float drawn and compared.
        if (!target.m_9236_().m_5776_()
          && target.m_217043_().m_188501_() < BLEEDING_CHANCE) {
            // MobEffectInstance takes 80 as the duration in ticks and 0 as the amplifier, the
            // lowest effect level.
            target.m_7292_(new MobEffectInstance(ModEffects.BLEEDING.get(), 80, 0));
        }
        // The superclass result is returned whether or not bleeding was applied.
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Base lines are added first, so every line below is appended after them.
        super.m_7373_(stack, level, tooltip, flag);

        // When m_96638_() is false, only the hint line is added and the method returns early.
        if (!Screen.m_96638_()) {
            tooltip.add(Component.m_237119_()
              .m_7220_(Component.m_237115_("tooltip.evvolio.hold").m_130940_(ChatFormatting.DARK_GRAY))
              .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY))
              .m_7220_(Component.m_237115_("tooltip.evvolio.shift").m_130940_(ChatFormatting.GRAY))
              .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
              .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary").m_130940_(ChatFormatting.DARK_GRAY)));
            return;
        }

        // The hint is repeated with the shift label in WHITE rather than GRAY, then followed by an
        // empty spacer line and the on-hit section.
        tooltip.add(Component.m_237119_()
          .m_7220_(Component.m_237115_("tooltip.evvolio.hold").m_130940_(ChatFormatting.DARK_GRAY))
          .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY))
          .m_7220_(Component.m_237115_("tooltip.evvolio.shift").m_130940_(ChatFormatting.WHITE))
          .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
          .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary").m_130940_(ChatFormatting.DARK_GRAY)));
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237115_("tooltip.evvolio.on_hit").m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));
        // Each feature row is a dark gray bullet, a bold colored icon, then translated text:
        // feature_1 has a red icon, feature_2 a gold one.
        tooltip.add(Component.m_237119_()
          .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
          .m_7220_(Component.m_237113_("🩸 ").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD))
          .m_7220_(Component.m_237115_("tooltip.evvolio.kitchen_knife.feature_1").m_130940_(ChatFormatting.DARK_GRAY)));
        tooltip.add(Component.m_237119_()
          .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
          .m_7220_(Component.m_237113_("⌛ ").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD))
          .m_7220_(Component.m_237115_("tooltip.evvolio.kitchen_knife.feature_2").m_130940_(ChatFormatting.DARK_GRAY)));
    }
}
