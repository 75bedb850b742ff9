package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's Server, and the stand-in server itself; it is no Minecraft server.
 * It loads one plug-in as a server does (plugin.yml, main class, data folder plugins/NAME/ under
 * the working folder, commands and aliases), keeps the online players in one flat world, routes
 * their commands, fires events and runs the scheduler. main reads one action a line from standard
 * input and runs one tick after each.
 */
public class Server {
    private static final String USAGE = "usage: join NAME [X Y Z] | NAME COMMAND [ARGS...]"
            + " | tab NAME COMMAND [ARGS...] | move NAME X Y Z | quit NAME | where NAME | wait SECONDS | stop";

    private final File workFolder;
    private final PrintStream out;
    private final World world = new World();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private JavaPlugin plugin;

    public Server(File workFolder, PrintStream out) {
        this.workFolder = workFolder;
        this.out = out;
    }

    /**
     * java -jar STAND-IN-JAR PLUGIN-JAR, run in the folder that gets plugins/.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("usage: java -jar <stand-in jar> <plug-in jar>");
            return;
        }
        URL jar = new File(args[0]).toURI().toURL();
        Server server = new Server(new File("."), System.out);
        server.load(new URLClassLoader(new URL[] {jar}, Server.class.getClassLoader()));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                server.apply(line);
            }
        }
        server.stop();
    }

    /**
     * Reads plugin.yml through the loader, registers its commands, constructs the main class and
     * enables it.
     */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        var commandSettings = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        commandSettings.forEach((name, settings) -> {
            PluginCommand command = new PluginCommand(name, String.valueOf(settings.getOrDefault("usage", "")));
            commands.put(name, command);
            for (Object alias : (List<Object>) settings.getOrDefault("aliases", List.of())) {
                commands.put(alias.toString(), command);
            }
        });
        File dataFolder = new File(workFolder, "plugins/" + description.get("name"));
        Class<?> main = loader.loadClass(description.get("main").toString());
        plugin = JavaPlugin.load(main.asSubclass(JavaPlugin.class), this, dataFolder);
        plugin.onEnable();
    }

    /**
     * Applies one line of the console, then runs one tick. A line it cannot read prints the usage.
     */
    public void apply(String line) {
        Runnable action;
        try {
            action = read(line.trim().split("\\s+"));
        } catch (RuntimeException e) {
            action = () -> out.println(USAGE);
        }
        action.run();
        scheduler.tick();
    }

    private Runnable read(String[] words) {
        return switch (words[0]) {
            case "join" -> {
                Location at = words.length == 2 ? new Location(world, 0, 64, 0) : location(words);
                yield () -> join(words[1], at);
            }
            case "move" -> {
                Player player = online(words[1]);
                Location to = location(words);
                yield () -> move(player, to);
            }
            case "tab" -> {
                Player player = online(words[1]);
                String label = words[2].replaceFirst("^/", "");
                String[] args = Arrays.copyOfRange(words, 3, words.length);
                yield () -> out.println("tab /" + label + ": " + String.join(" ", tabComplete(player, label, args)));
            }
            case "quit" -> {
                Player player = online(words[1]);
                yield () -> quit(player);
            }
            case "where" -> {
                Player player = online(words[1]);
                yield () -> out.println(player.getName() + " " + player.getLocation());
            }
            case "wait" -> {
                int ticks = 20 * Integer.parseInt(words[1]);
                yield () -> runTicks(ticks);
            }
            default -> {
                Player player = online(words[0]);
                String label = words[1].replaceFirst("^/", "");
                String[] args = Arrays.copyOfRange(words, 2, words.length);
                yield () -> dispatchCommand(player, label, args);
            }
        };
    }

    private Player online(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new NoSuchElementException(name);
        }
        return player;
    }

    private Location location(String[] words) {
        if (words.length != 5) {
            throw new IllegalArgumentException();
        }
        return new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
    }

    public Player join(String name, Location location) {
        Player player = new Player(this, name, location);
        players.put(player.getUniqueId(), player);
        return player;
    }

    /**
     * Runs /LABEL ARGS for the player. An executor that returns false makes the server send the
     * command's usage, as a server does.
     */
    public void dispatchCommand(Player sender, String label, String... args) {
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: /" + label);
        } else if (!command.getExecutor().onCommand(sender, command, label, args) && !command.getUsage().isEmpty()) {
            sender.sendMessage(command.getUsage().replace("<command>", label));
        }
    }

    /**
     * What the command offers for the last of args; with no args, for an empty first argument.
     */
    public List<String> tabComplete(Player sender, String label, String... args) {
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null || !(command.getExecutor() instanceof TabCompleter completer)) {
            return List.of();
        }
        return completer.onTabComplete(sender, command, label, args.length == 0 ? new String[] {""} : args);
    }

    /**
     * Fires PlayerMoveEvent, then moves the player.
     */
    public void move(Player player, Location to) {
        pluginManager.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
        player.teleport(to);
    }

    /**
     * Fires PlayerQuitEvent; then the player is no longer online.
     */
    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
    }

    public void runTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public Player getPlayer(String name) {
        return players.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Player getPlayer(UUID uniqueId) {
        return players.get(uniqueId);
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * Sends the message to every online player and prints it on the console.
     */
    public void broadcastMessage(String message) {
        print(message);
        players.values().forEach(player -> player.sendMessage(message));
    }

    /**
     * Prints a line on the console with its colour codes removed.
     */
    public void print(String line) {
        out.println(line.replaceAll("\u00a7.", ""));
    }

    /**
     * Disables the plug-in and finishes the scheduler's asynchronous tasks.
     */
    public void stop() {
        plugin.onDisable();
        scheduler.shutdown();
    }
}
