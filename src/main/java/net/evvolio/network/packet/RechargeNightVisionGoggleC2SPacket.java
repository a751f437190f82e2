/*
 * Handles a client request to recharge night vision goggles worn in the Curios "eyes" slot by
 * using up one AAA battery held in either hand. The packet carries no data. On the server the
 * handler finds the first goggles and stops when there are none, when energy is already at
 * MAX_ENERGY, or when no battery is held. Otherwise it uses up a battery unless the abilities flag
 * f_35937_ is set, raises the energy, calls the inventory change hooks and plays a sound.
 */
package net.evvolio.network.packet;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.evvolio.item.curio.NightVisionGoggleItem;
import net.evvolio.registry.ModItems;

import top.theillusivec4.curios.api.CuriosApi;

public class RechargeNightVisionGoggleC2SPacket {
    public static void encode(RechargeNightVisionGoggleC2SPacket msg, FriendlyByteBuf buf) {
    }

    public static RechargeNightVisionGoggleC2SPacket decode(FriendlyByteBuf buf) {
        return new RechargeNightVisionGoggleC2SPacket();
    }

    public static void handle(RechargeNightVisionGoggleC2SPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            Optional<ItemStack> optionalGoggles = getEquippedNightVisionGoggles(player);
            if (optionalGoggles.isEmpty()) {
                return;
            }
            ItemStack goggles = optionalGoggles.get();
            int currentEnergy = NightVisionGoggleItem.getEnergy(goggles);
            // At or above MAX_ENERGY nothing happens and no battery is spent.
            if (currentEnergy >= NightVisionGoggleItem.MAX_ENERGY) {
                return;
            }
            // Even with f_35937_ set a battery must be held; it just is not consumed.
            if (!hasBatteryInHand(player)) {
                return;
            }

            if (!player.m_150110_().f_35937_) {
                // The battery is removed before energy is added, so a failed removal leaves the
                // goggles unchanged.
                if (!consumeBatteryInHand(player)) {
                    return;
                }
            }

            // Capped: with energy at MAX_ENERGY - 1 the result is MAX_ENERGY, not MAX_ENERGY - 1 +
            // RECHARGE_AMOUNT.
            int newEnergy = Math.min(NightVisionGoggleItem.MAX_ENERGY,
                    currentEnergy + NightVisionGoggleItem.RECHARGE_AMOUNT);
            NightVisionGoggleItem.setEnergy(goggles, newEnergy);

            // Runs even when the battery path has already called it, so the changed goggle energy
            // is covered too.
            syncInventory(player);
            player.m_6330_(SoundEvents.f_12088_, SoundSource.PLAYERS, 0.65F, 1.45F);
        });

        context.setPacketHandled(true);
    }

    /**
     * Returns the first NightVisionGoggleItem in the "eyes" slots. A one-element array holds the
     * result because the lambdas can capture only effectively final locals. The return inside the
     * loop leaves only the inner lambda, which is enough to stop the search.
     */
    private static Optional<ItemStack> getEquippedNightVisionGoggles(ServerPlayer player) {
        ItemStack[] result = {ItemStack.f_41583_};

        CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
            curios.getStacksHandler("eyes").ifPresent(handler -> {
                for (int i = 0; i < handler.getStacks().getSlots(); i++) {
                    ItemStack stack = handler.getStacks().getStackInSlot(i);
                    if (stack.m_41720_() instanceof NightVisionGoggleItem) {
                        result[0] = stack;
                        return;
                    }
                }
            });
        });

        // When nothing matched, the initial f_41583_ stack is still in place, and this check turns
        // it into an empty Optional.
        if (result[0].m_41619_()) {
            return Optional.empty();
        }
        return Optional.of(result[0]);
    }

    private static boolean hasBatteryInHand(ServerPlayer player) {
        return isBattery(player.m_21205_()) || isBattery(player.m_21206_());
    }

    /**
     * The main hand wins over the off hand, as in hasBatteryInHand, so only one battery is spent
     * per packet.
     */
    private static boolean consumeBatteryInHand(ServerPlayer player) {
        ItemStack mainHand = player.m_21205_();
        if (isBattery(mainHand)) {
            mainHand.m_41774_(1);
            if (mainHand.m_41619_()) {
                // An emptied stack is replaced in that hand by f_41583_.
                player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            }
            syncInventory(player);
            return true;
        }

        ItemStack offHand = player.m_21206_();
        if (isBattery(offHand)) {
            offHand.m_41774_(1);
            if (offHand.m_41619_()) {
                player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
            }
            syncInventory(player);
            return true;
        }

        return false;
    }

    private static boolean isBattery(ItemStack stack) {
        // m_41619_ is checked first, so a stack failing it is rejected before the item comparison.
        return !stack.m_41619_() && stack.m_150930_(ModItems.AAA_BATTERY.get());
    }

    /**
     * Calls the change hooks on the inventory and on both f_36096_ and f_36095_ after a stack or
     * its energy was altered.
     */
    private static void syncInventory(ServerPlayer player) {
        player.m_150109_().m_6596_();
        player.f_36096_.m_38946_();
        player.f_36095_.m_38946_();
    }
}
