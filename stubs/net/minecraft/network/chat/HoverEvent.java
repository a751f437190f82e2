// Stand-in for the game's HoverEvent (the game is not served here): only what the mod calls.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    public Object value() {
        return value;
    }

    public static class Action<T> {
        public static final Action<Component> f_130831_ = new Action<>();
    }
}
