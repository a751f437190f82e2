/*
 * Draws a small looting indicator on the client: a 4x4 ring of grey cells near the bottom centre
 * of the screen, with three darker cells that step clockwise round the corners.
 * LootingOverlayS2CPacket calls handle, which turns the shared static state on or off. The client
 * tick advances the animation and turns the overlay off when updates stop, and the render event
 * draws only while it is active. The server must send UPDATE at least every STEP_TICKS ticks, or
 * the overlay hides itself.
 */
package net.evvolio.network.packet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evvolio", value = Dist.CLIENT)
public class ClientLootingOverlayHandler {

    private static boolean active = false;
    @SuppressWarnings("unused")
    private static float progress = 0f;
    private static int animTick = 0;
    /**
     * Ticks left before the overlay hides; each UPDATE resets it to STEP_TICKS.
     */
    private static int keepAliveTicks = 0;

    private static final int PIXEL_SIZE = 2;
    private static final int GRID_SIZE = 4;
    private static final int Y_OFFSET_FROM_BOTTOM = 124;
    private static final int FRAME_COLOR = 0x99B0B0B0;
    private static final int ACTIVE_COLOR = 0xCC707070;
    private static final int STEP_TICKS = 8;

    // 4个边角组，顺时针，每组3格
    // 格索引：x=列0~3，y=行0~3，写为 {x, y}
    private static final int[][][] CORNER_GROUPS = {
            {{2,0},{3,0},{3,1}},
            {{3,2},{3,3},{2,3}},
            {{1,3},{0,3},{0,2}},
            {{0,1},{0,0},{1,0}},
    };

    /**
     * A type other than UPDATE, CANCEL or COMPLETE changes nothing.
     */
    public static void handle(int type) {
        if (type == LootingOverlayS2CPacket.UPDATE) {
            active = true;
            // The counter is reset rather than added to, so repeated updates never give the
            // overlay more than 8 ticks of life.
            keepAliveTicks = STEP_TICKS;
        } else if (type == LootingOverlayS2CPacket.CANCEL || type == LootingOverlayS2CPacket.COMPLETE) {
            active = false;
            keepAliveTicks = 0;
            animTick = 0;
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counting only the END phase makes animTick rise once per client tick, not twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (!active) return;

        animTick++;
        if (keepAliveTicks > 0) keepAliveTicks--;
        // Example: after one UPDATE and then silence, keepAliveTicks goes 8, 7, ... 0 over eight
        // END ticks. On the eighth tick the overlay turns off and animTick resets, so the next run
        // starts again at the first corner group.
        if (keepAliveTicks <= 0) {
            active = false;
            progress = 0f;
            animTick = 0;
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiEvent.Post event) {
        if (!active) return;

        Minecraft mc = Minecraft.m_91087_();
        // Skips drawing when there is no local player or when the options flag f_92062_ is set.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        var graphics = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();
        // The grid is 8 pixels wide: GRID_SIZE cells of PIXEL_SIZE each.
        int totalSize = GRID_SIZE * PIXEL_SIZE;

        // Centres the grid: on a screen 427 wide, startX = 213 - 4 = 209.
        int startX = screenW / 2 - totalSize / 2;
        int startY = screenH - Y_OFFSET_FROM_BOTTOM;

        drawFrame(graphics, startX, startY);

        // 每8tick切一组，循环
        int group = (animTick / STEP_TICKS) % CORNER_GROUPS.length;
        // An animTick of 20 gives 20 / 8 = 2, then 2 % 4 = 2, so the third group {1,3},{0,3},{0,2}
        // is drawn. All four groups repeat every 32 ticks.
        int[][] pixels = CORNER_GROUPS[group];
        for (int[] cell : pixels) {
            drawPixel(graphics, startX, startY, cell[0], cell[1], ACTIVE_COLOR);
        }
    }

    private static void drawFrame(GuiGraphics graphics, int startX, int startY) {
        for (int y = 0; y < GRID_SIZE; y++) {
            for (int x = 0; x < GRID_SIZE; x++) {
                // Keeps only the 12 edge cells of the 4x4 grid. These are exactly the 12 cells
                // listed in the four corner groups, so the active cells always sit on the frame.
                boolean border = x == 0 || x == GRID_SIZE - 1 || y == 0 || y == GRID_SIZE - 1;
                if (border) {
                    drawPixel(graphics, startX, startY, x, y, FRAME_COLOR);
                }
            }
        }
    }

    private static void drawPixel(GuiGraphics graphics, int startX, int startY,
                                   int x, int y, int color) {
        // Cell (3,1) lands at startX + 6, startY + 2 and fills a 2x2 square.
        int px = startX + x * PIXEL_SIZE;
        int py = startY + y * PIXEL_SIZE;
        graphics.m_280509_(px, py, px + PIXEL_SIZE, py + PIXEL_SIZE, color);
    }
}
