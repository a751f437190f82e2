// Stand-in for the game's ServerPlayer (the game is not served here): a logged-in player whose messages print with its name.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    public final List<Component> messages = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();
    /**
     * Starts at 0 and changes only through setPermissionLevel, while the game reads it from the
     * server's operator list.
     */
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), m_284548_(), permissionLevel, getScoreboardName(), m_7755_(), f_8924_, this);
    }

    @Override
    public void m_213846_(Component message) {
        messages.add(message);
        f_8924_.print("[" + getScoreboardName() + "] " + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean onActionBar) {
        if (onActionBar) {
            actionBar.add(message);
            f_8924_.print("[" + getScoreboardName() + " action bar] " + message.getString());
        } else {
            m_213846_(message);
        }
    }

    @Override
    protected void onDeath(DamageSource source) {
        // Death only prints a line here; depending on its rules the game also announces it and
        // drops the player's items.
        f_8924_.print(getScoreboardName() + " died (" + source.m_19385_() + ")");
    }

    public void respawn() {
        revive();
        m_21153_(m_21233_());
        m_21219_();
        m_20095_();
        // The game respawns a new player, and of Forge's persistent data only this tag is copied over.
        getPersistentData().m_128431_().removeIf(key -> !key.equals(PERSISTED_NBT_TAG));
    }
}
