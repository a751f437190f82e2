/*
 * Builds and registers the whole /evvolio command tree each time the command-registration event
 * fires, and routes every leaf to a static method in the admin, info, reload, config or debug
 * handler classes. Parsing happens here: Brigadier argument types reject out-of-range numbers
 * before any handler runs, and each item argument is resolved against the registry named by
 * Registries.f_256913_, then turned into a string id before it is handed on. The admin, reload,
 * config and debug branches each carry a requires predicate calling m_6761_(2); info has none. The
 * loot_barrel and wooden_crate config branches are copies that differ only in the ModLootBlocks
 * constant they pass.
 */
package net.evvolio.command;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvolio.command.admin.AdminReviveCommand;
import net.evvolio.command.config.LootBlockConfigCommand;
import net.evvolio.command.config.ServerConfigCommand;
import net.evvolio.command.debug.ArmorSystemDebugCommand;
import net.evvolio.command.debug.DebugSummonCommand;
import net.evvolio.command.info.LootBarrelInfoCommand;
import net.evvolio.command.info.ServerInfoCommand;
import net.evvolio.command.info.WoodenCrateInfoCommand;
import net.evvolio.command.reload.CrateReloadCommand;
import net.evvolio.registry.ModLootBlocks;

@Mod.EventBusSubscriber(modid = "evvolio")
public class ModCommands {

