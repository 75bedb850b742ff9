/*
 * Stores block pairs as UUID strings in one table, whose composite key lets each blocker–blockee
 * pair appear only once. The table is created on the calling thread. Reads go through query, which
 * runs the SQL as an asynchronous scheduler task and then hops back with runTask to complete the
 * returned future. Writes (addBlockee, removeBlockee) are asynchronous tasks that return nothing;
 * a failure is only logged. Every statement is built by prepare, which binds the UUID arguments in
 * order.
 */
package tellalin.database;

import tellalin.basicteleport.BasicTeleport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;

import org.bukkit.scheduler.BukkitScheduler;

/**
 * Keeps who blocked whom in the blocked table, the same SQL on SQLite and MySQL. Reads and writes
 * run off the server thread through the plugin's scheduler, and every future is completed back on
 * the server thread, because its callbacks change TeleportController.
 */
public class Database {

    private final DataSource dataSource;
    private final BasicTeleport plugin;

    public Database(DataSource dataSource, BasicTeleport plugin) {
        this.dataSource = dataSource;
        this.plugin = plugin;
    }

    /**
     * Runs on the calling thread, so the table exists before any command queries it.
     */
    public void createBlockedTable() {
        // VARCHAR(36) fits UUID.toString(), which is always 36 characters. Because of the primary
        // key, inserting a pair that already exists fails with an SQLException, and execute logs
        // it without throwing.
        execute("CREATE TABLE IF NOT EXISTS blocked ("
                + "blocker VARCHAR(36) NOT NULL, "
                + "blockee VARCHAR(36) NOT NULL, "
                + "PRIMARY KEY (blocker, blockee))");
    }

    public CompletableFuture<List<UUID>> getBlockedPlayers(UUID blocker) {
        // Rows come back in no set order, since there is no ORDER BY. A blocker with no rows gives
        // an empty list, not null.
        return query("SELECT blockee FROM blocked WHERE blocker = ?", resultSet -> {
            List<UUID> blockees = new ArrayList<>();
            while (resultSet.next())
                blockees.add(UUID.fromString(resultSet.getString("blockee")));
            return blockees;
        }, blocker);
    }

    public CompletableFuture<Boolean> checkIfCombinationExists(UUID blocker, UUID blockee) {
        // ResultSet::next is true exactly when at least one row matched, so the future holds true
        // when the pair is stored.
        return query("SELECT 1 FROM blocked WHERE blocker = ? AND blockee = ?", ResultSet::next, blocker, blockee);
    }

    /**
     * Returns at once. Nothing tells the caller when the insert has run or whether it failed,
     * because execute only logs errors.
     */
    public void addBlockee(UUID blocker, UUID blockee) {
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () ->
                execute("INSERT INTO blocked (blocker, blockee) VALUES (?, ?)", blocker, blockee));
    }

    public void removeBlockee(UUID blocker, UUID blockee) {
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () ->
                execute("DELETE FROM blocked WHERE blocker = ? AND blockee = ?", blocker, blockee));
    }

    public void evict() throws SQLException {
        dataSource.evict();
    }

    /**
     * Called both on the calling thread (createBlockedTable) and inside asynchronous tasks.
     * try-with-resources closes the statement and then the connection, even when executeUpdate
     * throws.
     */
    private void execute(String sql, UUID... values) {
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = prepare(connection, sql, values)) {
            statement.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not change the blocked table", e);
        }
    }

    /**
     * Reads the result off the server thread. The future is completed on the server thread, with
     * the SQLException when the query fails.
     */
    private <T> CompletableFuture<T> query(String sql, ResultReader<T> reader, UUID... values) {
        CompletableFuture<T> future = new CompletableFuture<>();
        BukkitScheduler scheduler = plugin.getServer().getScheduler();
        scheduler.runTaskAsynchronously(plugin, () -> {
            try (Connection connection = dataSource.getConnection();
                 PreparedStatement statement = prepare(connection, sql, values);
                 ResultSet resultSet = statement.executeQuery()) {
                // The reader runs while the ResultSet is still open. Its result must therefore be
                // fully built, like the list in getBlockedPlayers, before the resources close at
                // the end of this block.
                T result = reader.read(resultSet);
                // Completing through runTask makes any callbacks attached to the future run on the
                // server thread, one scheduled task later.
                scheduler.runTask(plugin, () -> future.complete(result));
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Could not read the blocked table", e);
                // The same exception that was logged is handed to the future, so callers can react
                // to the failure as well.
                scheduler.runTask(plugin, () -> future.completeExceptionally(e));
            }
        });
        return future;
    }

    private static PreparedStatement prepare(Connection connection, String sql, UUID... values)
            throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        // JDBC parameter indexes start at 1. For checkIfCombinationExists, blocker binds to
        // parameter 1 and blockee to parameter 2, in the order they appear in the SQL.
        for (int i = 0; i < values.length; i++)
            statement.setString(i + 1, values[i].toString());
        return statement;
    }

    /**
     * A separate interface is needed because java.util.function.Function cannot throw the checked
     * SQLException that ResultSet methods declare.
     */
    @FunctionalInterface
    private interface ResultReader<T> {
        T read(ResultSet resultSet) throws SQLException;
    }
}
