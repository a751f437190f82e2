/*
 * Runs the client side of the mod through the shared host: entity renderers and particles, gear
 * key mappings and their effect on the server, the K.O., rescue, looting and night-vision HUDs,
 * input blocking while downed, camera shake, and worn-gear renderers. The tests share one client
 * player, got by clientPlayer and logged out once after all tests if it is the one this class
 * made. Each test undoes what it changes on that player (curios, hands, effects, position) in
 * finally blocks. Assertions read what the host captured: the last frame's texts and fills,
 * rendered items, sent packets and played sounds.
 */
package net.evvolio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import host.Host;
import net.evvolio.item.curio.GasMaskItem;
import net.evvolio.item.curio.NightVisionGoggleItem;
import net.evvolio.client.revive_system.ClientRescueState;
import net.evvolio.network.ModNetworking;
import net.evvolio.network.SyncRescueStatusS2CPacket;
import net.evvolio.network.packet.LootingOverlayS2CPacket;
import net.evvolio.network.packet.ScreenShakeS2CPacket;
import net.evvolio.particle.SmokeParticleOptions;
import net.evvolio.registry.ModItems;
import net.evvolio.registry.ModParticles;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import top.theillusivec4.curios.Curios;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

class ClientTest {
    /**
     * The frame size the HUD coordinates are checked against; a full-screen fill is 0, 0, 480,
     * 270.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 270;

    private static ServerPlayer clientPlayer(Host host) {
        // A client player already logged in, possibly by another test class, is reused rather than
        // adding a second one.
        return host.clientPlayer() != null ? host.clientPlayer() : host.login("ClientAlex");
    }

    /** Other test classes log in their own client player, so this one leaves none behind. */
    @AfterAll
    static void logOutClientPlayer() {
        Host host = TestGame.host();
        // The name check makes sure only this class's own player is logged out, never another
        // class's.
        if (host.clientPlayer() != null && host.clientPlayer().getScoreboardName().equals("ClientAlex")) {
            host.logout(host.clientPlayer());
        }
    }

    private static List<String> texts(Host host) {
        // Only texts of the most recent frame, so each check sees the state after the last tick.
        return host.lastFrame.texts.stream().map(GuiGraphics.Text::text).toList();
    }

