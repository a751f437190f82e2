// Stand-in for the game's Blocks (the game is not served here): the vanilla blocks the mod names, registered under their vanilla ids.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagEntries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.common.Tags;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers a chosen set of vanilla blocks under minecraft ids as the class loads, each with only
 * the settings given here. The static block then runs after the fields and fills tags by id
 * string: planks, Forge glass and glass panes for every colour, and one tag holding stone and the
 * iron block. Many are plain blocks where the game has dedicated classes: water carries a water
 * fluid state but never flows, TNT cannot be primed, and the plain glass pane does not connect to
 * its neighbours. The planks tag names spruce planks, which is not registered here. The lamp's
 * only state is its lit property.
 */
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().air()));
    public static final Block f_49999_ = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block f_50705_ = register("oak_planks", new Block(Properties.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_49990_ = register("water", new Block(Properties.m_284310_().m_60910_().replaceable().fluid(new FluidState(Fluid.WATER))));
    public static final Block f_50083_ = register("fire", new BaseFireBlock(Properties.m_284310_().m_60910_().replaceable()) { });
    public static final Block f_50077_ = register("tnt", new Block(Properties.m_284310_()));
    public static final Block f_50075_ = register("iron_block", new Block(Properties.m_284310_().m_60913_(5.0F, 6.0F).m_60918_(SoundType.f_56743_).m_60999_()));
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_50375_ = register("barrier", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_50272_ = register("command_block", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_50447_ = register("repeating_command_block", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_50448_ = register("chain_command_block", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_50261_ = register("redstone_lamp", new LitBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_)));
    public static final Block f_50683_ = register("campfire", new CampfireBlock(Properties.m_284310_().m_60978_(2.0F).m_60918_(SoundType.f_56736_).m_60955_()));
    public static final Block f_152482_ = register("candle", new CandleBlock(Properties.m_284310_().m_60978_(0.1F).m_60955_()));
    public static final Block f_50034_ = register("grass", new Block(Properties.m_284310_().m_60910_().replaceable()));
    public static final Block f_50035_ = register("fern", new Block(Properties.m_284310_().m_60910_().replaceable()));
    public static final Block f_50036_ = register("dead_bush", new Block(Properties.m_284310_().m_60910_().replaceable()));
    public static final Block f_50037_ = register("seagrass", new Block(Properties.m_284310_().m_60910_().replaceable()));
    public static final Block f_50038_ = register("tall_seagrass", new Block(Properties.m_284310_().m_60910_().replaceable()));
    public static final Block f_50359_ = register("tall_grass", new Block(Properties.m_284310_().m_60910_().replaceable()));
    public static final Block f_50360_ = register("large_fern", new Block(Properties.m_284310_().m_60910_().replaceable()));
    public static final Block f_50191_ = register("snow", new Block(Properties.m_284310_().m_60910_().replaceable()));
    public static final Block f_50058_ = register("glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_152498_ = register("tinted_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50185_ = register("glass_pane", new Block(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50147_ = register("white_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50148_ = register("orange_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50202_ = register("magenta_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50203_ = register("light_blue_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50204_ = register("yellow_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50205_ = register("lime_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50206_ = register("pink_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50207_ = register("gray_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50208_ = register("light_gray_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50209_ = register("cyan_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50210_ = register("purple_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50211_ = register("blue_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50212_ = register("brown_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50213_ = register("green_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50214_ = register("red_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50215_ = register("black_stained_glass", new AbstractGlassBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()) { });
    public static final Block f_50303_ = register("white_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50304_ = register("orange_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50305_ = register("magenta_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50306_ = register("light_blue_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50307_ = register("yellow_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50361_ = register("lime_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50362_ = register("pink_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50363_ = register("gray_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50364_ = register("light_gray_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50365_ = register("cyan_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50366_ = register("purple_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50367_ = register("blue_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50368_ = register("brown_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50369_ = register("green_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50370_ = register("red_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50371_ = register("black_stained_glass_pane", new StainedGlassPaneBlock(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));

    static {
        TagEntries.add(BlockTags.f_13090_, "minecraft:oak_planks", "minecraft:spruce_planks");
        TagEntries.add(Tags.Blocks.GLASS, "minecraft:glass", "minecraft:tinted_glass");
        TagEntries.add(Tags.Blocks.GLASS_PANES, "minecraft:glass_pane");
        for (String color : new String[]{"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"}) {
            TagEntries.add(Tags.Blocks.GLASS, "minecraft:" + color + "_stained_glass");
            TagEntries.add(Tags.Blocks.GLASS_PANES, "minecraft:" + color + "_stained_glass_pane");
        }
        TagEntries.add(BlockTags.f_144282_, "minecraft:stone", "minecraft:iron_block");
    }

    private static Block register(String id, Block block) {
        return ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
    }

    /** A block with the lit property, as the redstone lamp. */
    public static class LitBlock extends Block {
        public LitBlock(Properties properties) {
            super(properties);
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(BlockStateProperties.f_61443_);
        }
    }
}
