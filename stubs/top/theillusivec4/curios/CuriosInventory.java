// Stand-in for Curios' inventory capability (Curios is not served here): one entity's slot types, seen from that entity.
package top.theillusivec4.curios;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public final class CuriosInventory implements ICuriosItemHandler {
    private final LivingEntity entity;
    private final Map<String, CurioStacksHandler> handlers;

    CuriosInventory(LivingEntity entity, Map<String, CurioStacksHandler> handlers) {
        this.entity = entity;
        this.handlers = handlers;
    }

    /** The handler of a registered slot type, made at its base size on first use; null for an unknown type. */
    private CurioStacksHandler handler(String identifier) {
        Integer baseSize = Curios.baseSize(identifier);
        if (baseSize == null) {
            return null;
        }
        synchronized (handlers) {
            return handlers.computeIfAbsent(identifier, id -> new CurioStacksHandler(id, baseSize));
        }
    }

    private CurioStacksHandler existingHandler(String identifier) {
        synchronized (handlers) {
            return handlers.get(identifier);
        }
    }

    /**
     * Always marks the slot as neither cosmetic nor hidden. Curios takes a slot's visibility from
     * the handler's per-slot render toggles, so a slot the player has hidden would still report
     * visible here.
     */
    private SlotContext context(String identifier, int index) {
        return new SlotContext(identifier, entity, index, false, true);
    }

    @Override
    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
        return Optional.ofNullable(handler(identifier));
    }

    @Override
    public Optional<SlotResult> findFirstCurio(Item item) {
        return findFirstCurio(stack -> stack.m_41720_() == item);
    }

    @Override
    public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
        for (String identifier : Curios.slotTypes()) {
            CurioStacksHandler handler = existingHandler(identifier);
            if (handler == null) {
                continue;
            }
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStackInSlot(i);
                if (!stack.m_41619_() && filter.test(stack)) {
                    return Optional.of(new SlotResult(context(identifier, i), stack));
                }
            }
        }
        return Optional.empty();
    }

    @Override
    public void addTransientSlotModifier(String slot, UUID uuid, String name, double amount, AttributeModifier.Operation operation) {
        CurioStacksHandler handler = handler(slot);
        if (handler != null) {
            handler.addModifier(new AttributeModifier(uuid, name, amount, operation));
        }
    }

    @Override
    public void removeSlotModifier(String slot, UUID uuid) {
        CurioStacksHandler handler = handler(slot);
        if (handler != null) {
            handler.removeModifier(uuid);
        }
    }

    /**
     * Puts the stack itself into the first empty slot of the type, as Curios' equip does: only an
     * item in the item tag curios:&lt;slot&gt;, and only if a curio item's canEquip agrees.
     */
    public boolean equip(String slot, ItemStack stack) {
        CurioStacksHandler handler = handler(slot);
        if (handler == null || stack.m_41619_()
                || !stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(Curios.MODID, slot)))) {
            return false;
        }
        for (int i = 0; i < handler.getSlots(); i++) {
            if (handler.getStackInSlot(i).m_41619_()) {
                if (stack.m_41720_() instanceof ICurioItem curio && !curio.canEquip(context(slot, i), stack)) {
                    return false;
                }
                handler.setStackInSlot(i, stack);
                return true;
            }
        }
        return false;
    }

    /** Takes the stack out of the slot unless a curio item's canUnequip refuses; returns it, or the empty stack. */
    public ItemStack unequip(String slot, int index) {
        CurioStacksHandler handler = handler(slot);
        if (handler == null || index < 0 || index >= handler.getSlots()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = handler.getStackInSlot(index);
        if (stack.m_41619_() || stack.m_41720_() instanceof ICurioItem curio && !curio.canUnequip(context(slot, index), stack)) {
            return ItemStack.f_41583_;
        }
        handler.setStackInSlot(index, ItemStack.f_41583_);
        return stack;
    }

    /** Calls curioTick once for every worn stack whose item is a curio item. */
    void tick() {
        // Only items that implement ICurioItem tick here. Curios also ticks curios attached to
        // stacks as capabilities, and it calls onEquip and onUnequip when a slot's stack changes,
        // which this stub never does.
        for (String identifier : Curios.slotTypes()) {
            CurioStacksHandler handler = existingHandler(identifier);
            if (handler == null) {
                continue;
            }
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStackInSlot(i);
                if (!stack.m_41619_() && stack.m_41720_() instanceof ICurioItem curio) {
                    curio.curioTick(context(identifier, i), stack);
                }
            }
        }
    }
}
