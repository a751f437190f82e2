// Stand-in for the game's EntitySelector (the game is not served here): a selector by player name.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    private final String playerName;

    public EntitySelector(String playerName) {
        this.playerName = playerName;
    }

    public ServerPlayer m_121163_(CommandSourceStack source) throws CommandSyntaxException {
        if ("@s".equals(playerName) && source.m_81373_() instanceof ServerPlayer self) {
            return self;
        }
        // Any selector but @s, such as @p or @a, is looked up as a player name here and so fails.
        ServerPlayer player = source.m_81377_().m_6846_().m_11255_(playerName);
        if (player == null) {
            throw NO_PLAYERS.create();
        }
        return player;
    }
}
