// Stand-in for the Curios mod itself (Curios is not served here): its slot types from inter-mod messages, the inventories kept per entity UUID and the ticking of worn curios.
package top.theillusivec4.curios;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.InterModComms;
import top.theillusivec4.curios.api.SlotTypeMessage;

public final class Curios {
    public static final String MODID = "curios";

    /** Slot type identifier to base size, in the order the types were registered. */
    private static final Map<String, Integer> SLOT_TYPES = new LinkedHashMap<>();
    /** One inventory per entity UUID, so a server player and its client-side copy share it. Kept in memory only. */
    private static final Map<UUID, Map<String, CurioStacksHandler>> INVENTORIES = new ConcurrentHashMap<>();
    private static boolean ticking;

    private Curios() {
    }

    /**
     * Registers the slot types sent to "curios" over inter-mod messages and, the first time, starts
     * ticking worn curios on every living-entity tick and dropping slot modifiers at logout. The host
     * calls it when inter-mod messages are processed.
     */
    public static synchronized void processMessages() {
        for (InterModComms.IMCMessage message : InterModComms.getMessages(MODID)) {
            if (!SlotTypeMessage.REGISTER_TYPE.equals(message.method())) {
                throw new IllegalArgumentException("Unknown Curios message " + message.method() + " from " + message.modId());
            }
            SlotTypeMessage type = (SlotTypeMessage) message.thing().get();
            // A slot type asked for more than once keeps the larger size.
            SLOT_TYPES.merge(type.getIdentifier(), type.getSize(), Math::max);
        }
        if (!ticking) {
            ticking = true;
            MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingEvent.LivingTickEvent.class, Curios::tick);
            MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, PlayerEvent.PlayerLoggedOutEvent.class, Curios::logout);
        }
    }

    /** The entity's inventory, made empty on first use. */
    public static CuriosInventory inventory(LivingEntity entity) {
        return new CuriosInventory(entity, INVENTORIES.computeIfAbsent(entity.m_20148_(), id -> new LinkedHashMap<>()));
    }

    static synchronized Integer baseSize(String identifier) {
        return SLOT_TYPES.get(identifier);
    }

    static synchronized List<String> slotTypes() {
        return new ArrayList<>(SLOT_TYPES.keySet());
    }

    /** Transient slot modifiers are not saved with the player, so a player that logs in again has none. */
    private static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        Map<String, CurioStacksHandler> handlers = INVENTORIES.get(event.getEntity().m_20148_());
        if (handlers != null) {
            handlers.values().forEach(CurioStacksHandler::clearModifiers);
        }
    }

    /** Entities that never had an inventory wear nothing, so none is made for them here. */
    private static void tick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        Map<String, CurioStacksHandler> handlers = INVENTORIES.get(entity.m_20148_());
        if (handlers != null) {
            new CuriosInventory(entity, handlers).tick();
        }
    }
}
