// Stand-in for Curios' CuriosRendererRegistry (Curios is not served here): only what the mod calls.
package top.theillusivec4.curios.api.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;

public class CuriosRendererRegistry {
    private static final Map<Item, Supplier<ICurioRenderer>> SUPPLIERS = new HashMap<>();
    private static final Map<Item, ICurioRenderer> RENDERERS = new HashMap<>();

    public static synchronized void register(Item item, Supplier<ICurioRenderer> renderer) {
        SUPPLIERS.put(item, renderer);
        RENDERERS.remove(item);
    }

    /** The item's renderer, made from its supplier on first use and kept from then on. */
    public static synchronized Optional<ICurioRenderer> getRenderer(Item item) {
        Supplier<ICurioRenderer> supplier = SUPPLIERS.get(item);
        if (supplier == null) {
            return Optional.empty();
        }
        return Optional.of(RENDERERS.computeIfAbsent(item, key -> supplier.get()));
    }
}
