// Stand-in for Forge's IKeyConflictContext (Forge is not served here): only what the mod calls.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
}
