/*
 * Draws the revive HUD after the game GUI each frame. When the player is downed, it shows a
 * full-screen tint, a scaled "You are K.O." title, the seconds left, and either the self-rescue
 * status or the hold-to-die prompt. That prompt's dots grow with the hold count kept in
 * ClientReviveState. Otherwise it shows the ClientRescueState message if that is active. The
 * downed overlay takes precedence, so the rescue message never appears while downed.
 */
package net.evvolio.client.revive_system;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evvolio", value = Dist.CLIENT)
public class ReviveHudOverlay
{
    private static final int DOT_PHASE_TICKS = 10;
    private static final int REQUIRED_DOT_PHASES = 9; // . .. ... . .. ... . .. ...

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event)
    {
        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91074_ == null)
        {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();

        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();

        // The downed branch returns, so at most one of the two overlays is drawn in a frame.
        if (ClientReviveState.isDowned())
        {
            renderDownedOverlay(graphics, minecraft, width, height);
            return;
        }

        if (ClientRescueState.isActive())
        {
            renderRescueOverlay(graphics, minecraft, width, height);
        }
    }

    private static void renderDownedOverlay(
            GuiGraphics graphics,
            Minecraft minecraft,
            int width,
            int height
    )
    {
        int centerX = width / 2;
        int centerY = height / 2;

        graphics.m_280509_(
                0,
                0,
                width,
                height,
                0x03AA0000
        );

        // Only the title is scaled. The scale is applied inside its own pose scope, which is
        // closed again before the lines below are drawn.
        float koScale = 1.45F;

        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(koScale, koScale, 1.0F);

        // Positions are divided by koScale to offset the koScale factor applied to the pose. For
        // example, a centerX of 240 gives int(240 / 1.45) = 165, which lands at about 239 once
        // scaled.
        graphics.m_280653_(
                minecraft.f_91062_,
                Component.m_237113_("You are K.O."),
                (int)(centerX / koScale),
                (int)((centerY - 92) / koScale),
                0xFFFFFF
        );

        graphics.m_280168_().m_85849_();

        graphics.m_280653_(
                minecraft.f_91062_,
                Component.m_237113_(ClientReviveState.getSecondsLeft() + " seconds left to be rescued"),
                centerX,
                centerY + 20,
                0xFFFFFF
        );

        String statusText = ClientReviveState.getStatusText();
        String cleanStatus = stripOuterDots(statusText);

        // While self-rescuing, the raw status text replaces the give-up prompt, and the method
        // returns so no second status line is drawn.
        if (isSelfRescuing(cleanStatus))
        {
            graphics.m_280653_(
                    minecraft.f_91062_,
                    Component.m_237113_(statusText),
                    centerX,
                    centerY + 34,
                    0xFFFFFF
            );
            return;
        }

        graphics.m_280653_(
                minecraft.f_91062_,
                Component.m_237113_(getGiveUpText()),
                centerX,
                centerY + 34,
                0xFFFFFF
        );

        // The rescuer line goes one row lower, at +48, so it sits under the give-up prompt instead
        // of covering it.
        if (isGettingRescuedByOther(cleanStatus))
        {
            graphics.m_280653_(
                    minecraft.f_91062_,
                    Component.m_237113_(statusText),
                    centerX,
                    centerY + 48,
                    0xFFFFFF
            );
        }
    }

    private static void renderRescueOverlay(
            GuiGraphics graphics,
            Minecraft minecraft,
            int width,
            int height
    )
    {
        int centerX = width / 2;
        int centerY = height / 2;

        String text = ClientRescueState.getText();

        // Blank text is skipped, even though set() already marks blank text as inactive.
        if (text == null || text.isBlank())
        {
            return;
        }

        graphics.m_280653_(
                minecraft.f_91062_,
                Component.m_237113_(text),
                centerX,
                centerY + 34,
                0xFFFFFF
        );
    }

    private static String getGiveUpText()
    {
        int holdTicks = ClientReviveState.getAcceptFateHoldTicks();

        // With no hold progress the prompt is plain; once the hold count is positive it gains
        // surrounding dots.
        if (holdTicks <= 0)
        {
            return "Hold E to die";
        }

        return addAnimatedDotsByProgress("Hold E to die", holdTicks);
    }

    private static boolean isSelfRescuing(String cleanStatus)
    {
        return cleanStatus.equals("Rescuing");
    }

    private static boolean isGettingRescuedByOther(String cleanStatus)
    {
        return cleanStatus.contains("Getting rescued by");
    }

    private static String addAnimatedDotsByProgress(String text, int ticks)
    {
        String cleanText = stripOuterDots(text);

        // Subtracting 1 makes ticks 1 to 10 phase 0. Phase is capped at 8, matching the 90-tick
        // hold limit. For example, ticks 1 gives phase 0 and ".", ticks 11 gives phase 1 and "..",
        // and ticks 90 gives safeTicks 89, phase 8, state 2, so the prompt shows "... Hold E to
        // die ...".
        int safeTicks = Math.max(0, ticks - 1);
        int phase = Math.min(REQUIRED_DOT_PHASES - 1, safeTicks / DOT_PHASE_TICKS);
        int state = phase % 3;

        String dots = getDotsForState(state);

        return dots + " " + cleanText + " " + dots;
    }

    /**
     * States 0 and 1 map to one and two dots. Any other value, including 2, maps to three.
     */
    private static String getDotsForState(int state)
    {
        if (state == 0)
        {
            return ".";
        }

        if (state == 1)
        {
            return "..";
        }

        return "...";
    }

    private static String stripOuterDots(String text)
    {
        // Null becomes an empty string, and outer dots are removed repeatedly with a trim after
        // each step. This lets the status checks ignore any dots added around the text.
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
}
