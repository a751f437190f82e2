/*
 * Suppresses the name tag of any living entity wearing the balaclava, by denying the
 * render-name-tag event. The balaclava counts when it is in the head equipment slot or, if the
 * Curios mod is loaded, in a Curios slot checked by the compat class.
 */
package net.evvolio.client.event;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.compat.curios.CuriosNameTagCompat;
import net.evvolio.registry.ModItems;

@Mod.EventBusSubscriber(modid = "evvolio", value = Dist.CLIENT)
public class ClientNameTagEvents {

    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        // Non-living entities keep their tags, since the equipment check needs a LivingEntity.
        if (!(event.getEntity() instanceof LivingEntity living)) {
            return;
        }

        if (hasBalaclava(living)) {
            event.setResult(Event.Result.DENY);
        }
    }

    private static boolean hasBalaclava(LivingEntity living) {
        if (living.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.BALACLAVA.get())) {
            return true;
        }

        // CuriosNameTagCompat is called only when Curios is present, and the head slot is checked
        // first so a match there skips it.
        if (ModList.get().isLoaded("curios")) {
            return CuriosNameTagCompat.hasBalaclava(living);
        }

        return false;
    }
}
