/*
 * Adds a blue plate-slot line to the client-side tooltip of CivilVestItem stacks. onItemTooltip
 * builds the line from the vest's getPlateSlots value and asks findLastArmorAttributeLine where
 * the attribute block ends. The line goes right after that block. If no such line is found, it
 * goes at the end under a blank line and a gray chest-modifiers heading.
 */
package net.evvolio.event;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.item.custom.CivilVestItem;

@Mod.EventBusSubscriber(modid = "evvolio", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientTooltipEvents {

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        if (!(stack.m_41720_() instanceof CivilVestItem civilVestItem)) {
            return;
        }

        List<Component> tooltip = event.getToolTip();

        Component plateSlotsLine = Component.m_237113_("")
                .m_130940_(ChatFormatting.BLUE)
                .m_7220_(
                        Component.m_237113_("+" + civilVestItem.getPlateSlots() + " Plate Slots")
                                .m_130940_(ChatFormatting.BLUE)
                );

        // The result is the index of the last matching line, so inserting at index + 1 puts the
        // new line below every attribute line. For example, matches at 5 and 7 put it at 8.
        int insertIndex = findLastArmorAttributeLine(tooltip);

        if (insertIndex >= 0) {
            tooltip.add(insertIndex + 1, plateSlotsLine);
        } else {
            tooltip.add(Component.m_237119_());
            tooltip.add(Component.m_237115_("item.modifiers.chest").m_130940_(ChatFormatting.GRAY));
            tooltip.add(plateSlotsLine);
        }
    }

    private static int findLastArmorAttributeLine(List<Component> tooltip) {
        int lastIndex = -1;

        for (int i = 0; i < tooltip.size(); i++) {
            String text = tooltip.get(i).getString();

            // Matching is by substring of the displayed text, so it depends on that text
            // containing these English words, and any line containing Armor already matches the
            // toughness case.
            if (text.contains("Armor")
                    || text.contains("Armor Toughness")
                    || text.contains("Knockback Resistance")) {
                lastIndex = i;
            }
        }

        return lastIndex;
    }
}
