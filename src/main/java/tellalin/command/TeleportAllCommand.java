/*
 * Teleports every other online player to the commander's current position. Each player's position
 * before the move is stored through TeleportController.setLastLocation, so the back command can
 * later return them there. Tab completion offers the online player names other than the sender's.
 */
package tellalin.command;

import tellalin.controller.TeleportController;
import tellalin.message.ErrorMessages;
import tellalin.message.SuccessMessages;

import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class TeleportAllCommand implements CommandExecutor, TabExecutor {
    private final TeleportController teleportController;

    public TeleportAllCommand(TeleportController teleportController) {
        this.teleportController = teleportController;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player commander) {
            // Any argument is rejected with a message and true, so no usage text is shown.
            if (args.length > 0) {
                commander.sendMessage(ErrorMessages.TOO_MANY_ARGUMENTS.message);
                return true;
            }

            teleportAllPlayers(commander.getServer(), commander);
            return true;
        }

        return false;
    }

    public void teleportAllPlayers(Server server, Player commander) {
        // The commander is filtered out here, so an empty list means nobody else is online.
        Collection<? extends Player> players = server
                .getOnlinePlayers()
                .stream()
                .filter(player -> !player.equals(commander))
                .toList();
        if (players.isEmpty()) {
            commander.sendMessage(ErrorMessages.NO_PLAYERS_ONLINE.message);
            return;
        }

        // The target position is read once, so every player lands on the same spot.
        Location location = commander.getLocation();
        String commanderName = commander.getName();
        for (Player player : players) {
            if (player.equals(commander)) continue;

            // Stored before the teleport, so the saved value is where the player stood rather than
            // the commander's position.
            teleportController.setLastLocation(
                    player.getUniqueId(),
                    player.getLocation()
            );
            player.teleport(location);
            player.sendMessage(SuccessMessages.TELEPORTED.message.formatted(commanderName));
        }
        commander.sendMessage(SuccessMessages.ALL_PLAYERS_TELEPORTED.message);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (args.length > 1) {
            return List.of();
        }

        return sender.getServer()
                .getOnlinePlayers()
                .stream()
                .map(Player::getName)
                .filter(name -> !name.equals(sender.getName()))
                .toList();
    }
}
