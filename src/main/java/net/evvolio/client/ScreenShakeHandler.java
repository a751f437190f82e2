/*
 * Drives a client-side camera shake from static state shared by every caller. start arms a
 * strength and a duration, and the client tick counts the duration down once per game tick. The
 * camera-angle event adds three out-of-phase wave offsets to yaw, pitch and roll, and these
 * offsets fade with the square of the fraction of ticks remaining. Overlapping shakes merge into
 * one rather than adding up.
 */
package net.evvolio.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evvolio", value = Dist.CLIENT)
public class ScreenShakeHandler {

    private static float strength = 0.0F;
    private static int ticksLeft = 0;
    private static int maxTicks = 0;

    /**
     * Merges with any running shake by taking the larger value of each field. For example, with
     * 0.5 strength and 4 ticks left, start(0.2, 10) gives strength 0.5, 10 ticks left and maxTicks
     * 10. Because maxTicks is updated the same way, it never drops below ticksLeft, which keeps
     * the falloff fraction within 0 to 1.
     */
    public static void start(float newStrength, int ticks) {
        strength = Math.max(strength, newStrength);
        ticksLeft = Math.max(ticksLeft, ticks);
        maxTicks = Math.max(maxTicks, ticks);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so each game tick decrements once rather than twice.
        if (event.phase != TickEvent.Phase.END) return;

        if (ticksLeft > 0) {
            ticksLeft--;
        } else {
            strength = 0.0F;
            maxTicks = 0;
        }
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // This also keeps the division below from running with a zero maxTicks.
        if (ticksLeft <= 0 || strength <= 0 || maxTicks <= 0) return;

        // 当前衰减强度
        float p = (float) ticksLeft / maxTicks; // 1 -> 0
        float falloff = p * p; // 平方衰减
        // With strength 1.0 and 5 of 10 ticks left, p is 0.5, the falloff is 0.25 and s is 0.25.
        float s = strength * falloff;

        // 时间：游戏内tick + 渲染插值
        double t = (mc.f_91073_ == null) ? 0.0 : (mc.f_91073_.m_46467_() + event.getPartialTick());

        // 三轴抖动（yaw/pitch/roll）
        float yawShake   = (float) Math.sin(t * 3.4) * s * 1.75f;
        // Each axis uses its own frequency so the three offsets rarely peak together, and its own
        // factor on s so each axis has a different amplitude.
        float pitchShake = (float) Math.cos(t * 4.1) * s * 1.25f;
        float rollShake  = (float) Math.sin(t * 4.8) * s * 2.15f;

        // The offsets are added to this frame's computed angles rather than replacing them, so the
        // view still follows the player.
        event.setYaw(event.getYaw() + yawShake);
        event.setPitch(event.getPitch() + pitchShake);
        event.setRoll(event.getRoll() + rollShake);
    }
}
