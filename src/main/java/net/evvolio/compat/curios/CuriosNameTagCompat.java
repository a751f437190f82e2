/*
 * Reports whether a living entity has a Balaclava equipped in any of its Curios slots.
 */
package net.evvolio.compat.curios;

import net.minecraft.world.entity.LivingEntity;
import net.evvolio.registry.ModItems;

import top.theillusivec4.curios.api.CuriosApi;

public class CuriosNameTagCompat {
    public static boolean hasBalaclava(LivingEntity livingEntity) {
        // An entity without a Curios inventory resolves to an empty Optional, so the result is
        // false.
        return CuriosApi.getCuriosInventory(livingEntity)
                .resolve()
                .flatMap(handler -> handler.findFirstCurio(ModItems.BALACLAVA.get()))
                .isPresent();
    }
}
