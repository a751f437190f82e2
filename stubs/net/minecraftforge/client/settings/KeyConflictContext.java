// Stand-in for Forge's KeyConflictContext (Forge is not served here): only what the mod calls.
package net.minecraftforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext {
    IN_GAME
}
