/*
 * Converts dye colors to 24-bit RGB ints and holds the NBT key and fallback color for grenade
 * stacks. It also formats those ints as hex text or splits them into 0–1 channel floats.
 */
package net.evvolio.item.throwable;

import net.minecraft.world.item.DyeColor;

/**
 * Smoke Grenade の色（NBT: TacGearSmokeColor）を共通化
 */
public class SmokeGrenadeColor {

    public static final String COLOR_TAG = "TacGearSmokeColor";

    /**
     * Returned by the grenade's color getter when a stack has no color tag.
     */
    public static final int DEFAULT_COLOR = 0xD8D8D8;

    /**
     * The switch covers all sixteen enum constants, so no default branch is needed.
     */
    public static int fromDye(DyeColor dyeColor) {
        return switch (dyeColor) {
            case WHITE -> 0xF9FFFE;
            case ORANGE -> 0xF9801D;
            case MAGENTA -> 0xC74EBD;
            case LIGHT_BLUE -> 0x3AB3DA;
            case YELLOW -> 0xFED83D;
            case LIME -> 0x80C71F;
            case PINK -> 0xF38BAA;
            case GRAY -> 0x474F52;
            case LIGHT_GRAY -> 0x9D9D97;
            case CYAN -> 0x169C9C;
            case PURPLE -> 0x8932B8;
            case BLUE -> 0x3C44AA;
            case BROWN -> 0x835432;
            case GREEN -> 0x5E7C16;
            case RED -> 0xB02E26;
            case BLACK -> 0x1D1D21;
        };
    }

    public static String toHex(int color) {
        // Alpha bits are dropped: 0xFFF9801D and 0xF9801D both give "#F9801D".
        return String.format("#%06X", color & 0xFFFFFF);
    }

    // 各成分を 0..1 で返す
    public static float red(int color) {
        // Example: 0xF9801D gives red 0xF9 = 249, and 249/255 ≈ 0.976; the same color gives green
        // 128/255 ≈ 0.502.
        return ((color >> 16) & 0xFF) / 255.0F;
    }

    public static float green(int color) {
        return ((color >> 8) & 0xFF) / 255.0F;
    }

    public static float blue(int color) {
        return (color & 0xFF) / 255.0F;
    }
}
