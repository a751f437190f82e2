// Stand-in for the game's CommandBuildContext (the game is not served here): the registries that item arguments look up.
package net.minecraft.commands;

import net.minecraft.core.RegistryAccess;

public record CommandBuildContext(RegistryAccess registryAccess) {
}
