/*
 * Gives an otherwise plain item a two-state tooltip. Without shiftDown it adds one prompt line
 * built from translation keys. With shiftDown it repeats that prompt with the shift segment in
 * WHITE, then adds an empty component, a bold gray usage heading and one bullet from
 * tooltip.evvolio.aaa_battery.feature_1.
 */
package net.evvolio.item.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class AAABatteryItem extends Item {

    public AAABatteryItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The prompt uses the same tooltip.evvolio keys and colours as the other item tooltips
        // here, so editing those translation entries changes each of them.
        boolean shiftDown = Screen.m_96638_();

        if (!shiftDown) {
            tooltip.add(Component.m_237119_()
                    .m_7220_(Component.m_237115_("tooltip.evvolio.hold").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237115_("tooltip.evvolio.shift").m_130940_(ChatFormatting.GRAY))
                    .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary").m_130940_(ChatFormatting.DARK_GRAY))
            );
            // Returning here keeps the collapsed view to exactly one line.
            return;
        }

        tooltip.add(Component.m_237119_()
                .m_7220_(Component.m_237115_("tooltip.evvolio.hold").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.shift").m_130940_(ChatFormatting.WHITE))
                .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary").m_130940_(ChatFormatting.DARK_GRAY))
        );

        // An m_237119_() component with nothing appended separates the prompt from the usage
        // section.
        tooltip.add(Component.m_237119_());

        tooltip.add(Component.m_237115_("tooltip.evvolio.usage")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));

        // The bullet glyph is a literal, and only the text after it comes from the feature_1
        // translation key.
        tooltip.add(Component.m_237119_()
                .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.aaa_battery.feature_1").m_130940_(ChatFormatting.DARK_GRAY))
        );
    }
}
