// Stand-in for the game's EntityDataSerializers (the game is not served here): only what the mod calls.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = EntityDataSerializer.simple();
    public static final EntityDataSerializer<Float> f_135029_ = EntityDataSerializer.simple();
    public static final EntityDataSerializer<Boolean> f_135035_ = EntityDataSerializer.simple();
}
