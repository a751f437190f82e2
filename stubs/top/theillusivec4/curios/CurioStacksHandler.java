// Stand-in for Curios' stacks handler of one slot type (Curios is not served here): its stacks, sized by a base and the slot modifiers.
package top.theillusivec4.curios;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

final class CurioStacksHandler implements ICurioStacksHandler, IDynamicStackHandler {
    private final String identifier;
    private final int baseSize;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final List<ItemStack> stacks = new ArrayList<>();

    CurioStacksHandler(String identifier, int baseSize) {
        this.identifier = identifier;
        this.baseSize = baseSize;
        resize();
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public IDynamicStackHandler getStacks() {
        return this;
    }

    @Override
    public synchronized int getSlots() {
        return stacks.size();
    }

    @Override
    public synchronized ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    @Override
    public synchronized void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
    }

    /** A modifier under a UUID already present replaces it. */
    synchronized void addModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
        resize();
    }

    synchronized void removeModifier(UUID id) {
        if (modifiers.remove(id) != null) {
            resize();
        }
    }

    synchronized void clearModifiers() {
        modifiers.clear();
        resize();
    }

    /**
     * The base size plus every ADDITION amount and, for MULTIPLY_BASE, the base times the amount;
     * MULTIPLY_TOTAL then scales the sum by one plus its amount. Never below zero.
     */
    private void resize() {
        double size = baseSize;
        for (AttributeModifier modifier : modifiers.values()) {
            switch (modifier.operation()) {
                case ADDITION -> size += modifier.amount();
                case MULTIPLY_BASE -> size += baseSize * modifier.amount();
                default -> {
                }
            }
        }
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                size *= 1 + modifier.amount();
            }
        }
        int target = Math.max(0, (int) size);
        while (stacks.size() < target) {
            stacks.add(ItemStack.f_41583_);
        }
        // Slots taken away go with their stacks: those are simply removed from the handler, not
        // handed back to the entity.
        while (stacks.size() > target) {
            stacks.remove(stacks.size() - 1);
        }
    }
}
