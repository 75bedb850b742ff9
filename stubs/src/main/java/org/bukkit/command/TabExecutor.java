package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's TabExecutor: an executor that also completes its arguments.
 */
public interface TabExecutor extends CommandExecutor, TabCompleter {
}
