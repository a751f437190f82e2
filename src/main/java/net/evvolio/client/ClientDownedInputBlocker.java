/*
 * Stops a downed player from jumping or attacking on the client while ClientReviveState reports
 * downed and mc.f_91080_ is null. At the START of every tick it resets both key mappings and calls
 * f_91072_.m_105276_(). The mouse and key handlers repeat that reset on each matching input, and
 * the mouse one also cancels the event.
 */
package net.evvolio.client;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.client.revive_system.ClientReviveState;

@Mod.EventBusSubscriber(modid = "evvolio", value = Dist.CLIENT)
public class ClientDownedInputBlocker {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;

        Minecraft mc = Minecraft.m_91087_();
        // While mc.f_91074_ or mc.f_91073_ is null, the revive state is cleared each tick rather
        // than kept.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            ClientReviveState.clear();
            return;
        }

        if (!ClientReviveState.isDowned()) return;

        if (mc.f_91080_ != null) {
            return;
        }

        blockKey(mc.f_91066_.f_92089_); // jump
        blockKey(mc.f_91066_.f_92096_); // attack

        if (mc.f_91072_ != null) {
            mc.f_91072_.m_105276_();
        }
    }

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        if (!ClientReviveState.isDowned()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ != null) {
            return;
        }

        if (mc.f_91066_.f_92096_.m_90830_(event.getButton())) {
            event.setCanceled(true);
            blockKey(mc.f_91066_.f_92096_);

            if (mc.f_91072_ != null) {
                mc.f_91072_.m_105276_();
            }
        }
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        if (!ClientReviveState.isDowned()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ != null) {
            return;
        }

        // Key events are never cancelled here. Only the mapping state is reset, and for both keys
        // whichever one matched.
        if (mc.f_91066_.f_92089_.m_90832_(event.getKey(), event.getScanCode())
                || mc.f_91066_.f_92096_.m_90832_(event.getKey(), event.getScanCode())) {
            blockKey(mc.f_91066_.f_92089_);
            blockKey(mc.f_91066_.f_92096_);
        }
    }

    /**
     * Shared by all three handlers, so every path clears both the held state and the queued
     * presses.
     */
    private static void blockKey(KeyMapping key) {
        key.m_7249_(false);

        // Drain any queued presses
        while (key.m_90859_()) {
        }
    }
}
