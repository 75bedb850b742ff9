/*
 * Runs block, list and unblock through the chat commands on both database backends, and checks
 * that blocks survive a restart while the list shows only blocked players who are online.
 */
package tellalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import tellalin.message.ErrorMessages;
import tellalin.message.SuccessMessages;

import java.io.IOException;
import java.net.Socket;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * The block list through the commands, on SQLite and on the MariaDB that .ci/run starts.
 */
class DatabaseTest extends PluginTest {
    /**
     * Appended to the config. The credentials must match the database server listening on
     * localhost:3306.
     */
    private static final String MYSQL = """
            mysql_database:
              host: localhost
              port: 3306
              database_name: basicteleport
              user: basicteleport
              password: basicteleport
            """;

    @Test
    void blockListAndUnblockWithSqlite() {
        blockListAndUnblock();
    }

    @Test
    void blockListAndUnblockWithMysql() throws Exception {
        // A refused connection throws IOException. assumeTrue(false) then reports the test as
        // skipped rather than failed.
        try (Socket socket = new Socket("localhost", 3306)) {
            // The @BeforeEach server already runs on SQLite in this folder, so it is stopped
            // before restarting. The replace turns "active_database: sqlite" into "mysql".
            server.stop();
            start(CONFIG.replace("sqlite", "mysql") + MYSQL);
        } catch (IOException e) {
            assumeTrue(false, "no MySQL or MariaDB server on localhost:3306");
        }
        blockListAndUnblock();
    }

    /**
     * Each step checks the sender's newest message. Blocking twice and unblocking twice are
     * refused the second time, and Bob's tpr is refused only while he is blocked.
     */
    private void blockListAndUnblock() {
        Player alice = join("Alice", "0 64 0");
        Player bob = join("Bob", "10 64 20");
        run("Alice blockreq Bob");
        assertEquals(SuccessMessages.BLOCKED.message, last(alice));
        run("Alice blockreq Bob");
        assertEquals(ErrorMessages.ALREADY_BLOCKED.message, last(alice));
        run("Bob tpr Alice");
        assertEquals(ErrorMessages.YOU_ARE_BLOCKED.message, last(bob));
        run("Alice blockedreq");
        assertEquals(ChatColor.GOLD + "- Bob", last(alice));
        run("Alice unblockreq Bob");
        assertEquals(SuccessMessages.UNBLOCKED.message, last(alice));
        run("Alice unblockreq Bob");
        assertEquals(ErrorMessages.NOT_BLOCKED.message, last(alice));
        run("Alice blockedreq");
        assertEquals(ErrorMessages.NO_BLOCKED.message, last(alice));
        run("Bob tpr Alice");
        assertEquals(SuccessMessages.TELEPORTED_REQUEST.message.formatted("Alice"), last(bob));
    }

    @Test
    void blocksSurviveRestartAndOnlyOnlineOnesAreListed() throws Exception {
        join("Alice", "0 64 0");
        join("Bob", "10 64 20");
        join("Carol", "-5 64 7");
        run("Alice blockreq Bob", "Alice blockreq Carol");
        server.stop();
        // Null writes no new config, so the config.yml from the first start is kept and the same
        // database is reused.
        start(null);
        Player alice = join("Alice", "0 64 0");
        join("Bob", "10 64 20");
        run("Alice blockedreq");
        // alice is the new Player from the second join, so its messages hold only the listing.
        // Carol is blocked but offline, so she is not shown.
        assertEquals(List.of(ChatColor.GOLD + "Blocked players:", ChatColor.GOLD + "- Bob"), alice.getMessages());
    }
}
