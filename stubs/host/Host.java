// Stand-in for the game's launcher and Forge's mod loader (neither is served here): loads the mod, then runs a server and one client in this process, as single-player does.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import org.lwjgl.glfw.GLFW;
import top.theillusivec4.curios.Curios;

public class Host {
    private static Minecraft client;
    private static RegisterKeyMappingsEvent keyMappings;
    private static EntityRenderersEvent.RegisterRenderers renderers;
    public final MinecraftServer server;
    private ServerPlayer clientPlayer;
    public GuiGraphics lastFrame = new GuiGraphics();

    private Host(MinecraftServer server) {
        this.server = server;
    }

    /** Loads the mod once per process, then starts a server on the world folder under the game folder. */
    public static synchronized Host start(Path gameDir, PrintStream out) {
        FMLPaths.setGameDir(gameDir);
        if (client == null) {
            loadMod();
        }
        Path worldDir = gameDir.resolve("world");
        for (ModConfig config : ModLoadingContext.get().configs()) {
            if (config.type() == ModConfig.Type.SERVER) {
                try {
                    Files.createDirectories(worldDir.resolve("serverconfig"));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                config.spec().load(worldDir.resolve("serverconfig").resolve(config.fileName()));
            }
        }
        Host host = new Host(new MinecraftServer(worldDir, out));
        ServerGamePacketListenerImpl.clientSide = host::toClient;
        SimpleChannel.clientPlayer = () -> host.clientPlayer;
        return host;
    }

    public static Minecraft client() {
        return client;
    }

    public static RegisterKeyMappingsEvent keyMappings() {
        return keyMappings;
    }

    public static EntityRenderersEvent.RegisterRenderers renderers() {
        return renderers;
    }

    /** Finds the mod named in META-INF/mods.toml, constructs it on its mod bus, registers its subscribers and fires the loading events in Forge's order. */
    private static void loadMod() {
        Blocks.f_50016_.m_49966_();
        Items.f_41852_.m_5456_();
        client = new Minecraft();
        IEventBus modBus = FMLJavaModLoadingContext.begin().getModEventBus();
        List<Class<?>> classes = modClasses();
        try {
            for (Class<?> type : classes) {
                if (type.isAnnotationPresent(Mod.class)) {
                    type.getConstructor().newInstance();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct the mod", e);
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.inOrder()) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new FMLCommonSetupEvent());
        // In Forge, FMLClientSetupEvent comes before the IMC enqueue; here it is posted last,
        // after InterModEnqueueEvent and the client registration events.
        modBus.post(new InterModEnqueueEvent());
        Curios.processMessages();
        keyMappings = new RegisterKeyMappingsEvent();
        modBus.post(keyMappings);
        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        modBus.post(layers);
        layers.layers().forEach((location, definition) -> client.m_167973_().put(location, definition.get()));
        renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        modBus.post(new RegisterParticleProvidersEvent(client.f_91061_));
        modBus.post(new FMLClientSetupEvent());
    }

    private static List<Class<?>> modClasses() {
        List<Class<?>> classes = new ArrayList<>();
        try (InputStream in = Host.class.getResourceAsStream("/META-INF/mods.toml")) {
            if (in == null) {
                throw new IllegalStateException("No META-INF/mods.toml on the class path");
            }
            Config toml = new TomlParser().parse(in);
            List<Config> mods = toml.get("mods");
            String modId = mods.get(0).get("modId");
            URL url = Host.class.getResource("/META-INF/mods.toml");
            URI uri = url.toURI();
            if ("jar".equals(uri.getScheme())) {
                try (FileSystem jar = FileSystems.newFileSystem(uri, Map.of())) {
                    collect(jar.getPath("/"), classes);
                }
            } else {
                collect(Path.of(uri).getParent().getParent(), classes);
            }
            ModLoadingContext.get().setActiveModId(modId);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }

    private static void collect(Path root, List<Class<?>> classes) throws IOException, ClassNotFoundException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, Host.class.getClassLoader()));
            }
        }
    }

    /** Logs a player in; the first one is the player of this process's client. */
    public ServerPlayer login(String name) {
        ServerPlayer player = server.m_6846_().login(name);
        if (clientPlayer == null) {
            clientPlayer = player;
            client.f_91073_ = new ClientLevel(Level.f_46428_, server.m_206579_());
            client.f_91074_ = new LocalPlayer(client.f_91073_, player);
        }
        return player;
    }

    public void logout(ServerPlayer player) {
        server.m_6846_().logout(player);
        if (player == clientPlayer) {
            clientPlayer = null;
            client.f_91074_ = null;
            client.f_91073_ = null;
        }
    }

    public ServerPlayer clientPlayer() {
        return clientPlayer;
    }

    private void toClient(ServerPlayer player, Packet<?> packet) {
        if (player != clientPlayer) {
            return;
        }
        if (packet instanceof SimpleChannel.ModPacket modPacket) {
            modPacket.handleOnClient();
        } else if (packet instanceof ClientboundLevelParticlesPacket particles && client.f_91073_ != null) {
            RandomSource random = client.f_91073_.f_46441_;
            if (particles.count() == 0) {
                client.f_91061_.m_107370_(particles.particle(), client.f_91073_, particles.x(), particles.y(), particles.z(),
                        particles.maxSpeed() * particles.xDist(), particles.maxSpeed() * particles.yDist(), particles.maxSpeed() * particles.zDist());
            }
            for (int i = 0; i < particles.count(); i++) {
                client.f_91061_.m_107370_(particles.particle(), client.f_91073_,
                        particles.x() + random.m_188583_() * particles.xDist(),
                        particles.y() + random.m_188583_() * particles.yDist(),
                        particles.z() + random.m_188583_() * particles.zDist(),
                        random.m_188583_() * particles.maxSpeed(), random.m_188583_() * particles.maxSpeed(), random.m_188583_() * particles.maxSpeed());
            }
        }
    }

    /** A key pressed on the client's keyboard: its mapping goes down with one click, then the keyboard handler posts its event. */
    public void press(KeyMapping key) {
        key.press();
        InputConstants.HELD.add(key.getKey().m_84873_());
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key.getKey().m_84873_(), 0, GLFW.GLFW_PRESS, 0));
    }

    /** The key let go: its mapping goes up, then the keyboard handler posts its event. */
    public void release(KeyMapping key) {
        key.m_7249_(false);
        InputConstants.HELD.remove(key.getKey().m_84873_());
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key.getKey().m_84873_(), 0, GLFW.GLFW_RELEASE, 0));
    }

    /** One game tick: the server's, then the client's tick and one drawn frame of its GUI. */
    public void tick() {
        server.tick();
        if (client.f_91074_ == null) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        client.f_91073_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        Window window = client.m_91268_();
        lastFrame = new GuiGraphics();
        // In the game the GUI is drawn between these two events with the frame's partial tick;
        // here nothing is drawn between them and the partial tick is always 0.
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(window, lastFrame, 0.0F));
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, lastFrame, 0.0F));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /** Runs a line as a console command. */
    public int run(String command) {
        return server.runCommand(command);
    }

    public void stop() {
        server.stop();
        ModLoadingContext.get().configs().forEach(config -> config.spec().save());
    }
}
