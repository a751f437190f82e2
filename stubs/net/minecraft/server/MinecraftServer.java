// Stand-in for the game's MinecraftServer (the game is not served here): one level, its players, the command dispatcher and the tick loop.
package net.minecraft.server;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer implements CommandSource {
    private final Path worldDir;
    private final RegistryAccess registryAccess;
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private final PrintStream out;
    public final List<String> console = new ArrayList<>();
    private int tickCount;

    public MinecraftServer(Path worldDir, PrintStream out) {
        this.worldDir = worldDir;
        this.out = out;
        this.registryAccess = BuiltInRegistries.serverAccess();
        this.overworld = new ServerLevel(this, Level.f_46428_, registryAccess, worldDir.resolve("data"));
        this.playerList = new PlayerList(this);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_(), new net.minecraft.commands.CommandBuildContext(registryAccess)));
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    /**
     * Only the overworld exists here, so the nether and end keys give null, though the game has
     * those levels.
     */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return Level.f_46428_.equals(dimension) ? overworld : null;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public Commands m_129892_() {
        return commands;
    }

    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.m_78187_()).normalize();
    }

    /**
     * The game places this source at the world spawn; here it is always at the origin.
     */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, Vec3.f_82478_, overworld, 4, "Server", Component.m_237113_("Server"), this, null);
    }

    /** Runs a console command line and returns its result; errors go to the console as the game prints them. */
    public int runCommand(String line) {
        return commands.m_230957_(m_129893_(), line);
    }

    public int m_129921_() {
        return tickCount;
    }

    public void tick() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void stop() {
        for (var player : List.copyOf(playerList.m_11314_())) {
            playerList.logout(player);
        }
        overworld.m_8895_().m_78151_();
    }

    /**
     * Runs the task at once on the calling thread; the game queues it when called off the server
     * thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public void print(String line) {
        console.add(line);
        out.println(line);
    }

    @Override
    public void m_213846_(Component message) {
        print("[Server] " + message.getString());
    }
}
