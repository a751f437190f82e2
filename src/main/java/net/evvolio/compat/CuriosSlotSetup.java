/*
 * Registers three Curios slot types, face, eyes and plate, by sending register_type messages to
 * Curios during the inter-mod enqueue phase, each with its own empty-slot icon under the evvolio
 * namespace. The class is annotated for the mod event bus, and CuriosCompatLoader also calls
 * enqueueIMC directly.
 */
package net.evvolio.compat;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;

import top.theillusivec4.curios.api.SlotTypeMessage;

@Mod.EventBusSubscriber(modid = "evvolio", bus = Mod.EventBusSubscriber.Bus.MOD)
public class CuriosSlotSetup {

    @SubscribeEvent
    public static void enqueueIMC(InterModEnqueueEvent event) {
        // The message is passed as a supplier, so the builder runs only when the supplier is
        // called, not here.
        InterModComms.sendTo(
                "curios",
                "register_type",
                () -> new SlotTypeMessage.Builder("face")
                        .size(1)
                        .icon(new ResourceLocation("evvolio", "slot/empty_face_slot"))
                        .build()
        );

        InterModComms.sendTo(
                "curios",
                "register_type",
                () -> new SlotTypeMessage.Builder("eyes")
                        .size(1)
                        .icon(new ResourceLocation("evvolio", "slot/empty_eye_slot"))
                        .build()
        );

        // Unlike face and eyes, plate is requested with size 0.
        InterModComms.sendTo(
                "curios",
                "register_type",
                () -> new SlotTypeMessage.Builder("plate")
                        .size(0)
                        .icon(new ResourceLocation("evvolio", "slot/empty_plate_slot"))
                        .build()
        );
    }
}
