/*
 * Handles a player accepting a teleport request made to them. With no argument it takes the
 * player's most recent incoming request. With a name it looks up that player's outgoing request
 * and checks that it is addressed to the accepting player. Either path ends in
 * acceptTeleportRequest, which marks the request accepted, stops its running countdown and starts
 * a new accept countdown of accept_countdown steps, whose ticks are shown to the player who asked.
 * Tab completion offers the names of the players with requests pending to the caller.
 */
package tellalin.command;

import tellalin.basicteleport.BasicTeleport;
import tellalin.controller.TeleportController;
import tellalin.entity.Request;
import tellalin.message.ErrorMessages;
import tellalin.message.SuccessMessages;
import tellalin.message.WarningMessages;
import tellalin.utilities.CountDown;

import java.util.List;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class TeleportAcceptCommand implements CommandExecutor, TabExecutor {
    private final TeleportController teleportController;
    private final BasicTeleport plugin;
    private final int timeout;

    public TeleportAcceptCommand(
            BasicTeleport plugin,
            TeleportController teleportController,
            FileConfiguration config
    ) {
        this.teleportController = teleportController;
        this.plugin = plugin;
        this.timeout = config.getInt("accept_countdown");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player commander) {
            // Returning false for the console or for more than one argument lets the server print
            // the command's usage.
            if (args.length == 0)
                return acceptTeleportRequestByLastPlayer(commander);
            if (args.length == 1) {
                Player playerToTeleport = sender.getServer().getPlayer(args[0]);
                return acceptTeleportRequestByPlayer(playerToTeleport, commander);
            }
        }

        return false;
    }

    private boolean acceptTeleportRequestByLastPlayer(Player sender) {
        UUID senderUUID = sender.getUniqueId();
        // Checked first so getLastIncomingRequest is only asked for a player who has at least one
        // incoming request.
        if (!teleportController.containsIncomingPlayer(senderUUID)) {
            sender.sendMessage(ErrorMessages.NO_REQUESTS.message);
            return true;
        }

        Request request = teleportController.getLastIncomingRequest(senderUUID);
        // The request's sender is the player who asked to be teleported; if they have gone
        // offline, the request is left as it is.
        Player playerToAccept = sender.getServer().getPlayer(request.getSender());
        if (playerToAccept == null) {
            sender.sendMessage(WarningMessages.PLAYER_ALREADY_LEFT_SERVER.message);
            return true;
        }
        if (request.isAccepted()) {
            sender.sendMessage(ErrorMessages.REQUEST_ALREADY_ACCEPTED.message);
            return true;
        }

        acceptTeleportRequest(request);
        return true;
    }

    private boolean acceptTeleportRequestByPlayer(Player playerToAccept, Player sender) {
        if (playerToAccept == null) {
            sender.sendMessage(ErrorMessages.PLAYER_NOT_FOUND.message);
            return false;
        }

        UUID playerToTeleportUUID = playerToAccept.getUniqueId();
        // Outgoing requests are keyed by the player who sent them, so the named player's request
        // is found by their own id.
        if (!teleportController.containsOutgoingPlayer(playerToTeleportUUID)) {
            sender.sendMessage(ErrorMessages.NO_PLAYER_REQUEST_MADE.message);
            return false;
        }

        Request requestToAccept = teleportController.getOutgoingRequest(playerToTeleportUUID);
        // A player may only accept a request addressed to them; a request from the named player to
        // someone else is reported the same way as no request at all.
        if (requestToAccept == null || !sender.getUniqueId().equals(requestToAccept.getReceiver())) {
            sender.sendMessage(ErrorMessages.NO_PLAYER_REQUEST_MADE.message);
            return false;
        }
        if (requestToAccept.isAccepted()) {
            sender.sendMessage(ErrorMessages.REQUEST_ALREADY_ACCEPTED.message);
            return true;
        }

        acceptTeleportRequest(requestToAccept);
        return true;
    }

    private void acceptTeleportRequest(Request request) {
        Player sender = plugin.getServer().getPlayer(request.getSender());
        Player receiver = plugin.getServer().getPlayer(request.getReceiver());
        // Both players are resolved again from their ids, because either may have left since the
        // callers made their checks.
        if (sender == null) {
            // Sender has left the server; nothing to accept
            return;
        }
        if (receiver == null) {
            sender.sendMessage(ErrorMessages.PLAYER_NOT_FOUND.message);
            return;
        }

        // Marked accepted before the countdowns change, so a repeated accept during the countdown
        // is refused with REQUEST_ALREADY_ACCEPTED.
        request.setAccepted(true);
        receiver.sendMessage(SuccessMessages.REQUEST_ACCEPTED.message);
        sender.sendMessage(SuccessMessages.REQUEST_ACCEPTED.message);
        // Stops the countdown already attached to the request, such as the one started when it was
        // sent, before a new countdown replaces it on the request.
        teleportController.cancelCountDown(request);

        CountDown countDown = new CountDown(plugin, teleportController, timeout) {
            @Override
            public void count(int current) {
                sender.sendMessage(SuccessMessages.COUNTDOWN_ACCEPT_MESSAGE.message.formatted(current));
            }
        };
        // The countdown and the request are linked both ways before startCountDownAccept, so the
        // controller can reach either one from the other.
        countDown.setRequest(request);
        request.setCountDown(countDown);
        teleportController.startCountDownAccept(request);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (args.length > 1 || !(sender instanceof Player player)) {
            return List.of();
        }

        return teleportController.getIncomingPlayerNames(player);
    }
}
