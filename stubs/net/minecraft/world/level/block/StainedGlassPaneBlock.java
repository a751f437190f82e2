// Stand-in for the game's StainedGlassPaneBlock (the game is not served here): only what the mod calls.
package net.minecraft.world.level.block;

public class StainedGlassPaneBlock extends Block {
    public StainedGlassPaneBlock(Properties properties) {
        super(properties);
    }
}
