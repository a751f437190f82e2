// The example that does the host's part (the game is not served here): loads the mod, runs a server with the players named on the command line, and runs each line of stdin as a console command.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Example {
    private static final String END = "\0end";

    public static void main(String[] args) throws InterruptedException {
        Host host = Host.start(Path.of("run"), System.out);
        for (String name : args) {
            host.login(name);
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line.trim());
                }
            } catch (IOException e) {
                System.err.println("stdin: " + e.getMessage());
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long start = System.nanoTime();
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (line.equals(END) || line.equals("stop")) {
                    host.stop();
                    return;
                }
                if (!line.isEmpty()) {
                    host.run(line);
                }
            }
            host.tick();
            long left = 50_000_000L - (System.nanoTime() - start);
            if (left > 0) {
                Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
            }
        }
    }
}
