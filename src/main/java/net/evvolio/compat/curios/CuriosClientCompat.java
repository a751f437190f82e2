/*
 * On the client, ties the Balaclava item to BalaclavaCurioRenderer so Curios draws it with that
 * renderer when it is worn in a curio slot.
 */
package net.evvolio.compat.curios;

import net.evvolio.client.render.curio.BalaclavaCurioRenderer;
import net.evvolio.registry.ModItems;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

public class CuriosClientCompat {
    public static void registerRenderers() {
        CuriosRendererRegistry.register(
                ModItems.BALACLAVA.get(),
                BalaclavaCurioRenderer::new
        );
    }
}
