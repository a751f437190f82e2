package net.evvolio;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import host.Host;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Starts the mod once per test run through the same host as the example, in a fresh game folder.
 */
final class TestGame {
    static final Path GAME_DIR = Path.of("target", "test-run").toAbsolutePath();
    private static Host host;

    static synchronized Host host() {
        if (host == null) {
            try (Stream<Path> files = Files.exists(GAME_DIR) ? Files.walk(GAME_DIR) : Stream.empty()) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            host = Host.start(GAME_DIR, System.out);
        }
        return host;
    }

    /** Removes a test's scene: the blocks and entities within 100 blocks of its x. */
    static void clearScene(ServerLevel level, int sceneX) {
        level.blocks().keySet().removeIf(pos -> Math.abs(pos.m_123341_() - sceneX) < 100);
        level.entities().stream().filter(e -> Math.abs(e.m_20185_() - sceneX) < 100).forEach(Entity::m_146870_);
    }

    private TestGame() {
    }
}
