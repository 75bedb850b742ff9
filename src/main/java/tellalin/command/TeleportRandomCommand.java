/*
 * Teleports a player, either the caller or a named online player, to a random column inside the
 * configured x and z bounds, onto the highest block there raised by a fixed offset. The player's
 * prior position is stored as their last location first, so the back command can return them. When
 * another player is moved, the caller also receives RANDOMLY_TELEPORTED_TO, while the moved player
 * gets RANDOMLY_TELEPORTED.
 */
package tellalin.command;

import tellalin.controller.TeleportController;
import tellalin.message.ErrorMessages;
import tellalin.message.SuccessMessages;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class TeleportRandomCommand implements CommandExecutor, TabExecutor {
    private final TeleportController teleportController;
    private final int maxCoordinateX;
    private final int minCoordinateX;
    private final int maxCoordinateZ;
    private final int minCoordinateZ;
    /**
     * Height added above the highest block's y, so the player is placed above the surface instead
     * of inside the block.
     */
    private final int yOffset;

    public TeleportRandomCommand(TeleportController teleportController, FileConfiguration config) {
        this.teleportController = teleportController;
        maxCoordinateX = config.getInt("max_random_teleport_x_coord");
        minCoordinateX = config.getInt("min_random_teleport_x_coord");
        maxCoordinateZ = config.getInt("max_random_teleport_z_coord");
        minCoordinateZ = config.getInt("min_random_teleport_z_coord");
        yOffset = 2;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player commander) {
            switch (args.length) {
                case 0 -> teleportPlayerToRandomLocation(commander);
                case 1 -> {
                    Player targetPlayer = commander.getServer().getPlayer(args[0]);
                    if (targetPlayer == null) {
                        commander.sendMessage(ErrorMessages.PLAYER_NOT_FOUND.message);
                        // An unknown name returns false after the error, so the server also prints
                        // the command's usage.
                        return false;
                    }

                    teleportPlayerToRandomLocation(targetPlayer);
                    commander.sendMessage(SuccessMessages.RANDOMLY_TELEPORTED_TO.message.formatted(targetPlayer.getName()));
                }
                default -> {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    private void teleportPlayerToRandomLocation(Player player) {
        Location randomLocation = getRandomLocation(player.getWorld());

        teleportController.setLastLocation(
                player.getUniqueId(),
                player.getLocation()
        );
        player.teleport(randomLocation);
        player.sendMessage(SuccessMessages.RANDOMLY_TELEPORTED.message);
    }

    private Location getRandomLocation(World world) {
        // Math.random is in [0, 1), so the scaled value stays below the maximum before truncation.
        // For example, with min -1000 and max 1000, a draw of 0.25 gives 0.25 * 2000 - 1000 =
        // -500. The int cast truncates toward zero, so -499.6 becomes -499.
        int x = (int) (Math.random() * (maxCoordinateX - minCoordinateX) + minCoordinateX);
        int z = (int) (Math.random() * (maxCoordinateZ - minCoordinateZ) + minCoordinateZ);
        // The world passed in is the player's current one, so the random spot is always in the
        // world the player is already in.
        Block block = world.getHighestBlockAt(x, z);

        Location randomLocation = block.getLocation();
        randomLocation.setY(randomLocation.getY() + yOffset);
        return randomLocation;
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
