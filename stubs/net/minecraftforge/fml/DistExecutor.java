// Stand-in for Forge's DistExecutor (Forge is not served here): only what the mod calls.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    /** The host runs client and server in one process, as single-player does, so both sides are present. */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        toRun.get().run();
    }
}
