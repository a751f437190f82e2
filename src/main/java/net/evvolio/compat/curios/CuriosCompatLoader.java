package net.evvolio.compat.curios;

import net.evvolio.compat.CuriosSlotSetup;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;

public class CuriosCompatLoader {
    public static void registerCommon(IEventBus modEventBus) {
        // Without Curios the listener is never added, so CuriosSlotSetup is never reached from here.
        if (!ModList.get().isLoaded("curios")) {
            return;
        }

        modEventBus.addListener(CuriosCompatLoader::enqueueCurios);
    }

    private static void enqueueCurios(InterModEnqueueEvent event) {
        CuriosSlotSetup.enqueueIMC(event);
    }
}
