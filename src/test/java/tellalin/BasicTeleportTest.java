/*
 * Starts the plug-in with no config.yml and checks the start-up results: the bundled default
 * config is written, the SQLite file holds an empty blocked table, and the enable line appears on
 * the console.
 */
package tellalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class BasicTeleportTest extends PluginTest {

    @Override
    String config() {
        // Null makes PluginTest.start write no config, so the plug-in has to write its own
        // defaults.
        return null;
    }

    @Test
    void startWritesDefaultConfigCreatesBlockedTableAndBroadcasts() throws Exception {
        Path dataFolder = folder.resolve("plugins/BasicTeleport");
        // The written file must match the bundled /config.yml byte for byte.
        try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
            assertEquals(new String(defaults.readAllBytes()), Files.readString(dataFolder.resolve("config.yml")));
        }
        // COUNT(*) succeeds only if the blocked table exists, and 0 shows that nothing was
        // inserted at start-up.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + dataFolder.resolve("BasicTeleport.db"));
             ResultSet resultSet = connection.createStatement().executeQuery("SELECT COUNT(*) FROM blocked")) {
            resultSet.next();
            assertEquals(0, resultSet.getInt(1));
        }
        assertTrue(console.toString().contains("BasicTeleport is enabled!"));
    }
}
