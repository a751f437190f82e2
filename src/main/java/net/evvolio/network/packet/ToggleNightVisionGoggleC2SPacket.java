/*
 * Handles a client request to switch the first night vision goggles in the Curios "eyes" slot on
 * or off. The packet carries no data. Switching on needs energy above zero. Switching off also
 * removes the f_19611_ effect from the player, and each real switch plays the NVG sound.
 */
package net.evvolio.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.evvolio.item.curio.NightVisionGoggleItem;
import net.evvolio.registry.ModSounds;

import top.theillusivec4.curios.api.CuriosApi;

public class ToggleNightVisionGoggleC2SPacket {
    public static void encode(ToggleNightVisionGoggleC2SPacket msg, FriendlyByteBuf buf) {
    }

    public static ToggleNightVisionGoggleC2SPacket decode(FriendlyByteBuf buf) {
        return new ToggleNightVisionGoggleC2SPacket();
    }

    public static void handle(ToggleNightVisionGoggleC2SPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
                curios.getStacksHandler("eyes").ifPresent(handler -> {
                    // Only the first goggles found are switched. The return statements leave the
                    // lambda after that stack, so goggles in later slots keep their state.
                    for (int i = 0; i < handler.getStacks().getSlots(); i++) {
                        ItemStack stack = handler.getStacks().getStackInSlot(i);
                        if (!(stack.m_41720_() instanceof NightVisionGoggleItem)) {
                            continue;
                        }

                        boolean wasActive = NightVisionGoggleItem.isActive(stack);
                        int energy = NightVisionGoggleItem.getEnergy(stack);
                        // Goggles that are off with 0 or less energy stay off and play no sound;
                        // goggles that are on can always be switched off, even with no energy.
                        if (!wasActive && energy <= 0) {
                            NightVisionGoggleItem.setActive(stack, false);
                            return;
                        }

                        boolean newState = !wasActive;
                        NightVisionGoggleItem.setActive(stack, newState);
                        if (!newState) {
                            player.m_21195_(MobEffects.f_19611_);
                        }
                        // The pitch is 1.35 when turning on and 0.75 when turning off.
                        player.m_6330_(ModSounds.NVG.get(), SoundSource.PLAYERS, 0.75F, newState ? 1.35F : 0.75F);
                        return;
                    }
                });
            });
        });

        context.setPacketHandled(true);
    }
}
