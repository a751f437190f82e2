// Stand-in for the game's LocalPlayer (the game is not served here): the client's view of its own server player, read through to it.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Equipment, position and effects read straight through to the server player, while the game's
 * client player keeps its own synced copy.
 */
public class LocalPlayer extends Player {
    private final ServerPlayer server;

    public LocalPlayer(Level level, ServerPlayer server) {
        super(level, server.getScoreboardName());
        this.server = server;
        m_20084_(server.m_20148_());
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return server.m_6844_(slot);
    }

    @Override
    public double m_20185_() {
        return server.m_20185_();
    }

    @Override
    public double m_20186_() {
        return server.m_20186_();
    }

    @Override
    public double m_20189_() {
        return server.m_20189_();
    }

    @Override
    public MobEffectInstance m_21124_(MobEffect effect) {
        return server.m_21124_(effect);
    }

    @Override
    public boolean m_21023_(MobEffect effect) {
        return server.m_21023_(effect);
    }
}
