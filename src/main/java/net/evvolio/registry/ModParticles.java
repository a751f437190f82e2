/*
 * Declares the evvolio particle types, each built by a supplier when the particle registry event
 * fires rather than at class load. Six are plain SimpleParticleType entries that need no extra
 * data, while SMOKE comes from SmokeParticleType and pairs with SmokeParticleOptions. The boolean
 * given to each SimpleParticleType decides whether the client may drop that particle.
 */
package net.evvolio.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.evvolio.particle.SmokeParticleOptions;
import net.evvolio.particle.SmokeParticleType;

public class ModParticles {

    /**
     * Each entry's id is evvolio:<name>. Client-side particle providers and the particle JSON
     * files are matched to a type by that id.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister
            .create(ForgeRegistries.PARTICLE_TYPES, "evvolio");

    /**
     * True lets the client show flare particles even when they are far from the camera or the
     * particle setting is lowered; entries given false, such as GAS_FLIGHT, are skipped under
     * those limits.
     */
    public static final RegistryObject<SimpleParticleType> FLARE = PARTICLE_TYPES.register("flare",
            () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> GAS_FLIGHT = PARTICLE_TYPES.register("gas_flight",
            () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> GAS_DEPLOYED = PARTICLE_TYPES.register("gas_deployed",
            () -> new SimpleParticleType(false));

    /**
     * Unlike the simple types, SMOKE is not itself a ParticleOptions, so code spawning it must
     * pass a SmokeParticleOptions value.
     */
    public static final RegistryObject<ParticleType<SmokeParticleOptions>> SMOKE =
            PARTICLE_TYPES.register("smoke", SmokeParticleType::new);
    public static final RegistryObject<SimpleParticleType> EXPLOSION_SMOKE =
            PARTICLE_TYPES.register("explosion_smoke", () -> new SimpleParticleType(false));
    /**
     * The small explosion smoke bypasses the limits while EXPLOSION_SMOKE above does not.
     */
    public static final RegistryObject<SimpleParticleType> EXPLOSION_SMOKE_SMALL =
            PARTICLE_TYPES.register("explosion_smoke_small", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> RED_SIGNAL_SMOKE =
            PARTICLE_TYPES.register("red_signal_smoke", () -> new SimpleParticleType(true));
}
