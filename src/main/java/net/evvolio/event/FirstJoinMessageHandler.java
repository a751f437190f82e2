/*
 * Sends a one-time welcome message to each server player on their first login. onPlayerLogin reads
 * a boolean flag from the persisted section of the player's persistent data and returns if it is
 * set. Otherwise it sets the flag, writes the section back and calls sendWelcomeMessage. That
 * method sends five chat lines: a dark-gray rule, a thank-you line, a gray invitation line, a
 * clickable gold link that opens DISCORD_URL with a hover hint, and the rule again.
 */
package net.evvolio.event;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evvolio")
public class FirstJoinMessageHandler {

    /**
     * Key of the flag inside the persisted section; renaming it would make every existing player
     * see the message once more.
     */
    private static final String FIRST_JOIN_TAG = "TacGearFirstJoinMessageShown";

    private static final String DISCORD_URL = "https://discord.example/invite";

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Kept under Player.PERSISTED_NBT_TAG, the part of the persistent data that Forge copies
        // to the new player on respawn.
        CompoundTag persistentData = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);

        // A missing key reads as false, so a player with no stored data counts as a first join.
        if (persistentData.m_128471_(FIRST_JOIN_TAG)) {
            return;
        }

        persistentData.m_128379_(FIRST_JOIN_TAG, true);
        // m_128469_ hands back a new, unattached compound when the key is absent, so writing it
        // back under the same key is what actually stores the flag.
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persistentData);

        sendWelcomeMessage(player);
    }

    private static void sendWelcomeMessage(ServerPlayer player) {
        // One rule component is sent both above and below the block to frame it.
        MutableComponent line = Component.m_237113_("----------------------------------------")
                .m_130940_(ChatFormatting.DARK_GRAY);

        player.m_213846_(line);

        player.m_213846_(Component.m_237119_()
                .m_7220_(Component.m_237113_("🛡")
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD))
                .m_7220_(Component.m_237113_(" Thanks for playing ")
                        .m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("TAC GEAR")
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD))
                .m_7220_(Component.m_237113_("!")
                        .m_130940_(ChatFormatting.GRAY)));

        player.m_213846_(Component.m_237113_("Join our Discord for updates, support, bug reports, and sneak peeks.")
                .m_130940_(ChatFormatting.GRAY));

        // The style lambda sets gold, two boolean style flags, an open-URL click action with
        // DISCORD_URL and a show-text hover in yellow.
        MutableComponent discordMessage = Component.m_237113_("➜ Join Discord")
                .m_130938_(style -> style
                        .m_131140_(ChatFormatting.GOLD)
                        .m_131136_(true)
                        .m_131162_(true)
                        .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_URL, DISCORD_URL))
                        .m_131144_(new HoverEvent(
                                HoverEvent.Action.f_130831_,
                                Component.m_237113_("Open TAC GEAR Discord")
                                        .m_130940_(ChatFormatting.YELLOW)
                        )));

        player.m_213846_(discordMessage);
        player.m_213846_(line);
    }
}
