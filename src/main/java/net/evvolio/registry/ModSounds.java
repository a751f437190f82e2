/*
 * Registers the evvolio sound events through one helper, so each event's location is built from
 * the same name as its registry id. The events are created when the sound registry event fires,
 * and the fields hold the handles that playing code uses.
 */
package net.evvolio.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    /**
     * Each sound's id is evvolio:<name>. The evvolio sounds.json needs a key with the same name,
     * or the event plays no audio.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister
            .create(ForgeRegistries.SOUND_EVENTS, "evvolio");

    public static final RegistryObject<SoundEvent> FLARE = register("flare");
    public static final RegistryObject<SoundEvent> MOLOTOV_COCKTAIL_LIGHT_ON = register("molotov_cocktail_light_on");
    public static final RegistryObject<SoundEvent> MOLOTOV_COCKTAIL_HIT = register("molotov_cocktail_hit");
    public static final RegistryObject<SoundEvent> GRENADE_PINPULL = register("grenade_pinpull");
    public static final RegistryObject<SoundEvent> GRENADE_SPOONEJECT = register("grenade_spooneject");
    public static final RegistryObject<SoundEvent> GRENADE_EXPLODE_1 = register("grenade_explode_1");
    public static final RegistryObject<SoundEvent> NVG = register("nvg");
    public static final RegistryObject<SoundEvent> BOMB_EXPLOSION = register("bomb_explosion");
    public static final RegistryObject<SoundEvent> BOMB_WHISTLE = register("bomb_whistle");

    /**
     * The lambda captures name, so the ResourceLocation is made at registration time, not at class
     * load; a name with characters not allowed in a resource path makes ResourceLocation throw at
     * that point.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("evvolio", name)));
    }
}
