/*
 * Plain item, not a Curios accessory, whose only behaviour is a two-stage hover text. Normally it
 * shows a single hint line; when Screen.m_96638_() is true it shows the hint with WHITE shift
 * text, a blank spacer, a bold usage heading and one gas filter bullet, following BalaclavaItem's
 * layout except for the heading and bullet keys.
 */
package net.evvolio.item.curio;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class GasFilterItem extends Item {

    public GasFilterItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The early return keeps the collapsed tooltip to a single line with the shift text in
        // GRAY.
        if (!Screen.m_96638_()) {
            tooltip.add(
                    Component.m_237119_()
                            .m_7220_(Component.m_237115_("tooltip.evvolio.hold")
                                    .m_130940_(ChatFormatting.DARK_GRAY))
                            .m_7220_(Component.m_237113_(" [")
                                    .m_130940_(ChatFormatting.DARK_GRAY))
                            .m_7220_(Component.m_237115_("tooltip.evvolio.shift")
                                    .m_130940_(ChatFormatting.GRAY))
                            .m_7220_(Component.m_237113_("] ")
                                    .m_130940_(ChatFormatting.DARK_GRAY))
                            .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary")
                                    .m_130940_(ChatFormatting.DARK_GRAY))
            );

            return;
        }

        tooltip.add(
                Component.m_237119_()
                        .m_7220_(Component.m_237115_("tooltip.evvolio.hold")
                                .m_130940_(ChatFormatting.DARK_GRAY))
                        .m_7220_(Component.m_237113_(" [")
                                .m_130940_(ChatFormatting.DARK_GRAY))
                        .m_7220_(Component.m_237115_("tooltip.evvolio.shift")
                                .m_130940_(ChatFormatting.WHITE))
                        .m_7220_(Component.m_237113_("] ")
                                .m_130940_(ChatFormatting.DARK_GRAY))
                        .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary")
                                .m_130940_(ChatFormatting.DARK_GRAY))
        );

        // Blank component separating the hint from the usage section.
        tooltip.add(Component.m_237119_());

        tooltip.add(
                Component.m_237115_("tooltip.evvolio.usage")
                        .m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD)
        );

        // The bullet is built from a literal " • " prefix and the gas_filter.feature_1 key, both
        // DARK_GRAY.
        tooltip.add(
                Component.m_237119_()
                        .m_7220_(Component.m_237113_(" • ")
                                .m_130940_(ChatFormatting.DARK_GRAY))
                        .m_7220_(Component.m_237115_("tooltip.evvolio.gas_filter.feature_1")
                                .m_130940_(ChatFormatting.DARK_GRAY))
        );
    }
}
