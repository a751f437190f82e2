/*
 * Carries one smoke particle's colour and scale through three forms. These are a codec over a list
 * of floats, command text read by DESERIALIZER, and the network buffer written by m_7711_ and read
 * back by the deserializer's buffer method. m_6012_ ties every instance to the registered SMOKE
 * type.
 */
package net.evvolio.particle;

import java.util.List;
import java.util.Locale;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.evvolio.registry.ModParticles;

/**
 * Colour and size of one smoke particle. Every path writes and reads the four values in the order
 * r, g, b, scale.
 */
public record SmokeParticleOptions(float r, float g, float b, float scale) implements ParticleOptions {

    /**
     * Decoding reads indices 0 to 3 directly, so a list of fewer than four floats makes get throw,
     * and entries past the fourth are ignored.
     */
    public static final Codec<SmokeParticleOptions> CODEC = Codec.FLOAT.listOf().xmap(
            values -> new SmokeParticleOptions(values.get(0), values.get(1), values.get(2), values.get(3)),
            options -> List.of(options.r(), options.g(), options.b(), options.scale())
    );

    public static final ParticleOptions.Deserializer<SmokeParticleOptions> DESERIALIZER =
            new ParticleOptions.Deserializer<>() {
                @Override
                public SmokeParticleOptions m_5739_(ParticleType<SmokeParticleOptions> type, StringReader reader)
                        throws CommandSyntaxException {
                    float[] values = new float[4];
                    for (int i = 0; i < values.length; i++) {
                        // Whitespace is skipped before each number, so text such as 0.9 0.2 0.2
                        // 1.0 parses; a missing or non-numeric value makes readFloat throw
                        // CommandSyntaxException.
                        reader.skipWhitespace();
                        values[i] = reader.readFloat();
                    }
                    return new SmokeParticleOptions(values[0], values[1], values[2], values[3]);
                }

                @Override
                public SmokeParticleOptions m_6507_(ParticleType<SmokeParticleOptions> type, FriendlyByteBuf buffer) {
                    // Java evaluates arguments left to right, so the four reads land in r, g, b
                    // and scale in the order m_7711_ writes them.
                    return new SmokeParticleOptions(buffer.readFloat(), buffer.readFloat(), buffer.readFloat(), buffer.readFloat());
                }
            };

    @Override
    public ParticleType<?> m_6012_() {
        return ModParticles.SMOKE.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        buffer.writeFloat(this.r);
        buffer.writeFloat(this.g);
        buffer.writeFloat(this.b);
        buffer.writeFloat(this.scale);
    }

    @Override
    public String m_5942_() {
        // Locale.ROOT keeps a dot as the decimal mark whatever the default locale, so the text
        // reads back with readFloat; two places mean 0.9F prints as 0.90.
        return String.format(Locale.ROOT, "evvolio:smoke %.2f %.2f %.2f %.2f", this.r, this.g, this.b, this.scale);
    }
}
