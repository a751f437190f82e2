// Stand-in for Forge's InterModComms (Forge is not served here): only what the mod calls.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class InterModComms {
    private static final List<IMCMessage> MESSAGES = new ArrayList<>();

    public static boolean sendTo(String modId, String method, Supplier<?> thing) {
        MESSAGES.add(new IMCMessage(modId, method, thing));
        return true;
    }

    /** Hands the receiving mod every message sent to it, each once. */
    public static List<IMCMessage> getMessages(String modId) {
        List<IMCMessage> found = new ArrayList<>();
        MESSAGES.removeIf(message -> message.modId().equals(modId) && found.add(message));
        return found;
    }

    public record IMCMessage(String modId, String method, Supplier<?> thing) {
    }
}
