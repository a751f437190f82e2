// Stand-in for the game's built-in and data-driven registries (the game is not served here): what a server's registry access holds.
package net.minecraft.core.registries;

import com.google.gson.JsonObject;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.DataResources;
import net.minecraft.world.damagesource.DamageType;
import net.minecraftforge.registries.ForgeRegistries;

public class BuiltInRegistries {
    private static final String[] VANILLA_DAMAGE_TYPES = {"generic", "generic_kill", "fall", "on_fire", "in_fire", "thrown",
            "explosion", "player_explosion", "mob_attack", "player_attack", "magic"};

    /** The item registry and the damage types: the vanilla ones plus every data/<namespace>/damage_type/*.json. */
    public static RegistryAccess serverAccess() {
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.f_268580_);
        for (String id : VANILLA_DAMAGE_TYPES) {
            damageTypes.register(new ResourceLocation("minecraft", id), new DamageType(id, 0.1F));
        }
        for (Map.Entry<ResourceLocation, JsonObject> entry : DataResources.list("damage_type").entrySet()) {
            JsonObject json = entry.getValue();
            damageTypes.register(entry.getKey(), new DamageType(json.get("message_id").getAsString(),
                    json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0F));
        }
        return new RegistryAccess().add((MappedRegistry<?>) ForgeRegistries.ITEMS).add(damageTypes);
    }
}
