/*
 * Contract for kill effects: an id, a display name, and a player-triggered summon.
 */
package net.evvolio.killeffect;

import net.minecraft.server.level.ServerPlayer;

public interface KillEffect {
    String getId();

    String getDisplayName();

    void summon(ServerPlayer player);
}
