/*
 * Defines a plate item whose durability figure is fixed at 250 for every instance and whose
 * projectile damage reduction is set per instance. Its tooltip adds either a collapsed hint or an
 * expanded feature list.
 */
package net.evvolio.item.custom;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ArmorPlateItem extends Item {
    /**
     * Applied to the caller's Properties inside the constructor, so every instance shares this
     * value whatever the caller passed.
     */
    public static final int MAX_DURABILITY = 250;

    /**
     * Fixed at construction. No code here changes it afterwards.
     */
    private final float projectileDamageReduction;

    public ArmorPlateItem(Properties properties, float projectileDamageReduction) {
        super(properties.m_41503_(MAX_DURABILITY));
        this.projectileDamageReduction = projectileDamageReduction;
    }

    /**
     * Ignores the stack and returns the constructor value, so worn and fresh stacks of one item
     * report the same reduction.
     */
    public float getProjectileDamageReduction(ItemStack stack) {
        return this.projectileDamageReduction;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        // The parent's lines come first, and this item's lines are appended after them.
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);

        // When the Screen check is false, only the hint is added. Otherwise the hint is repeated
        // with a white middle key, followed by a spacer, a heading and one feature line.
        if (!Screen.m_96638_()) {
            tooltipComponents.add(Component.m_237119_()
                    .m_7220_(Component.m_237115_("tooltip.evvolio.hold").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237115_("tooltip.evvolio.shift").m_130940_(ChatFormatting.GRAY))
                    .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary").m_130940_(ChatFormatting.DARK_GRAY)));
            return;
        }

        tooltipComponents.add(Component.m_237119_()
                .m_7220_(Component.m_237115_("tooltip.evvolio.hold").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.shift").m_130940_(ChatFormatting.WHITE))
                .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary").m_130940_(ChatFormatting.DARK_GRAY)));

        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237115_("tooltip.evvolio.on_vest")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));
        tooltipComponents.add(Component.m_237119_()
                .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_("💥 ").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD))
                .m_7220_(Component.m_237115_("tooltip.evvolio.armor_plate_tier_1.feature_1").m_130940_(ChatFormatting.DARK_GRAY)));
    }
}
