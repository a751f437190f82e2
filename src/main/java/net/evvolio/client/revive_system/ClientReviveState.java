/*
 * Static client-side copy of the downed status: the downed flag, seconds left and status text. It
 * also holds the give-up hold counter and the packet-sent flag, which ClientReviveInputEvents
 * updates and ReviveHudOverlay reads.
 */
package net.evvolio.client.revive_system;

public class ClientReviveState {
    private static boolean downed = false;
    private static int secondsLeft = 0;
    private static String statusText = "";

    private static int acceptFateHoldTicks = 0;
    private static boolean acceptFateSent = false;

    public static void setDowned(boolean value, int seconds) {
        setDowned(value, seconds, "");
    }

    public static void setDowned(boolean value, int seconds, String status) {
        downed = value;
        secondsLeft = seconds;
        // Null status is stored as an empty string, so readers never see null from
        // getStatusText().
        statusText = status == null ? "" : status;

        // Leaving the downed state wipes the hold progress, the sent flag and the status text.
        // This ensures a later downed state starts from zero. secondsLeft still takes the value
        // passed in.
        if (!value) {
            acceptFateHoldTicks = 0;
            acceptFateSent = false;
            statusText = "";
        }
    }

    public static void clear() {
        setDowned(false, 0);
    }

    public static int getAcceptFateHoldTicks() {
        return acceptFateHoldTicks;
    }

    public static void setAcceptFateHoldTicks(int ticks) {
        // Negative values are stored as 0. Callers that reset hold progress pass 0 directly.
        acceptFateHoldTicks = Math.max(0, ticks);
    }

    public static boolean isDowned() {
        return downed;
    }

    public static int getSecondsLeft() {
        return secondsLeft;
    }

    public static String getStatusText() {
        return statusText;
    }

    public static boolean hasAcceptFateSent() {
        return acceptFateSent;
    }

    public static void setAcceptFateSent(boolean sent) {
        acceptFateSent = sent;
    }
}
