package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's PluginCommand: a command of plugin.yml and the executor that the
 * plug-in sets for it.
 */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name, usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
