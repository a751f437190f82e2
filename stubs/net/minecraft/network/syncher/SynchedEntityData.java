// Stand-in for the game's SynchedEntityData (the game is not served here): an entity's defined data values.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** Ids count up per class, after those of its super classes. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // No upper limit is put on ids here, unlike the game, which rejects ids past its data
        // limit.
        int id = LAST_IDS.containsKey(owner) ? LAST_IDS.get(owner) + 1 : parentCount(owner.getSuperclass());
        LAST_IDS.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int parentCount(Class<?> parent) {
        while (parent != null && parent != Object.class) {
            if (LAST_IDS.containsKey(parent)) {
                return LAST_IDS.get(parent) + 1;
            }
            parent = parent.getSuperclass();
        }
        return 0;
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) {
            throw new IllegalArgumentException("Duplicate id value for " + key.id() + " in " + entity.getClass());
        }
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) {
            throw new IllegalStateException("Data id " + key.id() + " is not defined for " + entity.getClass());
        }
        return (T) values.get(key.id());
    }

    /**
     * Stores the value only; unlike the game, nothing is marked for sending and the entity gets no
     * update callback.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        m_135370_(key);
        values.put(key.id(), value);
    }
}
