/*
 * Pairs each of the mod's particle types with a provider factory, on the MOD event bus and only on
 * the client. registerSpriteSet gives each factory the sprite set for its type, so every particle
 * type spawned on the client needs an entry here. All seven registrations run in the one handler
 * during startup.
 */
package net.evvolio.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.client.particle.ExplosionSmokeParticle;
import net.evvolio.client.particle.FlareParticle;
import net.evvolio.client.particle.GasParticle;
import net.evvolio.client.particle.RedSignalSmokeParticle;
import net.evvolio.client.particle.SmokeParticle;
import net.evvolio.registry.ModParticles;

@Mod.EventBusSubscriber(
        modid = "evvolio",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT
)
public class ClientParticleEvents {

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // Gas has two separate types, each with its own GasParticle provider: FlightProvider here
        // and DeployedProvider below.
        event.registerSpriteSet(
                ModParticles.GAS_FLIGHT.get(),
                GasParticle.FlightProvider::new
        );

        event.registerSpriteSet(
                ModParticles.GAS_DEPLOYED.get(),
                GasParticle.DeployedProvider::new
        );
        event.registerSpriteSet(
                ModParticles.SMOKE.get(),
                SmokeParticle.Provider::new
        );
        event.registerSpriteSet(
                ModParticles.EXPLOSION_SMOKE.get(),
                ExplosionSmokeParticle.Provider::new
        );

        // The small explosion smoke shares the ExplosionSmokeParticle class and uses its
        // SmallProvider.
        event.registerSpriteSet(
                ModParticles.EXPLOSION_SMOKE_SMALL.get(),
                ExplosionSmokeParticle.SmallProvider::new
        );
        event.registerSpriteSet(
                ModParticles.RED_SIGNAL_SMOKE.get(),
                RedSignalSmokeParticle.Provider::new
        );
        event.registerSpriteSet(
                ModParticles.FLARE.get(),
                FlareParticle.Provider::new
        );
    }
}
