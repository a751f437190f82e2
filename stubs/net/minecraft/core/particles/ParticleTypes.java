// Stand-in for the game's ParticleTypes (the game is not served here): the vanilla particle types the mod names.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = register("flame", new SimpleParticleType(false));
    public static final SimpleParticleType f_123747_ = register("explosion_emitter", new SimpleParticleType(false));
    public static final SimpleParticleType f_123748_ = register("vanilla_123748", new SimpleParticleType(false));
    public static final SimpleParticleType f_123756_ = register("large_smoke", new SimpleParticleType(false));
    public static final SimpleParticleType f_123759_ = register("vanilla_123759", new SimpleParticleType(false));
    public static final SimpleParticleType f_123762_ = register("smoke", new SimpleParticleType(false));
    public static final SimpleParticleType f_123767_ = register("vanilla_123767", new SimpleParticleType(false));
    public static final SimpleParticleType f_123796_ = register("vanilla_123796", new SimpleParticleType(false));
    public static final SimpleParticleType f_123797_ = register("crit", new SimpleParticleType(false));
    public static final SimpleParticleType f_123813_ = register("explosion", new SimpleParticleType(false));
    public static final SimpleParticleType f_175830_ = register("electric_spark", new SimpleParticleType(false));
    public static final SimpleParticleType f_175834_ = register("vanilla_175834", new SimpleParticleType(false));
    public static final ParticleType<ItemParticleOption> f_123752_ = register("item", new ParticleType<ItemParticleOption>(false, ItemParticleOption.DESERIALIZER) {
        @Override
        public Codec<ItemParticleOption> m_7652_() {
            // The item type's codec is null in this stub, whereas the game gives every particle
            // type a working codec.
            return null;
        }
    });

    private static <T extends ParticleType<?>> T register(String id, T type) {
        return ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", id), type);
    }
}
