/*
 * Handles a command that moves the sending player to one named online player, and offers the names
 * of other online players as tab completions. onCommand runs its checks in a fixed order (argument
 * count, target online, target not the sender) and only then calls teleport. teleport is the hook
 * a subclass overrides to choose who moves; TeleportHereCommand swaps the two players. move is the
 * shared step: it records the moved player's current location in the TeleportController, teleports
 * them and messages both players.
 */
package tellalin.command;

import tellalin.controller.TeleportController;
import tellalin.message.ErrorMessages;
import tellalin.message.SuccessMessages;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

/**
 * Moves the commander to the named online player.
 */
public class TeleportCommand implements CommandExecutor, TabExecutor {
    private final TeleportController teleportController;

    public TeleportCommand(TeleportController teleportController) {
        this.teleportController = teleportController;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players can use the command. Any other sender reaches return false, and the server
        // then replies with the command's usage.
        if (sender instanceof Player commander) {
            if (args.length == 0) {
                commander.sendMessage(ErrorMessages.SPECIFY_PLAYER.message);
                // Each refusal returns true after its own message, so the server does not add the
                // usage line as well.
                return true;
            }
            if (args.length > 1) {
                commander.sendMessage(ErrorMessages.TOO_MANY_ARGUMENTS.message);
                return true;
            }

            // Gives null when no online player matches the name. The tests show that a different
            // case, such as "alice" for Alice, still matches.
            Player target = commander.getServer().getPlayer(args[0]);
            if (target == null) {
                commander.sendMessage(ErrorMessages.PLAYER_NOT_FOUND.message);
                return true;
            }
            // Comparing UUIDs rather than the typed name catches the sender even when the name was
            // typed in another case, such as "tph alice" from Alice.
            if (target.getUniqueId().equals(commander.getUniqueId())) {
                commander.sendMessage(ErrorMessages.CANNOT_TELEPORT_SELF.message);
                return true;
            }

            teleport(commander, target);
            return true;
        }

        return false;
    }

    /**
     * The base class moves the commander to the target. A subclass can reverse this without
     * repeating the checks in onCommand.
     */
    protected void teleport(Player commander, Player target) {
        move(commander, target);
    }

    /**
     * The moved player's previous position is stored before the teleport so they can use the back
     * command afterwards.
     */
    protected void move(Player player, Player destination) {
        // This must come before player.teleport, because afterwards getLocation would return the
        // destination and back would lead nowhere new.
        teleportController.setLastLocation(
                player.getUniqueId(),
                player.getLocation()
        );
        player.teleport(destination);
        player.sendMessage(SuccessMessages.TELEPORTED.message.formatted(destination.getName()));
        destination.sendMessage(SuccessMessages.TELEPORTED_TO.message.formatted(player.getName()));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Completions are offered only for the first argument, since a second one is refused as
        // too many.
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
