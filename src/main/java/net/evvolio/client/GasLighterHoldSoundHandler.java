/*
 * Plays MOLOTOV_COCKTAIL_LIGHT_ON at the player whenever a GAS_LIGHTER enters either hand. It does
 * this by comparing this tick's holding state with the last one at the END of each client tick.
 */
package net.evvolio.client;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.registry.ModItems;
import net.evvolio.registry.ModSounds;

@Mod.EventBusSubscriber(modid = "evvolio", value = Dist.CLIENT)
public class GasLighterHoldSoundHandler {

    /**
     * Holds last tick's result. It is reset while f_91074_ or f_91073_ is null, so holding the
     * lighter on the first tick back plays the sound.
     */
    private static boolean wasHoldingGasLighter = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            wasHoldingGasLighter = false;
            return;
        }

        ItemStack mainHand = minecraft.f_91074_.m_21205_();
        ItemStack offHand = minecraft.f_91074_.m_21206_();

        // Either hand counts, so moving the lighter between hands within one tick plays nothing.
        boolean isHoldingGasLighter = mainHand.m_150930_(ModItems.GAS_LIGHTER.get())
                || offHand.m_150930_(ModItems.GAS_LIGHTER.get());

        // Play the ignition sound only when the lighter is first taken in hand
        if (isHoldingGasLighter && !wasHoldingGasLighter) {
            minecraft.f_91073_.m_7785_(
                    minecraft.f_91074_.m_20185_(),
                    minecraft.f_91074_.m_20186_(),
                    minecraft.f_91074_.m_20189_(),
                    ModSounds.MOLOTOV_COCKTAIL_LIGHT_ON.get(),
                    SoundSource.PLAYERS,
                    0.75F,
                    1.0F,
                    false
            );
        }

        // Updated after the check. Writing it first would make both values equal, so the sound
        // would never play.
        wasHoldingGasLighter = isHoldingGasLighter;
    }
}
