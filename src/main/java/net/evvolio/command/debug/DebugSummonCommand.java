/*
 * Debug command handlers that spawn things into the world. summonBomb places a bomb entity of a
 * given kg at given coordinates, while the other two call KillEffectEvents.summonFlairGunEffect
 * beside the calling player. Each handler replies with a confirmation and returns 1, or sends an
 * error and returns 0 when a guard fails. Both player-based handlers share the same two guards:
 * the source entity must be a ServerPlayer, and that player's level must be a ServerLevel.
 */
package net.evvolio.command.debug;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.evvolio.command.CommandMessages;
import net.evvolio.entity.explosiv.SmallBombEntity;
import net.evvolio.event.KillEffectEvents;
import net.evvolio.registry.ModEntities;
import net.evvolio.system.KillEffectManager;

public class DebugSummonCommand {

    /**
     * Reads the "kg" float and the "pos" coordinate arguments by name, so these names must match
     * the ones the command tree registers. No player check is made here.
     */
    public static int summonBomb(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        ServerLevel level = source.m_81372_();

        float kg = FloatArgumentType.getFloat(ctx, "kg");
        Vec3 pos = Vec3Argument.m_120844_(ctx, "pos");

        SmallBombEntity bomb = new SmallBombEntity(
                ModEntities.SMALL_BOMB.get(), level,
                pos.f_82479_,
                pos.f_82480_,
                pos.f_82481_
        );

        // Mass and initial motion are set before the entity is added to the level, so it is
        // spawned already configured.
        bomb.setBombKg(kg);

        // Start with a slight downward motion
        bomb.m_20334_(0.0, -0.02, 0.0);

        level.m_7967_(bomb);

        source.m_288197_(() ->
                        CommandMessages.debugSummonedBomb(kg, pos.f_82479_, pos.f_82480_, pos.f_82481_),
                false
        );

        return 1;
    }

    public static int summonFlairGun(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();

        if (!(source.m_81373_() instanceof ServerPlayer player)) {
            source.m_81352_(CommandMessages.error("this command can only be used by a player"));
            return 0;
        }

        if (!(player.m_9236_() instanceof ServerLevel level)) {
            source.m_81352_(CommandMessages.error("invalid server level"));
            return 0;
        }

        // Spawns at the player's position with 0.85 added to the second coordinate passed.
        KillEffectEvents.summonFlairGunEffect(
                level,
                player.m_20185_(),
                player.m_20186_() + 0.85,
                player.m_20189_()
        );

        source.m_288197_(
                () -> CommandMessages.debugSummonedKillEffect("Flair Gun"),
                false
        );

        return 1;
    }

    public static int summonCurrentKillEffect(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();

        if (!(source.m_81373_() instanceof ServerPlayer player)) {
            source.m_81352_(CommandMessages.error("this command can only be used by a player"));
            return 0;
        }

        if (!(player.m_9236_() instanceof ServerLevel level)) {
            source.m_81352_(CommandMessages.error("invalid server level"));
            return 0;
        }

        String currentKillEffect = KillEffectManager.getKillEffect();

        // The match ignores case, so "flair_gun" and "FLAIR_GUN" both fire the effect; any other
        // value falls to the error branch.
        if (currentKillEffect.equalsIgnoreCase("flair_gun")) {
            KillEffectEvents.summonFlairGunEffect(
                    level,
                    player.m_20185_(),
                    player.m_20186_() + 0.85,
                    player.m_20189_()
            );

            source.m_288197_(
                    () -> CommandMessages.debugSummonedKillEffect("Flair Gun"),
                    false
            );
        } else {
            source.m_81352_(CommandMessages.error("no kill effect is currently enabled"));
            return 0;
        }

        return 1;
    }
}
