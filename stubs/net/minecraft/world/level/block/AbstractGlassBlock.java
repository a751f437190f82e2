// Stand-in for the game's AbstractGlassBlock (the game is not served here): only what the mod calls.
package net.minecraft.world.level.block;

public abstract class AbstractGlassBlock extends Block {
    protected AbstractGlassBlock(Properties properties) {
        super(properties);
    }
}
