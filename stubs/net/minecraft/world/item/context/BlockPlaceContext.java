// Stand-in for the game's BlockPlaceContext (the game is not served here): only what the mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.hitResult());
    }

    /** The direction the player looks along, from the pitch first, then the yaw. */
    public Direction m_7820_() {
        if (m_43723_() != null) {
            float pitch = m_43723_().m_146909_();
            if (pitch < -45.0F) {
                return Direction.UP;
            }
            if (pitch > 45.0F) {
                return Direction.DOWN;
            }
        }
        return m_8125_();
    }
}
