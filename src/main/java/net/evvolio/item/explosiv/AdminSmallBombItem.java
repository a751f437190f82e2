/*
 * Right-clicking spawns a SmallBombEntity one block below the player's position with a purely
 * vertical motion, then puts the item on a 20-tick cooldown. All of this runs only on a
 * ServerLevel; elsewhere the held stack is returned through m_19090_. The item's name is coloured
 * light purple. The tooltip shows a single prompt line, or a usage section while shiftDown holds.
 */
package net.evvolio.item.explosiv;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.evvolio.entity.explosiv.SmallBombEntity;
import net.evvolio.registry.ModEntities;

public class AdminSmallBombItem extends Item {

    public AdminSmallBombItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The translation key from m_5671_ is kept, so the name stays localised and only its
        // colour changes.
        return Component.m_237115_(m_5671_(stack)).m_130940_(ChatFormatting.LIGHT_PURPLE);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(
            Level level,
            Player player,
            InteractionHand hand
    ) {
        ItemStack stack = player.m_21120_(hand);

        // Other levels return early, so they see no bomb, no cooldown and no stack change.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResultHolder.m_19090_(stack);
        }

        double spawnX = player.m_20185_();
        // The -1.0 offset places the bomb below the player's reference y rather than at it.
        double spawnY = player.m_20186_() - 1.0D;
        double spawnZ = player.m_20189_();

        SmallBombEntity bomb = new SmallBombEntity(
                ModEntities.SMALL_BOMB.get(),
                serverLevel,
                spawnX,
                spawnY,
                spawnZ
        );

        // Only the middle component passed to m_20334_ is non-zero (-0.12), so the bomb gets no
        // horizontal motion.
        bomb.m_20334_(0, -0.12, 0);

        // The bomb copies the player's m_146908_ value, while m_146926_ is fixed at 90 regardless
        // of where the player looks.
        bomb.m_146922_(player.m_146908_());
        bomb.m_146926_(90.0F);

        serverLevel.m_7967_(bomb);

        // The 20-tick cooldown applies on every server-side use, including uses where the stack is
        // not shrunk.
        player.m_36335_().m_41524_(this, 20);

        // Players whose m_150110_().f_35937_ flag is set keep the item; all others lose one from
        // the stack.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        return InteractionResultHolder.m_19096_(stack);
    }


    @Override
    public void m_7373_(
            ItemStack stack,
            @Nullable Level level,
            List<Component> tooltip,
            TooltipFlag flag
    ) {
        // Screen.m_96638_ is read each time the tooltip is built, so the view follows the current
        // shiftDown state.
        boolean shiftDown = Screen.m_96638_();

        // Without shiftDown, only the prompt line is added and the method stops.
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

        // The expanded view repeats the prompt with the shift segment in WHITE instead of GRAY,
        // then adds an empty component and a bold gray usage heading.
        tooltip.add(Component.m_237119_()
                .m_7220_(Component.m_237115_("tooltip.evvolio.hold").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.shift").m_130940_(ChatFormatting.WHITE))
                .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.more_summary").m_130940_(ChatFormatting.DARK_GRAY))
        );

        tooltip.add(Component.m_237119_());

        tooltip.add(Component.m_237115_("tooltip.evvolio.usage")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));

        tooltip.add(Component.m_237119_()
                .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.admin_bomb_use").m_130940_(ChatFormatting.DARK_GRAY))
        );

        // The weight text is a literal string, not a translation key, so it is not localised.
        tooltip.add(Component.m_237119_()
                .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_("100Kg").m_130940_(ChatFormatting.DARK_GRAY))
        );
    }
}
