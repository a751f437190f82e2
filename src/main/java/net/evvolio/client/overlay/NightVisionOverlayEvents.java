/*
 * Draws a night-vision screen effect during the GUI render's Pre event whenever the local player
 * wears active, charged goggles in the Curios "eyes" slot. onRenderGui returns early if there is
 * no player, if a client option flag is set, if no qualifying goggles are found, or if energy is
 * zero. Otherwise it layers a translucent full-screen green, a smaller inner green, two sets of
 * one-pixel horizontal lines and a top-row readout. Only the first qualifying stack is used.
 */
package net.evvolio.client.overlay;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.item.curio.NightVisionGoggleItem;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "evvolio", value = Dist.CLIENT)
public class NightVisionOverlayEvents {

    /**
     * The colors are packed ARGB. Every fill color has partial alpha, so wherever fills overlap,
     * their tints combine.
     */
    private static final int OUTER_GREEN = 0x5500FF22;
    private static final int MID_GREEN = 0x6600FF22;
    private static final int SCAN_LINE_BRIGHT = 0x2200FF44;
    private static final int SCAN_LINE_DARK = 0x12008822;
    private static final int TEXT_COLOR = 0xFFE8FFE8;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }

        if (minecraft.f_91066_.f_92062_) {
            return;
        }

        ItemStack goggles = getActiveNightVisionGoggles(minecraft.f_91074_);
        if (goggles.m_41619_()) {
            return;
        }

        // The stack lookup already requires positive energy; the value read here feeds the minutes
        // shown in the text.
        int energy = NightVisionGoggleItem.getEnergy(goggles);
        if (energy <= 0) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        // The window dimensions bound every fill and set the right-hand text position.
        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();

        renderGreenOverlay(graphics, width, height);
        renderScanLines(graphics, width, height);
        renderHudText(minecraft, graphics, width, energy);
    }

    private static ItemStack getActiveNightVisionGoggles(Player player) {
        // Returns an empty stack if the player has no Curios inventory, if there is no "eyes"
        // handler, or if no slot holds goggles that are both active and charged. When several
        // slots qualify, the lowest-indexed one wins.
        return CuriosApi.getCuriosInventory(player)
                .resolve()
                .flatMap(curios -> curios.getStacksHandler("eyes"))
                .map(handler -> {
                    for (int i = 0; i < handler.getStacks().getSlots(); i++) {
                        ItemStack stack = handler.getStacks().getStackInSlot(i);
                        if (stack.m_41720_() instanceof NightVisionGoggleItem
                                && NightVisionGoggleItem.isActive(stack)
                                && NightVisionGoggleItem.getEnergy(stack) > 0) {
                            return stack;
                        }
                    }
                    return ItemStack.f_41583_;
                })
                .orElse(ItemStack.f_41583_);
    }

    private static void renderGreenOverlay(GuiGraphics graphics, int width, int height) {
        graphics.m_280509_(0, 0, width, height, OUTER_GREEN);

        // The inner fill is inset on every side by one eighteenth of the screen size, with a
        // minimum of 6 pixels. For example, at 480 by 270 the inset is 26 and 15, so the fill
        // covers x 26 to 454 and y 15 to 255.
        int inset1X = Math.max(6, width / 18);
        int inset1Y = Math.max(6, height / 18);
        graphics.m_280509_(inset1X, inset1Y, width - inset1X, height - inset1Y, MID_GREEN);
    }

    private static void renderScanLines(GuiGraphics graphics, int width, int height) {
        // Bright lines fall on every third row from 0, and dark lines on every eighth row from 1.
        // Rows 9, 33, 57 and so on get both tints.
        for (int y = 0; y < height; y += 3) {
            graphics.m_280509_(0, y, width, y + 1, SCAN_LINE_BRIGHT);
        }

        for (int y = 1; y < height; y += 8) {
            graphics.m_280509_(0, y, width, y + 1, SCAN_LINE_DARK);
        }
    }

    private static void renderHudText(Minecraft minecraft, GuiGraphics graphics, int width, int energy) {
        // Only the middle figure depends on energy; the rest of the left text is fixed.
        String leftText = "60 | MIN " + getMinutesLeftText(energy) + " | AVG 58";
        String rightText = "MODE: NIGHT";

        graphics.m_280056_(minecraft.f_91062_, leftText, 6, 6, TEXT_COLOR, false);
        // Right-aligned with a 6 pixel margin by subtracting the font's measure of the string from
        // the width.
        graphics.m_280056_(minecraft.f_91062_, rightText, width - minecraft.f_91062_.m_92895_(rightText) - 6, 6, TEXT_COLOR, false);
    }

    private static String getMinutesLeftText(int energy) {
        // Divides energy by ten in floating point, so 125 energy shows as 12.5. Locale.US keeps
        // the decimal separator a dot in every client language.
        float minutes = energy / 10.0F;
        return String.format(Locale.US, "%.1f", minutes);
    }
}
