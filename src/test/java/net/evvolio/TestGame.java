package net.evvolio;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import host.Host;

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

    private TestGame() {
    }
}
