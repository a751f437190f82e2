/*
 * Registers the two gear key mappings and turns their presses into packets for the server. The
 * nested Register class listens on the MOD bus for registration, while the outer class handles key
 * events on the default bus.
 */
package net.evvolio.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.network.ModNetworking;
import net.evvolio.network.packet.GasMaskRefillPacket;
import net.evvolio.network.packet.RechargeNightVisionGoggleC2SPacket;
import net.evvolio.network.packet.ToggleNightVisionGoggleC2SPacket;

@Mod.EventBusSubscriber(modid = "evvolio", value = Dist.CLIENT)
public class ClientKeyEvents {

    @Mod.EventBusSubscriber(modid = "evvolio", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class Register {

        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            event.register(ClientKeybinds.ACTIVATE_GEAR);
            event.register(ClientKeybinds.RELOAD_GEAR);
        }
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        // Each loop drains queued clicks one by one, so several presses since the last event each
        // send their own packet.
        while (ClientKeybinds.ACTIVATE_GEAR.m_90859_()) {
            ModNetworking.CHANNEL.sendToServer(
                    new ToggleNightVisionGoggleC2SPacket()
            );
        }
        // A single reload press sends both the gas mask refill packet and the goggle recharge
        // packet.
        while(ClientKeybinds.RELOAD_GEAR.m_90859_()){
            ModNetworking.CHANNEL.sendToServer(
                    new GasMaskRefillPacket()
            );
            ModNetworking.CHANNEL.sendToServer(
                    new RechargeNightVisionGoggleC2SPacket()
            );
        }
    }
}
