// Stand-in for the game's ItemParticleOption (the game is not served here): only what the mod calls.
package net.minecraft.core.particles;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    /** Reads back the item id that m_7711_ writes. */
    public static final Deserializer<ItemParticleOption> DESERIALIZER = new Deserializer<>() {
        @Override
        public ItemParticleOption m_5739_(ParticleType<ItemParticleOption> type, com.mojang.brigadier.StringReader reader) {
            // The game parses an item here; this stub always throws.
            throw new UnsupportedOperationException("No command reads item particles here");
        }

        @Override
        public ItemParticleOption m_6507_(ParticleType<ItemParticleOption> type, FriendlyByteBuf buffer) {
            return new ItemParticleOption(type, new ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(
                    new net.minecraft.resources.ResourceLocation(buffer.m_130277_()))));
        }
    };
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack itemStack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack itemStack) {
        this.type = type;
        this.itemStack = itemStack;
    }

    public ItemStack m_123718_() {
        return itemStack;
    }

    @Override
    public ParticleType<ItemParticleOption> m_6012_() {
        return type;
    }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        // Only the item id is written, so count and tags are lost; the game writes the whole
        // stack.
        buffer.m_130070_(String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(itemStack.m_41720_())));
    }

    @Override
    public String m_5942_() {
        return "item " + itemStack;
    }
}
