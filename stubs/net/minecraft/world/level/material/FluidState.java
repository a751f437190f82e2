// Stand-in for the game's FluidState (the game is not served here): only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagEntries;
import net.minecraft.tags.TagKey;

public record FluidState(Fluid fluid) {
    public static final FluidState EMPTY = new FluidState(Fluid.EMPTY);

    public boolean m_205070_(TagKey<Fluid> tag) {
        return fluid.id().equals(tag.location()) || TagEntries.contains(tag, fluid.id());
    }

    public boolean m_76178_() {
        return fluid == Fluid.EMPTY;
    }
}
