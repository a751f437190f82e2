/*
 * Stores an on/off flag and a 0–100 energy value in each goggle stack's tag and, while the goggles
 * are worn in the eyes curio slot, keeps a mob effect refreshed and drains energy over time. Only
 * the static accessors touch the tag. curioTick, toggle, recharge and the tooltip all go through
 * them, so defaults and clamping are decided in one place. When energy reaches zero, toggle and
 * curioTick force the flag off, and the effect stops being reapplied. The tooltip reads the same
 * two values to draw a ten-segment bar, an on/off line, and extra lines gated on a static Screen
 * check.
 */
package net.evvolio.item.curio;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class NightVisionGoggleItem extends Item implements ICurioItem, GeoItem {
    /**
     * Key for the on/off flag in the stack's tag. Renaming it orphans the values already written
     * to existing stacks.
     */
    public static final String ACTIVE_TAG = "TacGearNightVisionActive";
    /**
     * Key for the stored energy in the stack's tag. Renaming it has the same effect on existing
     * stacks.
     */
    public static final String ENERGY_TAG = "TacGearNightVisionEnergy";
    /**
     * Upper clamp for energy. It is also the value reported when no energy has been stored, so new
     * goggles start full.
     */
    public static final int MAX_ENERGY = 100;
    /**
     * Energy added by each recharge call. From 80, a recharge gives 105, which setEnergy clamps to
     * 100.
     */
    public static final int RECHARGE_AMOUNT = 25;

    /**
     * Energy drops only on ticks where the entity's counter is a multiple of 120. That is 1 point
     * per 120 ticks, so a full 100 lasts about 12,000 ticks of active wear.
     */
    private static final int ENERGY_DRAIN_INTERVAL_TICKS = 120;
    private static final int ENERGY_DRAIN_AMOUNT = 1;
    /**
     * Curios slot identifier that gates both equipping and ticking.
     */
    private static final String EYES_SLOT = "eyes";

    /**
     * Animation cache required by GeoItem and handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public NightVisionGoggleItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns false when the stack has no tag, so goggles that were never toggled read as off.
     */
    public static boolean isActive(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return false;
        }
        return tag.m_128471_(ACTIVE_TAG);
    }

    public static void setActive(ItemStack stack, boolean active) {
        stack.m_41784_().m_128379_(ACTIVE_TAG, active);
    }

    /**
     * Goggles with no energy cannot be switched on: at zero the flag is forced off instead of
     * being flipped.
     */
    public static void toggle(ItemStack stack) {
        if (getEnergy(stack) <= 0) {
            setActive(stack, false);
            return;
        }

        setActive(stack, !isActive(stack));
    }

    /**
     * A missing tag or a missing key yields MAX_ENERGY, which is why unused goggles report full
     * charge.
     */
    public static int getEnergy(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(ENERGY_TAG)) {
            return MAX_ENERGY;
        }

        // Clamps on read as well as on write. A stored 130 reads as 100, and -5 reads as 0.
        return Math.max(0, Math.min(MAX_ENERGY, tag.m_128451_(ENERGY_TAG)));
    }

    public static void setEnergy(ItemStack stack, int energy) {
        stack.m_41784_().m_128405_(ENERGY_TAG, Math.max(0, Math.min(MAX_ENERGY, energy)));
    }

    /**
     * A stack at 100, including one that has never stored energy, reports that it cannot be
     * recharged.
     */
    public static boolean canRecharge(ItemStack stack) {
        return getEnergy(stack) < MAX_ENERGY;
    }

    public static void recharge(ItemStack stack) {
        // Example: 90 + 25 = 115, which setEnergy clamps to 100.
        setEnergy(stack, getEnergy(stack) + RECHARGE_AMOUNT);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Ticks from any other slot return here, so neither the effect nor the drain applies
        // outside the eyes slot.
        if (!EYES_SLOT.equals(slotContext.identifier())) {
            return;
        }

        LivingEntity livingEntity = slotContext.entity();
        if (!isActive(stack)) {
            return;
        }

        int currentEnergy = getEnergy(stack);
        // Turns off stacks left active with no energy before any effect is applied.
        if (currentEnergy <= 0) {
            setActive(stack, false);
            return;
        }

        // The effect and the drain both run only when the level check returns false.
        if (!livingEntity.m_9236_().m_5776_()) {
            // The effect is reapplied on every qualifying tick with 260 ticks of duration,
            // amplifier 0, and the ambient, visible and icon flags all false. It therefore never
            // lapses while the goggles are active.
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 260, 0, false, false, false));

            // Drain timing follows the entity's counter, not the time the goggles have been worn,
            // so the first drain can come sooner than 120 ticks after switching on.
            if (livingEntity.f_19797_ % ENERGY_DRAIN_INTERVAL_TICKS == 0) {
                // Subtracts from the value read before the effect was applied. At 1, this takes
                // energy to 0 and turns the flag off on the same tick.
                setEnergy(stack, currentEnergy - ENERGY_DRAIN_AMOUNT);
                if (getEnergy(stack) <= 0) {
                    setActive(stack, false);
                }
            }
        }
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return EYES_SLOT.equals(slotContext.identifier());
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        // The energy line comes first, then the state line. After those comes either a one-line
        // hint or the expanded block, chosen by the Screen check.
        int energy = getEnergy(stack);
        boolean active = isActive(stack);

        tooltipComponents.add(createEnergyLine(energy));

        tooltipComponents.add(Component.m_237119_()
                .m_7220_(Component.m_237115_("tooltip.evvolio.nvg.state").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(" "))
                .m_7220_(Component.m_237115_(active ? "tooltip.evvolio.nvg.state_on" : "tooltip.evvolio.nvg.state_off")
                        .m_130944_(active ? ChatFormatting.GREEN : ChatFormatting.RED, ChatFormatting.BOLD)));

        // When the check is false, only the hint is added and the method returns. The expanded
        // version differs only in the colour of the middle key.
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

        // Blank component used as a spacer line.
        tooltipComponents.add(Component.m_237119_());

        tooltipComponents.add(Component.m_237115_("tooltip.evvolio.on_eyes")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));
        tooltipComponents.add(Component.m_237119_()
                .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.nvg.feature_1").m_130940_(ChatFormatting.DARK_GRAY)));
        tooltipComponents.add(Component.m_237119_()
                .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("tooltip.evvolio.nvg.feature_2").m_130940_(ChatFormatting.DARK_GRAY)));
    }

    private static Component createEnergyLine(int energy) {
        // Energy is rounded to tenths for the bar. 45 gives 4.5, which rounds to 5 filled
        // segments. 4 gives 0.4, which rounds to 0, so low but nonzero energy shows an empty bar
        // beside a nonzero percentage.
        int filledBars = Math.round(energy / 10.0F);
        ChatFormatting energyColor = getEnergyColor(energy);

        Component line = Component.m_237119_()
                .m_7220_(Component.m_237115_("tooltip.evvolio.nvg.energy").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(" "));

        // The ten segments are fixed. Segments below filledBars take the energy colour; the rest
        // are dark grey.
        for (int i = 0; i < 10; i++) {
            boolean filled = i < filledBars;
            line = line.m_6881_().m_7220_(Component.m_237113_("|").m_130944_(
                    filled ? energyColor : ChatFormatting.DARK_GRAY,
                    ChatFormatting.BOLD
            ));
        }

        line = line.m_6881_()
                .m_7220_(Component.m_237113_(" "))
                .m_7220_(Component.m_237113_(energy + "%").m_130944_(energyColor, ChatFormatting.BOLD));

        return line;
    }

    /**
     * Colour bands: 75 and above is green, 40–74 yellow, 15–39 gold, and below 15 red. For
     * example, 40 is yellow and 39 is gold.
     */
    private static ChatFormatting getEnergyColor(int energy) {
        if (energy >= 75) {
            return ChatFormatting.GREEN;
        }

        if (energy >= 40) {
            return ChatFormatting.YELLOW;
        }

        if (energy >= 15) {
            return ChatFormatting.GOLD;
        }

        return ChatFormatting.RED;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No custom model animation controllers for this item.
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
