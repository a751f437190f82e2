// Stand-in for the game's EntityType (the game is not served here): a factory with a size.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Marker> f_147036_ = new EntityType<>(Marker::new, MobCategory.MISC, 0.0F, 0.0F);
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> f_20461_ =
            new EntityType<>(net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<net.minecraft.world.entity.item.PrimedTnt> f_20515_ =
            new EntityType<>(net.minecraft.world.entity.item.PrimedTnt::new, MobCategory.MISC, 0.98F, 0.98F);
    public static final EntityType<net.minecraft.world.entity.item.FallingBlockEntity> f_20450_ =
            new EntityType<>(net.minecraft.world.entity.item.FallingBlockEntity::new, MobCategory.MISC, 0.98F, 0.98F);
    /**
     * Null factory, so creating one throws here; in the game the player type's factory gives null
     * instead.
     */
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ =
            new EntityType<>(null, MobCategory.MISC, 0.6F, 1.8F);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            // Range and, below, interval are dropped; the game's builder keeps both for network
            // tracking.
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height);
        }
    }
}
