/*
 * Returns a player to the last location stored for them, after a countdown of back_countdown steps
 * whose ticks are sent to that player. The command is refused when no location is stored or when a
 * back countdown is already registered for the player. Arguments are ignored.
 */
package tellalin.command;

import tellalin.basicteleport.BasicTeleport;
import tellalin.controller.TeleportController;
import tellalin.message.ErrorMessages;
import tellalin.message.SuccessMessages;
import tellalin.utilities.CountDown;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class TeleportBackCommand implements CommandExecutor {
    private final BasicTeleport plugin;
    private final TeleportController teleportController;
    private final int timeout;

    public TeleportBackCommand(BasicTeleport plugin, TeleportController teleportController, FileConfiguration config) {
        this.plugin = plugin;
        this.teleportController = teleportController;
        this.timeout = config.getInt("back_countdown");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player commander) {
            if (!teleportController.hasLastLocation(commander.getUniqueId())) {
                commander.sendMessage(ErrorMessages.NO_LAST_LOCATION.message);
                return true;
            }
            // A back countdown still registered for the player stops a second one from starting
            // alongside it.
            if (teleportController.hasBackCooldown(commander.getUniqueId())) {
                commander.sendMessage(ErrorMessages.ALREADY_BACK.message);
                return true;
            }

            startCountdown(commander);
            return true;
        }

        return false;
    }

    public void startCountdown(Player commander) {
        CountDown countDown = new CountDown(plugin, teleportController, timeout, commander) {
            @Override
            public void count(int current) {
                commander.sendMessage(SuccessMessages.COUNTDOWN_BACK.message.formatted(current));
            }
        };
        // Registered with the controller before it starts, so a /tpb issued during the countdown
        // hits the hasBackCooldown check above.
        teleportController.addBackCooldown(commander.getUniqueId(), countDown);
        countDown.startBack();
    }
}
