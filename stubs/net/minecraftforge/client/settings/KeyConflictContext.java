// Stand-in for Forge's KeyConflictContext (Forge is not served here): only what the mod calls.
package net.minecraftforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL, GUI, IN_GAME;

    @Override
    public boolean isActive() {
        return true;
    }
}
