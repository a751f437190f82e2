/*
 * Builds the chat messages that command handlers send, each as a chain of text segments where
 * every segment gets its own ChatFormatting color and a true/false style flag. Admin, debug and
 * error messages open with a tag segment (ADMIN!, DEBUG! or ERROR!) and a gray " | " separator;
 * the armor debug readout instead uses a header, "» " rows and a footer. Admin messages all go
 * through adminAction, and numbers are turned into text by three private formatters before being
 * placed into segments. Every method is static and keeps no state, so calls can come in any order.
 */
package net.evvolio.command;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public class CommandMessages {

    /**
     * Passes the effect name as the highlighted target, so the name flair_gun gives "ADMIN! |
     * changed server kill effect to flair_gun".
     */
    public static MutableComponent adminChangedKillEffect(String effectName) {
        return adminAction("changed server kill effect to ", effectName);
    }

    /**
     * The block name goes into the dark-gray action text and only the tick count is highlighted:
     * blockName "loot_barrel" with 40 gives "changed loot_barrel search time to " followed by "40
     * ticks". A null blockName is concatenated as the text null.
     */
    public static MutableComponent adminChangedLootSearchTime(String blockName, int ticks) {
        return adminAction("changed " + blockName + " search time to ", ticks + " ticks");
    }

    public static MutableComponent debugSummonedKillEffect(String effectName) {
        return Component.m_237113_("DEBUG!")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GREEN).m_131136_(true))
                .m_7220_(Component.m_237113_(" | ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_("summoned kill effect ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_(effectName)
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131136_(true)));
    }

    /**
     * The mass and the position each get a highlighted segment after dark-gray text. kg 250.0 at
     * (10.5, 64, -3.14159) yields "250kg" and "10.50 64.00 -3.14"; formatKg and formatPos pass no
     * Locale, so the JVM default locale chooses the decimal separator.
     */
    public static MutableComponent debugSummonedBomb(float kg, double x, double y, double z) {
        return Component.m_237113_("DEBUG!")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GREEN).m_131136_(true))
                .m_7220_(Component.m_237113_(" | ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_("summoned bomb with ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_(formatKg(kg) + "kg")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131136_(true)))
                .m_7220_(Component.m_237113_(" at ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_(formatPos(x) + " " + formatPos(y) + " " + formatPos(z))
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.AQUA).m_131136_(true)));
    }

    /**
     * Shared builder for every admin message in this class: a red ADMIN! tag, the gray separator,
     * the action in dark gray with the flag false, then the target in gold with the flag true. No
     * space is inserted between action and target, so callers end action with their own trailing
     * space.
     */
    public static MutableComponent adminAction(String action, String target) {
        return Component.m_237113_("ADMIN!")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED).m_131136_(true))
                .m_7220_(Component.m_237113_(" | ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_(action)
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_(target)
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131136_(true)));
    }

    /**
     * Has only three segments: there is no highlighted value, and the whole error text stays dark
     * gray.
     */
    public static MutableComponent error(String errorText) {
        return Component.m_237113_("ERROR!")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED).m_131136_(true))
                .m_7220_(Component.m_237113_(" | ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_(errorText)
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false)));
    }

    /**
     * Drops the fraction for whole numbers, so 250.0 becomes "250" rather than "250.0".
     */
    private static String formatKg(float value) {
        // The cast truncates toward zero, so the comparison holds only when there is no fractional
        // part; 12.34 casts to 12, fails the test and falls through to the formatted branch.
        if (value == (int) value) {
            return String.valueOf((int) value);
        }

        // One rounded decimal place: 12.34 gives "12.3" and 2.5 gives "2.5". With no Locale
        // argument, the default locale picks the decimal separator.
        return String.format("%.1f", value);
    }

    /**
     * Always prints two decimals, so 64 becomes "64.00" and -3.14159 becomes "-3.14"; the
     * separator depends on the default locale.
     */
    private static String formatPos(double value) {
        return String.format("%.2f", value);
    }

    /**
     * Both the word and its color follow the flag: true shows a green "enabled", false a red
     * "disabled".
     */
    public static MutableComponent debugAmsChanged(boolean enabled) {
        return Component.m_237113_("DEBUG!")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GREEN).m_131136_(true))
                .m_7220_(Component.m_237113_(" | ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_("armor system debug ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_(enabled ? "enabled" : "disabled")
                        .m_130948_(Style.f_131099_.m_131140_(enabled ? ChatFormatting.GREEN : ChatFormatting.RED).m_131136_(true)));
    }

    /**
     * The dashes touch the title directly, with no spaces, giving one run of text framed by
     * dark-gray dashes.
     */
    public static MutableComponent amsDebugHeader() {
        return Component.m_237113_("----")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false))
                .m_7220_(Component.m_237113_("TAC-AMS-DAMAGE-DEBUG")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131136_(true)))
                .m_7220_(Component.m_237113_("----")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false)));
    }

    public static MutableComponent amsDebugFooter() {
        return Component.m_237113_("-------------------------------")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false));
    }

    /**
     * Generic label/value row for the armor debug readout. The caller chooses the value's color,
     * and the label gets ": " appended, so label "Armor" renders as "» Armor: " followed by the
     * value.
     */
    public static MutableComponent amsDebugLine(String label, String value, ChatFormatting valueColor) {
        return Component.m_237113_("» ")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false))
                .m_7220_(Component.m_237113_(label + ": ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_(value)
                        .m_130948_(Style.f_131099_.m_131140_(valueColor).m_131136_(true)));
    }

    /**
     * Does no arithmetic: the caller supplies all three numbers, including the reduction. For
     * example, 10, 7.5 and 25 render as "» Damage: 10.00 -> 7.50 | Reduction: 25.00%".
     */
    public static MutableComponent amsDebugDamageLine(float originalDamage, float newDamage, float reductionPercent) {
        return Component.m_237113_("» ")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false))
                .m_7220_(Component.m_237113_("Damage: ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_(formatDamage(originalDamage))
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED).m_131136_(true)))
                .m_7220_(Component.m_237113_(" -> ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_(formatDamage(newDamage))
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GREEN).m_131136_(true)))
                .m_7220_(Component.m_237113_(" | Reduction: ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_(formatDamage(reductionPercent) + "%")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131136_(true)));
    }

    /**
     * Prints current and max as given, with no bounds check. Plate 1 holding 40 of 100 renders as
     * "» Plate 1: <plateName> | Durability: 40/100".
     */
    public static MutableComponent amsDebugPlateDurabilityLine(int plateNumber, String plateName, int current, int max) {
        return Component.m_237113_("» ")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false))
                .m_7220_(Component.m_237113_("Plate " + plateNumber + ": ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_(plateName)
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131136_(true)))
                .m_7220_(Component.m_237113_(" | Durability: ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_(current + "/" + max)
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131136_(true)));
    }

    /**
     * Uses the same numbered prefix as amsDebugPlateDurabilityLine, but the value is a red "empty"
     * instead of a name and durability.
     */
    public static MutableComponent amsDebugPlateEmptyLine(int plateNumber) {
        return Component.m_237113_("» ")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false))
                .m_7220_(Component.m_237113_("Plate " + plateNumber + ": ")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131136_(false)))
                .m_7220_(Component.m_237113_("empty")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED).m_131136_(true)));
    }

    /**
     * Pinned to Locale.US so damage values always use a dot, whatever the server locale: 7.456
     * becomes "7.46".
     */
    private static String formatDamage(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * The block name joins the action text and the count is the highlighted target; a count of 0
     * is still printed as "0".
     */
    public static MutableComponent adminReloadedCrates(String blockName, int refreshedCount) {
        return adminAction(
                "reloaded " + blockName + ", refreshed ",
                String.valueOf(refreshedCount)
        );
    }

    /**
     * Same layout as adminReloadedCrates, but with fixed wording and no block name.
     */
    public static MutableComponent adminReloadedAllCrates(int refreshedCount) {
        return adminAction(
                "reloaded all crates, refreshed ",
                String.valueOf(refreshedCount)
        );
    }
}
