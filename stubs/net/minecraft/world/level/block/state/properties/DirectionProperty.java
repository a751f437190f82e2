// Stand-in for the game's DirectionProperty (the game is not served here): only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    protected DirectionProperty(String name, List<Direction> values) {
        super(name, Direction.class, values);
    }

    public static DirectionProperty m_156014_(String name, Direction... values) {
        return new DirectionProperty(name, List.of(values));
    }
}