    /**
     * The tree is built inside this handler, not once in a static field, because ResourceArgument
     * needs event.getBuildContext(), which is only available from the event. Each executes target
     * returns the int that Brigadier reports as the command's result. Method references pass the
     * context straight through, while lambdas add values pulled from named arguments or fixed by
     * the path.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // A single register call holds the whole tree. Search time has two spellings that reach
        // the same handler: ticks accepts 1 to 1200, while seconds accepts 1 to 60 and multiplies
        // by 20. So "seconds 3" arrives as 60 ticks, the same as "ticks 60", and 60 seconds maps
        // to the 1200-tick upper bound. Rolls and amount bound min and max to at least 1 each,
        // leaving their order to LootBlockConfigCommand. Chance takes 0.01 to 100.0,
        // revive-countdown 10 to 600, and bomb kg 1.0 to 500000.0; on/off leaves pass a fixed
        // boolean to one shared handler.
        event.getDispatcher().register(
                Commands.m_82127_("evvolio")

                        .then(
                                Commands.m_82127_("admin")
                                        .requires(source -> source.m_6761_(2))

                                        .then(
                                                Commands.m_82127_("revive")
                                                        .then(
                                                                Commands.m_82129_("player", EntityArgument.m_91466_())
                                                                        .executes(AdminReviveCommand::revivePlayer)
                                                        )
                                        )
                        )

                        .then(
                                Commands.m_82127_("info")

                                        .then(
                                                Commands.m_82127_("server")
                                                        .executes(ServerInfoCommand::execute)
                                        )

                                        .then(
                                                Commands.m_82127_("loot_barrel")
                                                        .executes(LootBarrelInfoCommand::execute)
                                        )

                                        .then(
                                                Commands.m_82127_("wooden_crate")
                                                        .executes(WoodenCrateInfoCommand::execute)
                                        )
                        )

                        .then(
                                Commands.m_82127_("reload")
                                        .requires(source -> source.m_6761_(2))

                                        .then(
                                                Commands.m_82127_("crate")

                                                        .then(
                                                                Commands.m_82127_("all")
                                                                        .executes(CrateReloadCommand::reloadAllCrates)
                                                        )

                                                        .then(
                                                                Commands.m_82127_("loot_barrel")
                                                                        .executes(CrateReloadCommand::reloadLootBarrels)
                                                        )

                                                        .then(
                                                                Commands.m_82127_("wooden_crate")
                                                                        .executes(CrateReloadCommand::reloadWoodenCrates)
                                                        )
                                        )
                        )

                        .then(
                                Commands.m_82127_("config")
                                        .requires(source -> source.m_6761_(2))

                                        .then(
                                                Commands.m_82127_("server")

                                                        .then(
                                                                Commands.m_82127_("kill-effect")

                                                                        .then(
                                                                                Commands.m_82127_("flair_gun")
                                                                                        .executes(ServerConfigCommand::setFlairGunKillEffect)
                                                                        )

                                                                        .then(
                                                                                Commands.m_82127_("none")
                                                                                        .executes(ServerConfigCommand::setNoKillEffect)
                                                                        )
                                                        )

                                                        .then(
                                                                Commands.m_82127_("player-revive-system")

                                                                        .then(
                                                                                Commands.m_82127_("on")
                                                                                        .executes(context -> ServerConfigCommand.setPlayerReviveSystem(context, true))
                                                                        )

                                                                        .then(
                                                                                Commands.m_82127_("off")
                                                                                        .executes(context -> ServerConfigCommand.setPlayerReviveSystem(context, false))
                                                                        )
                                                        )

                                                        .then(
                                                                Commands.m_82127_("revive-countdown")

                                                                        .then(
                                                                                Commands.m_82129_("seconds", IntegerArgumentType.integer(10, 600))
                                                                                        .executes(context -> ServerConfigCommand.setReviveCountdown(
                                                                                                context,
                                                                                                IntegerArgumentType.getInteger(context, "seconds")
                                                                                        ))
                                                                        )
                                                        )

                                                        .then(
                                                                Commands.m_82127_("revive-item")

                                                                        .then(
                                                                                Commands.m_82129_("item", ResourceArgument.m_247102_(
                                                                                                event.getBuildContext(),
                                                                                                Registries.f_256913_
                                                                                        ))
                                                                                        .executes(context -> ServerConfigCommand.setReviveItem(
                                                                                                context,
                                                                                                ResourceArgument.m_246781_(
                                                                                                        context,
                                                                                                        "item",
                                                                                                        Registries.f_256913_
                                                                                                ).m_205785_().m_135782_().toString()
                                                                                        ))
                                                                        )
                                                        )

                                                        .then(
                                                                Commands.m_82127_("broken-leg-system")

                                                                        .then(
                                                                                Commands.m_82127_("on")
                                                                                        .executes(context -> ServerConfigCommand.setBrokenLegSystem(context, true))
                                                                        )

                                                                        .then(
                                                                                Commands.m_82127_("off")
                                                                                        .executes(context -> ServerConfigCommand.setBrokenLegSystem(context, false))
                                                                        )
                                                        )
                                        )

                                        .then(
                                                Commands.m_82127_("loot_barrel")

                                                        .then(
                                                                Commands.m_82127_("search_time")

                                                                        .then(
                                                                                Commands.m_82127_("ticks")
                                                                                        .then(
                                                                                                Commands.m_82129_("ticks", IntegerArgumentType.integer(1, 1200))
                                                                                                        .executes(context -> LootBlockConfigCommand.setSearchTime(
                                                                                                                context,
                                                                                                                ModLootBlocks.LOOT_BARREL,
                                                                                                                IntegerArgumentType.getInteger(context, "ticks")
                                                                                                        ))
                                                                                        )
                                                                        )

                                                                        .then(
                                                                                Commands.m_82127_("seconds")
                                                                                        .then(
                                                                                                Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 60))
                                                                                                        .executes(context -> LootBlockConfigCommand.setSearchTime(
                                                                                                                context,
                                                                                                                ModLootBlocks.LOOT_BARREL,
                                                                                                                IntegerArgumentType.getInteger(context, "seconds") * 20
                                                                                                        ))
                                                                                        )
                                                                        )
                                                        )

                                                        .then(
                                                                Commands.m_82127_("rolls")
                                                                        .then(
                                                                                Commands.m_82129_("min", IntegerArgumentType.integer(1))
                                                                                        .then(
                                                                                                Commands.m_82129_("max", IntegerArgumentType.integer(1))
                                                                                                        .executes(context -> LootBlockConfigCommand.setRolls(
                                                                                                                context,
                                                                                                                ModLootBlocks.LOOT_BARREL,
                                                                                                                IntegerArgumentType.getInteger(context, "min"),
                                                                                                                IntegerArgumentType.getInteger(context, "max")
                                                                                                        ))
                                                                                        )
                                                                        )
                                                        )

                                                        .then(
                                                                Commands.m_82127_("add")
                                                                        .then(
                                                                                Commands.m_82129_("item", ResourceArgument.m_247102_(
                                                                                                event.getBuildContext(),
                                                                                                Registries.f_256913_
                                                                                        ))
                                                                                        .then(
                                                                                                Commands.m_82129_("chance", DoubleArgumentType.doubleArg(0.01, 100.0))
                                                                                                        .then(
                                                                                                                Commands.m_82129_("min", IntegerArgumentType.integer(1))
                                                                                                                        .then(
                                                                                                                                Commands.m_82129_("max", IntegerArgumentType.integer(1))
                                                                                                                                        .executes(context -> LootBlockConfigCommand.addLoot(
                                                                                                                                                context,
                                                                                                                                                ModLootBlocks.LOOT_BARREL,
                                                                                                                                                ResourceArgument.m_246781_(
                                                                                                                                                        context,
                                                                                                                                                        "item",
                                                                                                                                                        Registries.f_256913_
                                                                                                                                                ).m_205785_().m_135782_().toString(),
                                                                                                                                                DoubleArgumentType.getDouble(context, "chance"),
                                                                                                                                                IntegerArgumentType.getInteger(context, "min"),
                                                                                                                                                IntegerArgumentType.getInteger(context, "max")
                                                                                                                                        ))
                                                                                                                        )
                                                                                                        )
                                                                                        )
                                                                        )
                                                        )

                                                        .then(
                                                                Commands.m_82127_("remove")
                                                                        .then(
                                                                                Commands.m_82129_("item", ResourceArgument.m_247102_(
                                                                                                event.getBuildContext(),
                                                                                                Registries.f_256913_
                                                                                        ))
                                                                                        .executes(context -> LootBlockConfigCommand.removeLoot(
                                                                                                context,
                                                                                                ModLootBlocks.LOOT_BARREL,
                                                                                                ResourceArgument.m_246781_(
                                                                                                        context,
                                                                                                        "item",
                                                                                                        Registries.f_256913_
                                                                                                ).m_205785_().m_135782_().toString()
                                                                                        ))
                                                                        )
                                                        )

                                                        .then(
                                                                Commands.m_82127_("edit")
                                                                        .then(
                                                                                Commands.m_82129_("item", ResourceArgument.m_247102_(
                                                                                                event.getBuildContext(),
                                                                                                Registries.f_256913_
                                                                                        ))

                                                                                        .then(
                                                                                                Commands.m_82127_("chance")
                                                                                                        .then(
                                                                                                                Commands.m_82129_("chance", DoubleArgumentType.doubleArg(0.01, 100.0))
                                                                                                                        .executes(context -> LootBlockConfigCommand.setChance(
                                                                                                                                context,
                                                                                                                                ModLootBlocks.LOOT_BARREL,
                                                                                                                                ResourceArgument.m_246781_(
                                                                                                                                        context,
                                                                                                                                        "item",
                                                                                                                                        Registries.f_256913_
                                                                                                                                ).m_205785_().m_135782_().toString(),
                                                                                                                                DoubleArgumentType.getDouble(context, "chance")
                                                                                                                        ))
                                                                                                        )
                                                                                        )

                                                                                        .then(
                                                                                                Commands.m_82127_("amount")
                                                                                                        .then(
                                                                                                                Commands.m_82129_("min", IntegerArgumentType.integer(1))
                                                                                                                        .then(
                                                                                                                                Commands.m_82129_("max", IntegerArgumentType.integer(1))
                                                                                                                                        .executes(context -> LootBlockConfigCommand.setAmount(
                                                                                                                                                context,
                                                                                                                                                ModLootBlocks.LOOT_BARREL,
                                                                                                                                                ResourceArgument.m_246781_(
                                                                                                                                                        context,
                                                                                                                                                        "item",
                                                                                                                                                        Registries.f_256913_
                                                                                                                                                ).m_205785_().m_135782_().toString(),
                                                                                                                                                IntegerArgumentType.getInteger(context, "min"),
                                                                                                                                                IntegerArgumentType.getInteger(context, "max")
                                                                                                                                        ))
                                                                                                                        )
                                                                                                        )
                                                                                        )
                                                                        )
                                                        )
                                        )

                                        .then(
                                                Commands.m_82127_("wooden_crate")

                                                        .then(
                                                                Commands.m_82127_("search_time")

                                                                        .then(
                                                                                Commands.m_82127_("ticks")
                                                                                        .then(
                                                                                                Commands.m_82129_("ticks", IntegerArgumentType.integer(1, 1200))
                                                                                                        .executes(context -> LootBlockConfigCommand.setSearchTime(
                                                                                                                context,
                                                                                                                ModLootBlocks.WOODEN_CRATE,
                                                                                                                IntegerArgumentType.getInteger(context, "ticks")
                                                                                                        ))
                                                                                        )
                                                                        )

                                                                        .then(
                                                                                Commands.m_82127_("seconds")
                                                                                        .then(
                                                                                                Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 60))
                                                                                                        .executes(context -> LootBlockConfigCommand.setSearchTime(
                                                                                                                context,
                                                                                                                ModLootBlocks.WOODEN_CRATE,
                                                                                                                IntegerArgumentType.getInteger(context, "seconds") * 20
                                                                                                        ))
                                                                                        )
                                                                        )
                                                        )

                                                        .then(
                                                                Commands.m_82127_("rolls")
                                                                        .then(
                                                                                Commands.m_82129_("min", IntegerArgumentType.integer(1))
                                                                                        .then(
                                                                                                Commands.m_82129_("max", IntegerArgumentType.integer(1))
                                                                                                        .executes(context -> LootBlockConfigCommand.setRolls(
                                                                                                                context,
                                                                                                                ModLootBlocks.WOODEN_CRATE,
                                                                                                                IntegerArgumentType.getInteger(context, "min"),
                                                                                                                IntegerArgumentType.getInteger(context, "max")
                                                                                                        ))
                                                                                        )
                                                                        )
                                                        )

                                                        .then(
                                                                Commands.m_82127_("add")
                                                                        .then(
                                                                                Commands.m_82129_("item", ResourceArgument.m_247102_(
                                                                                                event.getBuildContext(),
                                                                                                Registries.f_256913_
                                                                                        ))
                                                                                        .then(
                                                                                                Commands.m_82129_("chance", DoubleArgumentType.doubleArg(0.01, 100.0))
                                                                                                        .then(
                                                                                                                Commands.m_82129_("min", IntegerArgumentType.integer(1))
                                                                                                                        .then(
                                                                                                                                Commands.m_82129_("max", IntegerArgumentType.integer(1))
                                                                                                                                        .executes(context -> LootBlockConfigCommand.addLoot(
                                                                                                                                                context,
                                                                                                                                                ModLootBlocks.WOODEN_CRATE,
                                                                                                                                                ResourceArgument.m_246781_(
                                                                                                                                                        context,
                                                                                                                                                        "item",
                                                                                                                                                        Registries.f_256913_
                                                                                                                                                ).m_205785_().m_135782_().toString(),
                                                                                                                                                DoubleArgumentType.getDouble(context, "chance"),
                                                                                                                                                IntegerArgumentType.getInteger(context, "min"),
                                                                                                                                                IntegerArgumentType.getInteger(context, "max")
                                                                                                                                        ))
                                                                                                                        )
                                                                                                        )
                                                                                        )
                                                                        )
                                                        )

                                                        .then(
                                                                Commands.m_82127_("remove")
                                                                        .then(
                                                                                Commands.m_82129_("item", ResourceArgument.m_247102_(
                                                                                                event.getBuildContext(),
                                                                                                Registries.f_256913_
                                                                                        ))
                                                                                        .executes(context -> LootBlockConfigCommand.removeLoot(
                                                                                                context,
                                                                                                ModLootBlocks.WOODEN_CRATE,
                                                                                                ResourceArgument.m_246781_(
                                                                                                        context,
                                                                                                        "item",
                                                                                                        Registries.f_256913_
                                                                                                ).m_205785_().m_135782_().toString()
                                                                                        ))
                                                                        )
                                                        )

                                                        .then(
                                                                Commands.m_82127_("edit")
                                                                        .then(
                                                                                Commands.m_82129_("item", ResourceArgument.m_247102_(
                                                                                                event.getBuildContext(),
                                                                                                Registries.f_256913_
                                                                                        ))

                                                                                        .then(
                                                                                                Commands.m_82127_("chance")
                                                                                                        .then(
                                                                                                                Commands.m_82129_("chance", DoubleArgumentType.doubleArg(0.01, 100.0))
                                                                                                                        .executes(context -> LootBlockConfigCommand.setChance(
                                                                                                                                context,
                                                                                                                                ModLootBlocks.WOODEN_CRATE,
                                                                                                                                ResourceArgument.m_246781_(
                                                                                                                                        context,
                                                                                                                                        "item",
                                                                                                                                        Registries.f_256913_
                                                                                                                                ).m_205785_().m_135782_().toString(),
                                                                                                                                DoubleArgumentType.getDouble(context, "chance")
                                                                                                                        ))
                                                                                                        )
                                                                                        )

                                                                                        .then(
                                                                                                Commands.m_82127_("amount")
                                                                                                        .then(
                                                                                                                Commands.m_82129_("min", IntegerArgumentType.integer(1))
                                                                                                                        .then(
                                                                                                                                Commands.m_82129_("max", IntegerArgumentType.integer(1))
                                                                                                                                        .executes(context -> LootBlockConfigCommand.setAmount(
                                                                                                                                                context,
                                                                                                                                                ModLootBlocks.WOODEN_CRATE,
                                                                                                                                                ResourceArgument.m_246781_(
                                                                                                                                                        context,
                                                                                                                                                        "item",
                                                                                                                                                        Registries.f_256913_
                                                                                                                                                ).m_205785_().m_135782_().toString(),
                                                                                                                                                IntegerArgumentType.getInteger(context, "min"),
                                                                                                                                                IntegerArgumentType.getInteger(context, "max")
                                                                                                                                        ))
                                                                                                                        )
                                                                                                        )
                                                                                        )
                                                                        )
                                                        )
                                        )
                        )

                        .then(
                                Commands.m_82127_("debug")
                                        .requires(source -> source.m_6761_(2))

                                        .then(
                                                Commands.m_82127_("ams")

                                                        .then(
                                                                Commands.m_82127_("on")
                                                                        .executes(context -> ArmorSystemDebugCommand.setDebug(context, true))
                                                        )

                                                        .then(
                                                                Commands.m_82127_("off")
                                                                        .executes(context -> ArmorSystemDebugCommand.setDebug(context, false))
                                                        )
                                        )

                                        .then(
                                                Commands.m_82127_("summon")

                                                        .then(
                                                                Commands.m_82127_("bomb")
                                                                        .then(
                                                                                Commands.m_82129_("kg", FloatArgumentType.floatArg(1.0F, 500_000.0F))
                                                                                        .then(
                                                                                                Commands.m_82129_("pos", Vec3Argument.m_120841_())
                                                                                                        .executes(DebugSummonCommand::summonBomb)
                                                                                        )
                                                                        )
                                                        )

                                                        .then(
                                                                Commands.m_82127_("kill-effect")
                                                                        .then(
                                                                                Commands.m_82127_("flair_gun")
                                                                                        .executes(DebugSummonCommand::summonFlairGun)
                                                                        )
                                                        )

                                                        .then(
                                                                Commands.m_82127_("current")
                                                                        .executes(DebugSummonCommand::summonCurrentKillEffect)
                                                        )
                                        )
                        )
        );
    }
}
