/*
 * Curios accessory that may be worn in the "head" or "face" slot and can always be taken off. Its
 * hover text has two stages. When Screen.m_96638_() is false it shows one hint line; when it is
 * true it repeats that hint with the shift text highlighted, then adds a blank line, a bold
 * heading and one bullet for the balaclava's feature. The text is assembled from tooltip.evvolio
 * keys plus literal bracket and bullet strings.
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

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class BalaclavaItem extends Item implements ICurioItem {

    public BalaclavaItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        String slot = slotContext.identifier();

        // Slot identifiers are matched exactly and case-sensitively; every other identifier
        // refuses the item.
        return slot.equals("head") || slot.equals("face");
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        // Returning true means nothing about the stack itself holds it in place once equipped.
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Collapsed form: only the hint line is added, with the shift text in GRAY, and the method
        // returns.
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

        // The expanded form repeats the same hint but colours the shift text WHITE; that is the
        // only difference between the two hint lines.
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

        // Empty component used as a spacer between the hint and the heading.
        tooltip.add(Component.m_237119_());

        tooltip.add(
                Component.m_237115_("tooltip.evvolio.on_head")
                        .m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD)
        );

        tooltip.add(
                Component.m_237119_()
                        .m_7220_(Component.m_237113_(" • ")
                                .m_130940_(ChatFormatting.DARK_GRAY))
                        .m_7220_(Component.m_237115_("tooltip.evvolio.balaclava.feature_1")
                                .m_130940_(ChatFormatting.DARK_GRAY))
        );
    }
}
