package net.evvolio.block.custom;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A plain block; all of its behaviour comes from the properties it is registered with.
 */
public class WeaponPrinterBlock extends Block {
    public WeaponPrinterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
