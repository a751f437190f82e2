// Stand-in for Curios' ICuriosItemHandler (Curios is not served here): only what the mod calls.
package top.theillusivec4.curios.api.type.capability;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Declares lookups of slot handlers and matching curios, and adding or removing slot modifiers.
 */
public interface ICuriosItemHandler {
    Optional<ICurioStacksHandler> getStacksHandler(String identifier);

    Optional<SlotResult> findFirstCurio(Item item);

    Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter);

    void addTransientSlotModifier(String slot, UUID uuid, String name, double amount, AttributeModifier.Operation operation);

    void removeSlotModifier(String slot, UUID uuid);
}
