package org.bukkit.command;

import org.bukkit.Server;

/**
 * Stand-in for the Bukkit API's CommandSender: whoever typed a command.
 */
public interface CommandSender {
    void sendMessage(String message);

    Server getServer();

    String getName();
}
