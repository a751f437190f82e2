// Stand-in for the game's BlockBehaviour (the game is not served here): the block properties the mod sets.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
    }

    public Properties properties() {
        return f_60439_;
    }

    public static class Properties {
        public float destroyTime;
        public float explosionResistance;
        public SoundType soundType = SoundType.f_56742_;
        public MapColor mapColor = MapColor.f_283947_;
        public boolean hasCollision = true;
        public boolean canOcclude = true;
        public boolean requiresCorrectTool;
        public boolean isAir;
        public boolean replaceable;
        public FluidState fluid = FluidState.EMPTY;

        public static Properties m_284310_() {
            return new Properties();
        }

        /**
         * Copies only these seven fields, so isAir, replaceable and fluid keep their defaults; the
         * game's copy also carries the air and replaceable flags.
         */
        public static Properties m_60926_(BlockBehaviour behaviour) {
            Properties from = behaviour.f_60439_;
            Properties copy = new Properties();
            copy.destroyTime = from.destroyTime;
            copy.explosionResistance = from.explosionResistance;
            copy.soundType = from.soundType;
            copy.mapColor = from.mapColor;
            copy.hasCollision = from.hasCollision;
            copy.canOcclude = from.canOcclude;
            copy.requiresCorrectTool = from.requiresCorrectTool;
            return copy;
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        public Properties m_60918_(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties m_284180_(MapColor mapColor) {
            this.mapColor = mapColor;
            return this;
        }

        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        public Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties m_60999_() {
            this.requiresCorrectTool = true;
            return this;
        }

        /**
         * Also makes the block replaceable and removes its collision, while the game's air() only
         * marks the block as air.
         */
        public Properties air() {
            this.isAir = true;
            this.replaceable = true;
            return m_60910_();
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public Properties fluid(FluidState fluid) {
            this.fluid = fluid;
            return this;
        }
    }
}
