/*
 * Handles the client-side hold-to-give-up input while the player is downed. On each end-of-tick
 * pass, it advances the rescue message timer. It then counts how many consecutive ticks the key
 * bound to f_92092_ is held, storing the count in ClientReviveState. When the count reaches 90, it
 * sends AcceptFateC2SPacket once. The count and sent flag reset whenever there is no player or
 * level, the player is not downed, someone else is reviving them, or the key is released. The same
 * state drives the dots animation in ReviveHudOverlay, which uses the same 10-tick phase and
 * 9-phase constants.
 */
package net.evvolio.client.revive_system;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.network.AcceptFateC2SPacket;
import net.evvolio.network.ModNetworking;

@Mod.EventBusSubscriber(modid = "evvolio", value = Dist.CLIENT)
public class ClientReviveInputEvents
{
    private static final int DOT_PHASE_TICKS = 10;
    private static final int REQUIRED_DOT_PHASES = 9; // . .. ... . .. ... . .. ...

    // Full 9-phase cycle. Hold the inventory key for this long to send Give Up.
    private static final int ACCEPT_FATE_HOLD_TICKS = DOT_PHASE_TICKS * REQUIRED_DOT_PHASES;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event)
    {
        // Client tick events fire in two phases. Returning early here makes the counter advance
        // once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;

        // Runs before every early return, so the rescue message still expires while no player or
        // level is loaded.
        ClientRescueState.tick();

        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null)
        {
            resetAcceptFate();
            return;
        }

        // This hold-to-die input is only for the actual downed state.
        if (!ClientReviveState.isDowned())
        {
            resetAcceptFate();
            return;
        }

        // Hold-to-die is blocked while someone else is actively reviving us.
        if (isGettingRescuedByOther())
        {
            resetAcceptFate();
            return;
        }

        long window = minecraft.m_91268_().m_85439_();

        // Reads the physical key state from the window directly, so holding the key counts every
        // tick rather than only on press events.
        boolean holdingInventoryKey = InputConstants.m_84830_(
                window,
                minecraft.f_91066_.f_92092_.getKey().m_84873_()
        );

        if (!holdingInventoryKey)
        {
            resetAcceptFate();
            return;
        }

        // The count is clamped at 90. Holding the key longer keeps it at 90 instead of growing
        // without bound.
        int newTicks = ClientReviveState.getAcceptFateHoldTicks() + 1;

        if (newTicks > ACCEPT_FATE_HOLD_TICKS)
        {
            newTicks = ACCEPT_FATE_HOLD_TICKS;
        }

        ClientReviveState.setAcceptFateHoldTicks(newTicks);

        // The sent flag keeps the packet to one per hold. Releasing the key calls resetAcceptFate,
        // so a new full 90-tick hold is needed to send it again.
        if (newTicks >= ACCEPT_FATE_HOLD_TICKS && !ClientReviveState.hasAcceptFateSent())
        {
            ClientReviveState.setAcceptFateSent(true);
            ModNetworking.CHANNEL.sendToServer(new AcceptFateC2SPacket());
        }
    }

    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event)
    {
        // While downed, an InventoryScreen is cancelled before it opens. Holding its key therefore
        // only counts towards giving up.
        if (!ClientReviveState.isDowned()) return;

        if (event.getScreen() instanceof InventoryScreen)
        {
            event.setCanceled(true);
        }
    }

    private static boolean isGettingRescuedByOther()
    {
        String statusText = ClientReviveState.getStatusText();

        if (statusText == null) return false;

        String clean = stripOuterDots(statusText);

        // Compares against the dot-trimmed text. For example, "... Getting rescued by X ..."
        // becomes "Getting rescued by X" and matches.
        return clean.contains("Getting rescued by");
    }

    private static String stripOuterDots(String text)
    {
        // Null becomes an empty string. Leading and trailing dots are peeled off one at a time,
        // trimming spaces after each, so " .. Rescuing ... " becomes "Rescuing" and "..." becomes
        // "".
        String result = text == null ? "" : text.trim();

        while (result.startsWith("."))
        {
            result = result.substring(1).trim();
        }

        while (result.endsWith("."))
        {
            result = result.substring(0, result.length() - 1).trim();
        }

        return result;
    }

    private static void resetAcceptFate()
    {
        ClientReviveState.setAcceptFateHoldTicks(0);
        ClientReviveState.setAcceptFateSent(false);
    }
}
