/*
 * Face-slot Curios item with a GeckoLib animation cache that stores a filter reserve as an integer
 * in the stack's tag under FILTER_TAG. Every static helper that writes goes through setFilter,
 * which clamps to 0..MAX_FILTER. Reads go through getFilter, which writes a full default the first
 * time a stack lacks the tag. getWornGasMask returns the first mask found among an entity's
 * curios. The tooltip always opens with a ten-segment filter bar from createFilterLine, then
 * follows the same shift-gated layout as the other curio items.
 */
package net.evvolio.item.curio;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class GasMaskItem extends Item implements ICurioItem, GeoItem {

    public static final String FILTER_TAG = "TacGearGasMaskFilter";

    /**
     * Units of filter in a full mask; percentages are converted against this value.
     */
    public static final int MAX_FILTER = 1000;

    /**
     * With MAX_FILTER at 1000 this works out to 10 units per second in getDrainAmountPerSecond.
     */
    public static final int FILTER_DRAIN_PERCENT_PER_SECOND = 1;

    public static final int FILTER_REFILL_PERCENT = 50;

    /**
     * GeckoLib instance cache, created once per item instance and returned by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public GasMaskItem(Item.Properties properties) {
        super(properties);
    }

    public static int getDrainAmountPerSecond() {
        // round(1000 / 100 × 1) = 10; the floor of 1 keeps the drain at one unit or more even if
        // the product rounds to zero.
        return Math.max(
                1,
                Math.round((MAX_FILTER / 100.0F) * FILTER_DRAIN_PERCENT_PER_SECOND)
        );
    }

    public static boolean isGasMask(ItemStack stack) {
        // Serves as the predicate for findFirstCurio in getWornGasMask.
        return !stack.m_41619_() && stack.m_41720_() instanceof GasMaskItem;
    }

    public static boolean hasFilter(ItemStack stack) {
        // Goes through getFilter, so a stack with no tag yet answers true and has the full default
        // written into it.
        return getFilter(stack) > 0;
    }

    // A mask without the tag yet is treated as full and gets the tag written
    public static int getFilter(ItemStack stack) {
        // A stack for which m_41619_() is true reads as 0 and gets no tag written.
        if (stack.m_41619_()) {
            return 0;
        }

        CompoundTag tag = stack.m_41784_();

        if (!tag.m_128441_(FILTER_TAG)) {
            // A missing tag is stored as full (1000) before being read back.
            tag.m_128405_(FILTER_TAG, MAX_FILTER);
        }

        // Out-of-range stored values are clamped on read without rewriting the tag: a saved 1500
        // reads as 1000, and -3 reads as 0.
        return Math.max(0, Math.min(MAX_FILTER, tag.m_128451_(FILTER_TAG)));
    }

    public static void setFilter(ItemStack stack, int value) {
        if (stack.m_41619_()) {
            return;
        }

        // Clamp example: 1000 plus 500 from a refill is stored as 1000.
        stack.m_41784_().m_128405_(FILTER_TAG, Math.max(0, Math.min(MAX_FILTER, value)));
    }

    public static void refillFilter(ItemStack stack) {
        setFilter(stack, MAX_FILTER);
    }

    public static void addFilterPercent(ItemStack stack, int percent) {
        // Example: 50 percent gives round(1000 × 0.5) = 500 units; a negative percent subtracts,
        // and setFilter clamps the sum.
        int amount = Math.round(MAX_FILTER * (percent / 100.0F));

        setFilter(stack, getFilter(stack) + amount);
    }

    public static void drainFilter(ItemStack stack, int amount) {
        // Example: 5 units left with a drain of 10 gives -5, which is stored as 0.
        setFilter(stack, getFilter(stack) - amount);
    }

    public static int getFilterPercent(ItemStack stack) {
        // Rounded to the nearest whole percent, so 996 units show as 100 and 994 as 99.
        return Math.round((getFilter(stack) / (float) MAX_FILTER) * 100.0F);
    }

    public static ItemStack getWornGasMask(LivingEntity entity) {
        // Only the first matching slot is used. Falls back to ItemStack.f_41583_ when the entity
        // yields no curios inventory or no slot holds a stack that passes isGasMask.
        return CuriosApi.getCuriosInventory(entity)
                .resolve()
                .flatMap(handler -> handler.findFirstCurio(GasMaskItem::isGasMask))
                .map(SlotResult::stack)
                .orElse(ItemStack.f_41583_);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Only the "face" identifier is accepted, unlike BalaclavaItem, which also takes "head".
        return slotContext.identifier().equals("face");
    }

    /**
     * No animation controllers are registered here.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // getFilterPercent goes through getFilter, so hovering over a mask without the tag writes
        // the full default into the stack.
        int percent = getFilterPercent(stack);

        // The filter bar is added before the shift check, so it appears in both the collapsed and
        // the expanded tooltip.
        tooltip.add(createFilterLine(percent));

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

        // Expanded form: the same hint with WHITE shift text, then a blank line, the on_face
        // heading and two feature bullets.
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

        tooltip.add(Component.m_237119_());

        tooltip.add(
                Component.m_237115_("tooltip.evvolio.on_face")
                        .m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD)
        );

        tooltip.add(
                Component.m_237119_()
                        .m_7220_(Component.m_237113_(" • ")
                                .m_130940_(ChatFormatting.DARK_GRAY))
                        .m_7220_(Component.m_237115_("tooltip.evvolio.gas_mask.feature_1")
                                .m_130940_(ChatFormatting.DARK_GRAY))
        );

        tooltip.add(
                Component.m_237119_()
                        .m_7220_(Component.m_237113_(" • ")
                                .m_130940_(ChatFormatting.DARK_GRAY))
                        .m_7220_(Component.m_237115_("tooltip.evvolio.gas_mask.feature_2")
                                .m_130940_(ChatFormatting.DARK_GRAY))
        );
    }

    // Ten-segment bar coloured by the remaining filter percentage
    private static Component createFilterLine(int percent) {
        // Example: 45 percent gives round(4.5) = 5 lit segments in YELLOW; 14 percent gives
        // round(1.4) = 1 in RED; 100 percent lights all 10.
        int filledBars = Math.round(percent / 10.0F);
        ChatFormatting barColor = getFilterColor(percent);

        Component line = Component.m_237119_()
                .m_7220_(Component.m_237115_("tooltip.evvolio.gas_mask.filter")
                        .m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(" "));

        // Each of the ten bold "|" segments takes barColor while its index is below filledBars,
        // and DARK_GRAY after that.
        for (int i = 0; i < 10; i++) {
            boolean filled = i < filledBars;

            line = line.m_6881_()
                    .m_7220_(Component.m_237113_("|")
                            .m_130944_(filled ? barColor : ChatFormatting.DARK_GRAY, ChatFormatting.BOLD));
        }

        // The numeric percent follows the bar in the same colour as the lit segments.
        line = line.m_6881_()
                .m_7220_(Component.m_237113_(" "))
                .m_7220_(Component.m_237113_(percent + "%")
                        .m_130944_(barColor, ChatFormatting.BOLD));

        return line;
    }

    private static ChatFormatting getFilterColor(int percent) {
        // Thresholds are inclusive lower bounds checked from the top: 75 and up is GREEN, 40–74 is
        // YELLOW, 15–39 is GOLD, and below 15 is RED.
        if (percent >= 75) {
            return ChatFormatting.GREEN;
        }

        if (percent >= 40) {
            return ChatFormatting.YELLOW;
        }

        if (percent >= 15) {
            return ChatFormatting.GOLD;
        }

        return ChatFormatting.RED;
    }
}
