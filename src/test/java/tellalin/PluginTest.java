package tellalin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Loads the plug-in from the test class path onto the stand-in server, with a temporary folder as
 * the working folder, and drives it with the server's console lines.
 */
abstract class PluginTest {
    static final String CONFIG = """
            active_database: sqlite
            request_countdown: 2
            accept_countdown: 1
            back_countdown: 1
            min_random_teleport_x_coord: -100
            max_random_teleport_x_coord: 100
            min_random_teleport_z_coord: 200
            max_random_teleport_z_coord: 300
            """;

    /**
     * A new folder under target/ for each test: the plug-in's pool may reopen its database file
     * after stop, so the folder is not deleted.
     */
    Path folder;
    final ByteArrayOutputStream console = new ByteArrayOutputStream();
    Server server;

    /**
     * The config.yml written before the plug-in loads; null writes none.
     */
    String config() {
        return CONFIG;
    }

    @BeforeEach
    void start() throws Exception {
        folder = Files.createTempDirectory(Files.createDirectories(Path.of("target/servers")), "server");
        start(config());
    }

    void start(String config) throws Exception {
        Path dataFolder = folder.resolve("plugins/BasicTeleport");
        if (config != null) {
            Files.createDirectories(dataFolder);
            Files.writeString(dataFolder.resolve("config.yml"), config);
        }
        server = new Server(folder.toFile(), new PrintStream(console, true));
        server.load(getClass().getClassLoader());
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    Player join(String name, String at) {
        server.apply("join " + name + " " + at);
        return server.getPlayer(name);
    }

    /**
     * Applies each line, with the tick that follows it.
     */
    void run(String... lines) {
        for (String line : lines) {
            server.apply(line);
        }
    }

    static String last(Player player) {
        List<String> messages = player.getMessages();
        return messages.get(messages.size() - 1);
    }

    static void assertAt(Player player, double x, double y, double z) {
        Location location = player.getLocation();
        assertArrayEquals(new double[] {x, y, z}, new double[] {location.getX(), location.getY(), location.getZ()});
    }
}
