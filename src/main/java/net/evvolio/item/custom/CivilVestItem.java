/*
 * Defines a chest armor vest that registers itself with ArmorSystem as holding two plates and
 * lists its saved plates in the tooltip. Each construction calls ArmorSystem.registerVest. The
 * tooltip reads the slot count and saved plate list back through ArmorSystem rather than from the
 * local constant. Each saved entry is rebuilt into an ItemStack and shown with a short name and
 * its durability, or shown as empty. Rendering comes from a client extension that lazily creates
 * one CivilVestRenderer and prepares it again for every model request.
 */
package net.evvolio.item.custom;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;
import net.evvolio.client.render.armor.CivilVestRenderer;
import net.evvolio.registry.ModArmorMaterials;
import net.evvolio.system.armor.ArmorSystem;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CivilVestItem extends ArmorItem implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Passed to ArmorSystem.registerVest and returned by getPlateSlots. The tooltip instead uses
     * the count ArmorSystem reports for the stack.
     */
    private static final int ARMOR_PLATE_SLOTS = 2;

    public CivilVestItem(Properties properties) {
        super(ModArmorMaterials.CIVIL_VEST, ArmorItem.Type.CHESTPLATE, properties);
        // Runs inside the constructor, so registration happens once for each instance built.
        ArmorSystem.registerVest(this, ARMOR_PLATE_SLOTS);
    }

    public int getPlateSlots() {
        return ARMOR_PLATE_SLOTS;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        // The parent's lines come first, and this item's hint or expanded block follows.
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);

        // When the Screen check is false, only the hint is added and the method returns before any
        // plate information.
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
        tooltipComponents.add(Component.m_237115_("tooltip.evvolio.on_chestplate")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));
        tooltipComponents.add(Component.m_237119_()
                .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_("💥 ").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD))
                .m_7220_(Component.m_237115_("tooltip.evvolio.civil_vest.feature_1").m_130940_(ChatFormatting.DARK_GRAY)));

        // Plate-slot information section
        tooltipComponents.add(Component.m_237119_());
        tooltipComponents.add(Component.m_237115_("tooltip.evvolio.civil_vest.plate_slots")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));

        // Plate lines come last, after the plate-slot heading.
        addPlateSlotTooltip(stack, tooltipComponents);
    }

    private void addPlateSlotTooltip(ItemStack vestStack, List<Component> tooltipComponents) {
        // The slot count comes from ArmorSystem for this stack, not from ARMOR_PLATE_SLOTS. A
        // result of zero or less produces one no-slots line instead of per-slot lines.
        int maxSlots = ArmorSystem.getRegisteredPlateSlots(vestStack);
        ListTag savedPlates = ArmorSystem.getSavedPlatesForTooltip(vestStack);

        if (maxSlots <= 0) {
            tooltipComponents.add(Component.m_237119_()
                    .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237115_("tooltip.evvolio.civil_vest.no_plate_slots")
                            .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)));
            return;
        }

        // Adds one line per index below maxSlots, and saved entries beyond that count are not
        // shown. With 2 slots and 1 saved plate, slot 1 shows the plate and slot 2 shows empty.
        for (int i = 0; i < maxSlots; i++) {
            if (i >= savedPlates.size()) {
                addEmptyPlateSlotLine(tooltipComponents, i);
                continue;
            }

            // Each entry is rebuilt into a stack. If the rebuilt stack fails the emptiness check
            // or ArmorSystem does not accept it as a plate, the slot is shown as empty instead.
            CompoundTag plateTag = savedPlates.m_128728_(i);
            ItemStack plateStack = ItemStack.m_41712_(plateTag);
            if (plateStack.m_41619_() || !ArmorSystem.isPlateStack(plateStack)) {
                addEmptyPlateSlotLine(tooltipComponents, i);
                continue;
            }

            addFilledPlateSlotLine(tooltipComponents, i, plateStack);
        }
    }

    private void addEmptyPlateSlotLine(List<Component> tooltipComponents, int slotIndex) {
        // Slot numbers are one-based, so index 0 prints as Plate Slot 1. This label is literal
        // text, not a translation key.
        tooltipComponents.add(Component.m_237119_()
            .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
            .m_7220_(Component.m_237113_("Plate Slot " + (slotIndex + 1) + ": ").m_130940_(ChatFormatting.DARK_GRAY))
            .m_7220_(Component.m_237115_("tooltip.evvolio.civil_vest.slot_empty")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)));
    }

    private void addFilledPlateSlotLine(List<Component> tooltipComponents, int slotIndex, ItemStack plateStack) {
        int maxDurability = plateStack.m_41776_();
        // Subtracts m_41773_ from m_41776_ and floors the result at zero. For example, 250 and 40
        // give 210/250.
        int remainingDurability = Math.max(0, maxDurability - plateStack.m_41773_());
        ResourceLocation plateId = ForgeRegistries.ITEMS.getKey(plateStack.m_41720_());
        // Items without a registry key fall back to a placeholder. Only the path part of the key
        // is used, so the namespace never appears.
        String plateName = plateId == null ? "unknown_plate" : plateId.m_135815_();

        tooltipComponents.add(Component.m_237119_()
            .m_7220_(Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY))
            .m_7220_(Component.m_237113_("Plate Slot " + (slotIndex + 1) + ": ").m_130940_(ChatFormatting.DARK_GRAY))
            .m_7220_(Component.m_237113_(formatPlateName(plateName))
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD))
            .m_7220_(Component.m_237113_(" | ").m_130940_(ChatFormatting.DARK_GRAY))
            .m_7220_(Component.m_237113_(remainingDurability + "/" + maxDurability)
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)));
    }

    /**
     * Two known paths get fixed abbreviations. Any other path is split on underscores, and blank
     * tokens from doubled or edge underscores are skipped. Each remaining token is capitalised and
     * the tokens are joined with single spaces, so steel_plate_heavy becomes Steel Plate Heavy.
     */
    private String formatPlateName(String rawName) {
        if ("armor_plate_tier_1".equals(rawName)) {
            return "APT I";
        }

        if ("broken_armor_plate_tier_1".equals(rawName)) {
            return "BAPT I";
        }

        String[] tokens = rawName.split("_");
        StringBuilder formatted = new StringBuilder();

        for (String token : tokens) {
            if (token.isBlank()) {
                continue;
            }

            // The space goes before every token except the first that is kept, so skipped blanks
            // never leave double spaces.
            if (!formatted.isEmpty()) {
                formatted.append(" ");
            }

            formatted.append(Character.toUpperCase(token.charAt(0)));
            if (token.length() > 1) {
                formatted.append(token.substring(1));
            }
        }

        return formatted.toString();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No animation controllers for this item.
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // One extension instance holds the renderer for all later requests.
        consumer.accept(new IClientItemExtensions() {
            private CivilVestRenderer renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                // Created on the first request and then reused for every entity and stack.
                if (renderer == null) {
                    renderer = new CivilVestRenderer();
                }
                // Setup the renderer with current item data
                renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                return renderer;
            }
        });
    }
}
