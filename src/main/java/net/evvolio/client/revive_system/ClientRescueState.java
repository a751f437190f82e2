/*
 * Client-side holder for a short-lived rescue message shown on the HUD. The message expires unless
 * set() is called again within 20 calls to tick(). All state is static and shared by
 * ReviveHudOverlay, which reads it, and ClientReviveInputEvents, which calls tick() once per
 * client tick.
 */
package net.evvolio.client.revive_system;

public class ClientRescueState
{
    private static boolean active = false;
    private static String text = "";
    private static int clearTicks = 0;

    public static void set(String newText)
    {
        text = newText == null ? "" : newText;
        // A blank or null message leaves the state inactive. tick() then returns early, and the
        // overlay shows nothing.
        active = !text.isBlank();
        // Each call restarts the countdown. If set() is called every tick, the message stays up.
        // After the last call it lasts 20 ticks, and on the 20th tick() the countdown reaches 0
        // and clears.
        clearTicks = 20;
    }

    public static void clear()
    {
        active = false;
        text = "";
        clearTicks = 0;
    }

    public static void tick()
    {
        if (!active) return;

        clearTicks--;

        if (clearTicks <= 0)
        {
            clear();
        }
    }

    public static boolean isActive()
    {
        return active;
    }

    public static String getText()
    {
        return text;
    }
}
