// Stand-in for the game's DamageSources (the game is not served here): only what the mod and the stand-in call.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    private final RegistryAccess registryAccess;

    public DamageSources(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public DamageSource source(String vanillaId, Entity direct, Entity causing) {
        Registry<DamageType> types = registryAccess.m_175515_(Registries.f_268580_);
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", vanillaId));
        return new DamageSource(types.m_246971_(key), direct, causing);
    }

    /**
     * Builds a new object on each call; the game caches its generic, fall and on_fire sources.
     */
    public DamageSource m_269264_() {
        return source("generic", null, null);
    }

    public DamageSource m_268989_() {
        return source("fall", null, null);
    }

    public DamageSource m_269387_() {
        return source("on_fire", null, null);
    }

    public DamageSource m_269390_(Entity projectile, Entity thrower) {
        return source("thrown", projectile, thrower);
    }

    public DamageSource m_269036_(Entity source, Entity attacker) {
        // Any non-null attacker picks player_explosion here, while the game also needs a non-null
        // source.
        return source(attacker != null ? "player_explosion" : "explosion", source, attacker);
    }

    public DamageSource m_269075_(net.minecraft.world.entity.player.Player player) {
        return source("player_attack", player, player);
    }
}
