package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for the Bukkit API's JavaPlugin. The stand-in server constructs the plug-in through
 * load, so that the server and the data folder are set before the subclass's constructor runs, as
 * a server's plug-in loader sets them.
 */
public abstract class JavaPlugin {
    private static Server loadingServer;
    private static File loadingDataFolder;

    private final Server server = loadingServer;
    private final File dataFolder = loadingDataFolder;
    private final Logger logger = Logger.getLogger(getClass().getSimpleName());
    private FileConfiguration config;

    /**
     * Constructs the plug-in's main class with this server and data folder.
     */
    public static JavaPlugin load(Class<? extends JavaPlugin> main, Server server, File dataFolder)
            throws ReflectiveOperationException {
        loadingServer = server;
        loadingDataFolder = dataFolder;
        try {
            return main.getDeclaredConstructor().newInstance();
        } finally {
            loadingServer = null;
            loadingDataFolder = null;
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    /**
     * Copies the jar's config.yml into the data folder when none is there.
     */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(defaults, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads config.yml from the data folder the first time it is asked for.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }
}
