// Stand-in for the game's EntityDataSerializer (the game is not served here): only what the mod calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    static <T> EntityDataSerializer<T> simple() {
        return new EntityDataSerializer<>() {
        };
    }
}
