/*
 * Wires the plugin together. The constructor copies the default config, opens the database through
 * a DataSource, and builds one TeleportController and one PlayerController backed by that
 * database. onEnable makes sure the blocked-players table exists, binds each command name to its
 * executor, and registers the movement and leave listeners, all handed the same controller
 * instances. onDisable releases the database through evict.
 */
package tellalin.basicteleport;

import tellalin.command.TeleportAcceptCommand;
import tellalin.command.TeleportAllCommand;
import tellalin.command.TeleportBackCommand;
import tellalin.command.TeleportCommand;
import tellalin.command.TeleportHereCommand;
import tellalin.command.TeleportRandomCommand;
import tellalin.command.TeleportRequestCommand;
import tellalin.controller.PlayerController;
import tellalin.controller.TeleportController;
import tellalin.database.DataSource;
import tellalin.database.Database;
import tellalin.listener.MovementListener;
import tellalin.listener.PlayerLeaveListener;

import java.sql.SQLException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. The controllers are built once here and passed to every command and both
 * listeners, so they all share the same request, cooldown and last-location state.
 */
public final class BasicTeleport extends JavaPlugin {
    private final TeleportController teleportController;
    private final PlayerController playerController;
    private final FileConfiguration config;
    private final Database database;

    public BasicTeleport() {
        // Copies the bundled config.yml into the data folder only when none exists yet, so
        // getConfig below reads the file's values, which the DataSource and the commands receive.
        saveDefaultConfig();
        config = getConfig();

        DataSource dataSource = new DataSource(this, config);
        database = new Database(
                dataSource,
                this
        );
        teleportController = new TeleportController();
        playerController = new PlayerController(database);
    }

    @Override
    public void onEnable() {
        // Creates the table before any command is bound, so block and unblock commands issued
        // right after enabling find it in place.
        database.createBlockedTable();

        commands();
        listeners();
        getServer().broadcastMessage("BasicTeleport is enabled!");
    }

    @Override
    public void onDisable() {
        try {
            database.evict();
        } catch (SQLException e) {
            // A SQLException while releasing the database is rethrown unchecked, because an
            // overriding onDisable cannot declare a checked exception.
            throw new RuntimeException(e);
        }
    }

    public void listeners() {
        getServer().getPluginManager().registerEvents(
                new MovementListener(teleportController),
                this
        );
        getServer().getPluginManager().registerEvents(
                new PlayerLeaveListener(teleportController),
                this
        );
    }

    public void commands() {
        // getCommand returns null for a name not declared in the plugin description, so every name
        // bound here has to be declared there.
        getCommand("tp").setExecutor(new TeleportCommand(teleportController));
        getCommand("tph").setExecutor(new TeleportHereCommand(teleportController));
        getCommand("tprand").setExecutor(new TeleportRandomCommand(teleportController, config));
        getCommand("tpr").setExecutor(new TeleportRequestCommand(this, teleportController, playerController, config));
        // blockreq, unblockreq and blockedreq each get their own TeleportRequestCommand instance,
        // and each instance picks its action from the command name, so the four commands behave
        // differently despite sharing a class.
        getCommand("blockreq").setExecutor(new TeleportRequestCommand(this, teleportController, playerController, config));
        getCommand("unblockreq").setExecutor(new TeleportRequestCommand(this, teleportController, playerController, config));
        getCommand("blockedreq").setExecutor(new TeleportRequestCommand(this, teleportController, playerController, config));
        getCommand("tpa").setExecutor(new TeleportAcceptCommand(this, teleportController, config));
        getCommand("tpall").setExecutor(new TeleportAllCommand(teleportController));
        getCommand("tpb").setExecutor(new TeleportBackCommand(this, teleportController, config));
    }
}