    @Test
    void entityRenderersDrawTheirItemsAndParticlesMoveFadeAndDie() {
        Host host = TestGame.host();
        ServerPlayer player = clientPlayer(host);
        Minecraft mc = Minecraft.m_91087_();

        // Host providers first, then the registered ones on top, so a type the mod registers uses
        // the mod's provider.
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>(Host.renderers().providers());
        providers.putAll(EntityRenderers.PROVIDERS);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.m_91291_(), mc.m_167973_());
        Map<String, String> drawn = new TreeMap<>();
        providers.forEach((type, provider) -> {
            ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES.getKey(type);
            // Only the mod's own entity types are drawn.
            if (!typeId.m_135827_().equals("evvolio")) {
                return;
            }
            @SuppressWarnings("unchecked")
            EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) provider.m_174009_(context);
            Entity entity = type.m_20615_(player.m_9236_());
            List<ItemRenderer.Rendered> rendered = mc.m_91291_().rendered;
            // The count before drawing lets only the items this renderer drew be recorded.
            int before = rendered.size();
            PoseStack pose = new PoseStack();
            // A buffer source that discards every vertex, with full light 0xF000F0 and a partial
            // tick of 0.5.
            renderer.m_7392_(entity, 0.0F, 0.5F, pose, renderType -> (what, overlay) -> { }, 0xF000F0);
            assertTrue(pose.m_85850_(), typeId + " leaves its pose pushed");
            // Recorded as item path and display context, joined by commas; a renderer that draws
            // no item records an empty string, as spark_arc does.
            drawn.put(typeId.m_135815_(), rendered.subList(before, rendered.size()).stream()
                    .map(r -> ForgeRegistries.ITEMS.getKey(r.stack().m_41720_()).m_135815_() + " " + r.context())
                    .collect(Collectors.joining(",")));
        });
        // Each grenade draws its own item on the ground, while small_bomb draws the
        // admin_small_bomb item in the FIXED context.
        assertEquals(Map.of(
                "bomb_strike_grenade", "bomb_strike_grenade GROUND",
                "gas_grenade", "gas_grenade GROUND",
                "molotov_cocktail", "molotov_cocktail GROUND",
                "molotov_fragment", "molotov_fragment GROUND",
                "small_bomb", "admin_small_bomb FIXED",
                "smoke_grenade", "smoke_grenade GROUND",
                "spark_arc", ""), drawn);

        // Exactly these seven particle types have providers in the mod's namespace.
        Set<String> particleTypes = mc.f_91061_.providers().keySet().stream()
                .map(type -> ForgeRegistries.PARTICLE_TYPES.getKey(type))
                .filter(key -> key.m_135827_().equals("evvolio")).map(ResourceLocation::m_135815_)
                .collect(Collectors.toSet());
        assertEquals(Set.of("flare", "gas_flight", "gas_deployed", "smoke", "explosion_smoke", "explosion_smoke_small",
                "red_signal_smoke"), particleTypes);

        // Each is sent by the server as the game does, with no spread and a speed of 0.5 on each axis.
        Map<String, ParticleOptions> options = new LinkedHashMap<>();
        options.put("flare", ModParticles.FLARE.get());
        options.put("gas_flight", ModParticles.GAS_FLIGHT.get());
        options.put("gas_deployed", ModParticles.GAS_DEPLOYED.get());
        // Smoke is the one type that needs options; a red-tinted colour at scale 1.
        options.put("smoke", new SmokeParticleOptions(0.9F, 0.2F, 0.2F, 1.0F));
        options.put("explosion_smoke", ModParticles.EXPLOSION_SMOKE.get());
        options.put("explosion_smoke_small", ModParticles.EXPLOSION_SMOKE_SMALL.get());
        options.put("red_signal_smoke", ModParticles.RED_SIGNAL_SMOKE.get());
        Map<String, Particle> particles = new LinkedHashMap<>();
        options.forEach((name, option) -> {
            List<Particle> live = mc.f_91073_.liveParticles;
            int before = live.size();
            ((ServerLevel) player.m_9236_()).m_8767_(option, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(),
                    0, 1.0D, 1.0D, 1.0D, 0.5D);
            // Each send adds exactly one live particle, taken at the index where the list ended
            // before.
            assertEquals(before + 1, live.size(), name);
            particles.put(name, live.get(before));
        });
        Map<String, Vec3> starts = new HashMap<>();
        particles.forEach((name, particle) -> starts.put(name, particle.position()));
        Map<String, Float> peak = new HashMap<>();
        Map<String, Float> last = new HashMap<>();
        for (int tick = 0; tick < 200 && particles.values().stream().anyMatch(Particle::m_107276_); tick++) {
            // The live names are taken before the tick, so the alpha of the tick in which a
            // particle dies is still sampled, and last holds its final value.
            List<String> alive = particles.keySet().stream().filter(name -> particles.get(name).m_107276_()).toList();
            host.tick();
            alive.forEach(name -> {
                // The highest alpha seen is kept, and so is the most recent one.
                peak.merge(name, particles.get(name).alpha(), Math::max);
                last.put(name, particles.get(name).alpha());
            });
        }
        particles.forEach((name, particle) -> {
            assertFalse(mc.f_91073_.liveParticles.contains(particle), name + " still alive");
            assertTrue(particle.position().m_82554_(starts.get(name)) > 0.05D, name + " did not move");
            // Every particle must have left the live list within 200 ticks, moved more than 0.05
            // blocks and shown an alpha above 0.5 at some point.
            assertTrue(peak.get(name) > 0.5F, name + " never showed");
        });
        particles.keySet().stream().filter(name -> !name.equals("red_signal_smoke"))
                .forEach(name -> assertTrue(last.get(name) < 0.05F, name + " did not fade: " + last.get(name)));
        // The red signal plume keeps full alpha for its whole life.
        assertEquals(1.0F, last.get("red_signal_smoke"));
    }

    @Test
    void gearKeysAreRegisteredAndTheirPressesReachTheServer() {
        Host host = TestGame.host();
        ServerPlayer player = clientPlayer(host);
        // The mod's mappings are found by their category and keyed by their name.
        Map<String, KeyMapping> keys = Host.keyMappings().mappings().stream()
                .filter(key -> key.m_90858_().equals("key.categories.evvolio"))
                .collect(Collectors.toMap(KeyMapping::m_90860_, key -> key));
        assertEquals(Set.of("key.evvolio.activate_gear", "key.evvolio.reload"), keys.keySet());
        KeyMapping activate = keys.get("key.evvolio.activate_gear");
        KeyMapping reload = keys.get("key.evvolio.reload");
        assertEquals(GLFW.GLFW_KEY_G, activate.getKey().m_84873_());
        // Default keys are G for activating gear and R for reload.
        assertEquals(GLFW.GLFW_KEY_R, reload.getKey().m_84873_());
        for (String key : List.of("key.evvolio.activate_gear", "key.evvolio.reload", "key.categories.evvolio")) {
            // A translatable component that resolves to its own key has no translation.
            assertNotEquals(key, Component.m_237115_(key).getString(), "no translation for " + key);
        }

        ItemStack goggles = new ItemStack(ModItems.NIGHT_VISION_GOGGLE.get());
        NightVisionGoggleItem.setEnergy(goggles, 50);
        ItemStack mask = new ItemStack(ModItems.GAS_MASK.get());
        // Goggles start with 50 energy and the mask with a 200 filter.
        GasMaskItem.setFilter(mask, 200);
        assertTrue(Curios.inventory(player).equip("eyes", goggles));
        assertTrue(Curios.inventory(player).equip("face", mask));
        // The sounds the server level has played.
        List<String> sounds = player.m_9236_().sounds;
        try {
            host.press(activate);
            host.release(activate);
            assertTrue(NightVisionGoggleItem.isActive(goggles));
            // One press and release switches the goggles on and plays evvolio:nvg; the next
            // switches them off.
            assertEquals("evvolio:nvg", sounds.get(sounds.size() - 1));
            host.press(activate);
            host.release(activate);
            assertFalse(NightVisionGoggleItem.isActive(goggles));

            // One press of R sends both the refill and the recharge message.
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GAS_FILTER.get()));
            // One filter in the main hand and two batteries in the off hand.
            player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.AAA_BATTERY.get(), 2));
            host.press(reload);
            host.release(reload);
            // One R press raises the filter from 200 to 700 and the energy from 50 to 75, using up
            // the filter and one battery.
            assertEquals(700, GasMaskItem.getFilter(mask));
            assertEquals(75, NightVisionGoggleItem.getEnergy(goggles));
            assertTrue(player.m_21205_().m_41619_());
            assertEquals(1, player.m_21206_().m_41613_());
        } finally {
            // Unequipping in finally keeps the shared player bare even if an assertion fails.
            Curios.inventory(player).unequip("eyes", 0);
            Curios.inventory(player).unequip("face", 0);
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        }
    }

    @Test
    void hudsDrawKnockOutRescueLootingAndNightVision() {
        Host host = TestGame.host();
        ServerPlayer player = clientPlayer(host);
        // Home position, restored at the end along with the view angles.
        Vec3 home = player.m_20182_();
        try {
            // K.O.: a lethal hit downs the player and the synced countdown is drawn.
            player.m_6469_(player.m_269291_().m_269264_(), 100.0F);
            // The hit downs the player instead of killing it; the tick lets the synced state reach
            // the HUD.
            host.tick();
            // A full-screen tint in colour 0x03AA0000 marks the K.O. screen.
            assertTrue(host.lastFrame.fills.contains(new GuiGraphics.Fill(0, 0, WIDTH, HEIGHT, 0x03AA0000)));
            assertTrue(texts(host).containsAll(List.of("You are K.O.", "Hold E to die")), texts(host).toString());
            int seconds = secondsLeft(host);
            // A rescue status the server does not renew (it sends none to a downed player) expires
            // on the client 20 ticks after it came.
            ModNetworking.sendToPlayer(player, new SyncRescueStatusS2CPacket("Rescueing someone"));
            host.tick(19);
            // Nineteen ticks after it came, the status is still shown; the twentieth tick clears
            // it.
            assertTrue(ClientRescueState.isActive());
            host.tick();
            assertFalse(ClientRescueState.isActive());
            // Those 20 ticks took one second off the displayed countdown.
            assertEquals(seconds - 1, secondsLeft(host));
            host.run("evvolio admin revive " + player.getScoreboardName());
            host.tick();
            // After an admin revive the HUD draws no text.
            assertTrue(texts(host).isEmpty(), texts(host).toString());

            // Rescue status: looking at a downed player shows the server's status line.
            ServerPlayer downed = host.login("ClientDowned");
            // The second player is placed 2 blocks back along z, and the client player is turned
            // to yaw 180 to face it.
            downed.m_7678_(home.f_82479_, home.f_82480_, home.f_82481_ - 2.0D, 0.0F, 0.0F);
            downed.m_6469_(downed.m_269291_().m_269264_(), 100.0F);
            player.m_7678_(home.f_82479_, home.f_82480_, home.f_82481_, 180.0F, 0.0F);
            host.tick();
            // The status line is drawn at x 240 - 66 = 174 and y 135 + 34 = 169, in white, and is
            // the only text.
            assertEquals(List.of(new GuiGraphics.Text("Rescueing ClientDowned", WIDTH / 2 - 66, HEIGHT / 2 + 34, 0xFFFFFF)),
                    host.lastFrame.texts);
            // Turning back to yaw 0 looks away, and the line is gone next frame.
            player.m_146922_(0.0F);
            host.tick();
            assertTrue(host.lastFrame.texts.isEmpty());
            // The second player is revived before logout so it leaves no downed state behind.
            host.run("evvolio admin revive ClientDowned");
            host.logout(downed);

            // Looting: each update keeps the 4x4 ring up and turns its lit corner every 8 ticks.
            for (int tick = 0; tick < 9; tick++) {
                ModNetworking.sendToPlayer(player, new LootingOverlayS2CPacket(LootingOverlayS2CPacket.UPDATE));
                host.tick();
                // The 12 border cells of a 4 by 4 grid are drawn in the base colour every round.
                assertEquals(12, host.lastFrame.fills.stream().filter(f -> f.color() == 0x99B0B0B0).count());
                List<GuiGraphics.Fill> lit = host.lastFrame.fills.stream().filter(f -> f.color() == 0xCC707070).toList();
                int x = WIDTH / 2 - 4;
                // Grid origin at x 236 and y 146; each cell is 2 pixels square.
                int y = HEIGHT - 124;
                // For the first seven rounds the lit cells are columns 2 and 3 of row 0 plus
                // column 3 of row 1; from the eighth round they are rows 2 and 3 of column 3 plus
                // column 2 of row 3.
                assertEquals(tick < 7
                        ? List.of(cell(x, y, 2, 0), cell(x, y, 3, 0), cell(x, y, 3, 1))
                        : List.of(cell(x, y, 3, 2), cell(x, y, 3, 3), cell(x, y, 2, 3)), lit, "tick " + tick);
            }
            ModNetworking.sendToPlayer(player, new LootingOverlayS2CPacket(LootingOverlayS2CPacket.COMPLETE));
            host.tick();
            // COMPLETE removes the overlay on the next frame, with no further UPDATE needed.
            assertTrue(host.lastFrame.fills.isEmpty());

            // Night vision: only worn goggles that are switched on tint the screen and show their charge.
            ItemStack goggles = new ItemStack(ModItems.NIGHT_VISION_GOGGLE.get());
            NightVisionGoggleItem.setEnergy(goggles, 25);
            Curios.inventory(player).equip("eyes", goggles);
            host.tick();
            // Worn goggles that are switched off draw nothing.
            assertTrue(host.lastFrame.fills.isEmpty());
            NightVisionGoggleItem.setActive(goggles, true);
            host.tick();
            assertEquals(new GuiGraphics.Fill(0, 0, WIDTH, HEIGHT, 0x5500FF22), host.lastFrame.fills.get(0));
            // A full-screen green tint first, then a frame inset 26 pixels at the sides and 15 at
            // top and bottom.
            assertEquals(new GuiGraphics.Fill(26, 15, WIDTH - 26, HEIGHT - 15, 0x6600FF22), host.lastFrame.fills.get(1));
            // Two texts in the same colour: one at 6, 6 and the mode at x 480 - 66 - 6 = 408.
            assertEquals(List.of(new GuiGraphics.Text("60 | MIN 2.5 | AVG 58", 6, 6, 0xFFE8FFE8),
                    new GuiGraphics.Text("MODE: NIGHT", WIDTH - 66 - 6, 6, 0xFFE8FFE8)), host.lastFrame.texts);
        } finally {
            // Restoring in finally keeps later tests from starting with goggles worn or the player
            // turned.
            Curios.inventory(player).unequip("eyes", 0);
            player.m_7678_(home.f_82479_, home.f_82480_, home.f_82481_, 0.0F, 0.0F);
            // An admin revive restores health and food and gives only Resistance.
            player.m_21195_(MobEffects.f_19606_);
            player.m_21195_(MobEffects.f_19611_);
        }
    }

    @Test
    void downedInputBlockerReleasesAttackAndJumpUntilRevived() {
        Host host = TestGame.host();
        ServerPlayer player = clientPlayer(host);
        Options options = Minecraft.m_91087_().f_91066_;
        KeyMapping jump = options.f_92089_;
        KeyMapping attack = options.f_92096_;
        // The downed state is set up before the try, so the revive in finally always has something
        // to undo.
        player.m_6469_(player.m_269291_().m_269264_(), 100.0F);
        host.tick();
        try {
            // The key event releases both and drops the queued click.
            host.press(jump);
            assertFalse(jump.m_90857_());
            // Pressing jump while downed leaves the mapping neither held nor holding a queued
            // click.
            assertFalse(jump.m_90859_());
            // The attack click is cancelled.
            attack.press();
            // The Forge bus returns true for a cancelled event, so the attack click is cancelled.
            assertTrue(MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(0, GLFW.GLFW_PRESS)));
            assertFalse(attack.m_90857_());
            // Whatever is still down is released at the start of the next tick.
            attack.press();
            jump.press();
            host.tick();
            // Keys pressed by hand outside an event are all let go by the next tick.
            assertFalse(attack.m_90857_() || jump.m_90857_() || attack.m_90859_() || jump.m_90859_());
        } finally {
            host.run("evvolio admin revive " + player.getScoreboardName());
            player.m_21195_(MobEffects.f_19606_);
        }
        host.tick();
        host.press(jump);
        // After the revive, presses hold and register again, and the attack click is no longer
        // cancelled.
        assertTrue(jump.m_90857_());
        host.release(jump);
        assertTrue(jump.m_90859_());
        assertFalse(MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(0, GLFW.GLFW_PRESS)));
    }

    @Test
    void shakeMessageShakesTheCameraAndDecays() {
        Host host = TestGame.host();
        ServerPlayer player = clientPlayer(host);
        // Strength 2.0 lasting 20 ticks.
        ModNetworking.sendToPlayer(player, new ScreenShakeS2CPacket(2.0F, 20));
        float[] shake = shake(0.5F);
        // Yaw, pitch and roll all move.
        assertTrue(shake[0] != 0.0F && shake[1] != 0.0F && shake[2] != 0.0F);
        float full = rollAmplitude();
        // The peak roll over one tick lies between 1 and 10 degrees.
        assertTrue(full > 1.0F && full < 10.0F, String.valueOf(full));
        // A weaker, shorter shake on top changes nothing.
        ModNetworking.sendToPlayer(player, new ScreenShakeS2CPacket(0.5F, 5));
        // Same offsets at the same partial tick, so the weaker, shorter shake left the running one
        // as it was.
        assertArrayEquals(shake, shake(0.5F));
        // Half-way the shake has fallen to a quarter, and at the end to nothing.
        host.tick(10);
        // After 10 of the 20 ticks, the peak roll is a quarter of the first, within 0.01.
        assertEquals(0.25F, rollAmplitude() / full, 0.01F);
        host.tick(10);
        // At the end, all three offsets are exactly zero.
        assertArrayEquals(new float[3], shake(0.5F));
    }

    /** Posts the camera's angle event as the game's camera does and returns how far the mod moved each angle. */
    private static float[] shake(float partialTick) {
        float yaw = 30.0F;
        float pitch = 10.0F;
        // Fixed yaw 30, pitch 10 and roll 0, so the returned values are the mod's changes alone.
        ViewportEvent.ComputeCameraAngles event = new ViewportEvent.ComputeCameraAngles(partialTick, yaw, pitch, 0.0F);
        MinecraftForge.EVENT_BUS.post(event);
        return new float[] {event.getYaw() - yaw, event.getPitch() - pitch, event.getRoll()};
    }

    /** The largest roll over the frames of one tick, which swing through a full crest of the shake. */
    private static float rollAmplitude() {
        float largest = 0.0F;
        // 101 samples from partial tick 0 to 1 in steps of 0.01.
        for (int frame = 0; frame <= 100; frame++) {
            largest = Math.max(largest, Math.abs(shake(frame / 100.0F)[2]));
        }
        return largest;
    }

    @Test
    void wornGearRenderersDrawTheirModelsAndTheLighterIsHeld() {
        Host host = TestGame.host();
        ServerPlayer player = clientPlayer(host);
        Minecraft mc = Minecraft.m_91087_();
        PoseStack pose = new PoseStack();
        List<String> drawn = new ArrayList<>();
        List<Matrix4f> poses = new ArrayList<>();
        Set<Integer> overlays = new HashSet<>();
        // Each draw records render type name, texture path and part name, together with a copy of
        // the current pose and the overlay value used.
        MultiBufferSource buffers = type -> (what, overlay) -> {
            drawn.add(type.name() + " " + type.texture().m_135815_() + " " + what);
            poses.add(new Matrix4f(pose.pose()));
            overlays.add(overlay);
        };
        // A plain humanoid model with no deformation on a 64 by 64 texture stands in as the
        // wearer.
        HumanoidModel<LivingEntity> wearer = new HumanoidModel<>(LayerDefinition.m_171565_(
                HumanoidModel.m_170681_(new CubeDeformation(0.0F), 0.0F), 64, 64).m_171564_());
        RenderLayerParent<LivingEntity, HumanoidModel<LivingEntity>> parent = () -> wearer;

        ItemStack goggles = new ItemStack(ModItems.NIGHT_VISION_GOGGLE.get());
        // The trailing space joins the part name on.
        String gogglesCube = "entity_cutout_no_cull textures/entity/night_vison_goolge.png ";
        assertEquals(List.of("entity_cutout_no_cull textures/entity/gas_mask.png mask"),
                renderCurio(new ItemStack(ModItems.GAS_MASK.get()), "face", player, pose, parent, buffers, drawn));
        // Switched off, the goggles draw only their goggles part once.
        assertEquals(List.of(gogglesCube + "goggles"), renderCurio(goggles, "eyes", player, pose, parent, buffers, drawn));
        // Switched on, the goggles take their lit model and their four glow layers draw its glow bone again.
        NightVisionGoggleItem.setActive(goggles, true);
        String glow = "eyes textures/entity/night_vison_goolge.png glow";
        // Six draws: the goggles and glow parts in the cutout type, then the glow part four more
        // times with the eyes type.
        assertEquals(List.of(gogglesCube + "goggles", gogglesCube + "glow", glow, glow, glow, glow),
                renderCurio(goggles, "eyes", player, pose, parent, buffers, drawn));
        // The balaclava draws only its head, turned with the wearer's head.
        wearer.f_102808_.f_104204_ = 0.5F;
        // Cleared so index 0 is the balaclava's first cube.
        poses.clear();
        assertEquals(Collections.nCopies(2, "entity_cutout_no_cull textures/entity/balaclava.png cube"),
                renderCurio(new ItemStack(ModItems.BALACLAVA.get()), "face", player, pose, parent, buffers, drawn));
        // The first cube's pose is a pure 0.5 radian turn about Y, within 1e-5, so only the head's
        // turn was copied.
        assertTrue(poses.get(0).equals(new Matrix4f().rotateY(0.5F), 1.0E-5F), poses.get(0).toString());
        // Worn gear is drawn with no overlay, not the red one of a hurt entity.
        assertEquals(Set.of(OverlayTexture.f_118083_), overlays);

        List<IClientItemExtensions> extensions = new ArrayList<>();
        // The vest hands its client extensions to the consumer; the first one supplies the armour
        // model.
        ModItems.CIVIL_VEST.get().initializeClient(extensions::add);
        ItemStack vest = new ItemStack(ModItems.CIVIL_VEST.get());
        HumanoidModel<?> armour = extensions.get(0).getHumanoidArmorModel(player, vest, EquipmentSlot.CHEST, wearer);
        // A second request returns the same model instance.
        assertSame(armour, extensions.get(0).getHumanoidArmorModel(player, vest, EquipmentSlot.CHEST, wearer));
        List<String> vestDrawn = new ArrayList<>();
        armour.m_7695_(new PoseStack(), (what, overlay) -> vestDrawn.add(what), 0xF000F0, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        // Drawing the armour model emits only the armorBody part, from the civil_vest geo model.
        assertEquals(List.of("armorBody"), vestDrawn);
        assertEquals(List.of(new ResourceLocation("evvolio", "geo/civil_vest.geo.json")), ((GeoArmorRenderer<?>) armour).renderedModels);

        // The lighter reads as held only for the very stack in a hand; taking it in hand plays its sound once.
        ClampedItemPropertyFunction held = ItemProperties.m_117829_(ModItems.GAS_LIGHTER.get(), new ResourceLocation("evvolio", "held"));
        ItemStack lighter = new ItemStack(ModItems.GAS_LIGHTER.get());
        List<String> sounds = mc.f_91073_.sounds;
        String lightOn = "evvolio:molotov_cocktail_light_on";
        int before = Collections.frequency(sounds, lightOn);
        try {
            player.m_21008_(InteractionHand.OFF_HAND, lighter);
            host.tick(2);
            // 1.0 only for this very stack in a hand; a copy reads 0.0, and so does a call with no
            // entity.
            assertEquals(1.0F, held.m_142187_(lighter, mc.f_91073_, mc.f_91074_, 0));
            assertEquals(0.0F, held.m_142187_(lighter.m_41777_(), mc.f_91073_, mc.f_91074_, 0));
            assertEquals(0.0F, held.m_142187_(lighter, mc.f_91073_, null, 0));
            // Taking the lighter in hand played the light-on sound once, over two ticks.
            assertEquals(before + 1, Collections.frequency(sounds, lightOn));
            player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
            host.tick();
            player.m_21008_(InteractionHand.MAIN_HAND, lighter);
            host.tick();
            // Putting it down and taking it in the main hand plays it once more.
            assertEquals(before + 2, Collections.frequency(sounds, lightOn));
        } finally {
            // Hands are emptied in finally so the lighter does not stay with the shared player.
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        }
    }

    private static List<String> renderCurio(ItemStack worn, String slot, ServerPlayer wearer, PoseStack pose,
                                            RenderLayerParent<LivingEntity, HumanoidModel<LivingEntity>> parent,
                                            MultiBufferSource buffers, List<String> drawn) {
        drawn.clear();
        // Uses the renderer registered for the worn item, with slot index 0, light 0xF000F0 and
        // every angle and tick at zero.
        CuriosRendererRegistry.getRenderer(worn.m_41720_()).orElseThrow().render(worn, new SlotContext(slot, wearer, 0, false, true),
                pose, parent, buffers, 0xF000F0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        assertTrue(pose.m_85850_(), worn + " leaves its pose pushed");
        // A copy is returned because drawn is cleared and refilled by the next call.
        return List.copyOf(drawn);
    }

    private static int secondsLeft(Host host) {
        // Parses the number before the first space of the first line ending in the countdown
        // suffix; no such line makes orElseThrow fail the test.
        return texts(host).stream().filter(text -> text.endsWith(" seconds left to be rescued"))
                .map(text -> Integer.parseInt(text.substring(0, text.indexOf(' ')))).findFirst().orElseThrow();
    }

    private static GuiGraphics.Fill cell(int startX, int startY, int column, int row) {
        // Cell at column and row of a 2-pixel grid; for example, cell(236, 146, 3, 1) spans 242,
        // 148 to 244, 150.
        return new GuiGraphics.Fill(startX + column * 2, startY + row * 2, startX + column * 2 + 2, startY + row * 2 + 2, 0xCC707070);
    }
}
