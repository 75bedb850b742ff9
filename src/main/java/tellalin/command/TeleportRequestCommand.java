/*
 * Serves four commands from one class, choosing by command name: tpr sends a teleport request,
 * blockreq and unblockreq add or remove a block, and blockedreq lists who the caller has blocked.
 * Block state lives in PlayerController, whose lookups return futures, so each action does its
 * checks and writes inside a thenAccept callback. A sent request is stored in TeleportController
 * together with a countdown of request_countdown steps whose ticks the target sees, and
 * TeleportAcceptCommand later finds it there by sender or receiver. A sender may have only one
 * outgoing request at a time.
 */
package tellalin.command;

import tellalin.basicteleport.BasicTeleport;
import tellalin.controller.PlayerController;
import tellalin.controller.TeleportController;
import tellalin.entity.Request;
import tellalin.message.ErrorMessages;
import tellalin.message.SuccessMessages;
import tellalin.utilities.CountDown;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class TeleportRequestCommand implements CommandExecutor, TabExecutor {
    private final BasicTeleport plugin;
    private final TeleportController teleportController;
    private final PlayerController playerController;
    private final int timeout;

    public TeleportRequestCommand(
            BasicTeleport plugin,
            TeleportController teleportController,
            PlayerController playerController,
            FileConfiguration config
    ) {
        this.teleportController = teleportController;
        this.playerController = playerController;
        this.plugin = plugin;
        this.timeout = config.getInt("request_countdown");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player commander) {
            // More than two arguments is an error; a second argument within that limit is accepted
            // and ignored.
            if (args.length > 2) {
                commander.sendMessage(ErrorMessages.TOO_MANY_ARGUMENTS.message);
                return false;
            }
            // Only blockedreq works without a name, so every other branch below can read args[0].
            if (args.length == 0 && !command.getName().equals("blockedreq")) {
                commander.sendMessage(ErrorMessages.NO_PLAYER_SPECIFIED.message);
                return false;
            }

            switch (command.getName()) {
                case "tpr" -> request(commander, args[0]);
                case "blockedreq" -> listBlockedPlayers(commander);
                case "blockreq" -> blockPlayer(commander, args[0]);
                case "unblockreq" -> unblockPlayer(commander, args[0]);
                default -> {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    private void request(Player commander, String targetName) {
        Player target = commander.getServer().getPlayer(targetName);
        if (target == null) {
            commander.sendMessage(ErrorMessages.PLAYER_NOT_FOUND.message);
            return;
        }
        if (target.getUniqueId().equals(commander.getUniqueId())) {
            commander.sendMessage(ErrorMessages.CANNOT_REQUEST_SELF.message);
            return;
        }

        // Arguments are ordered blocker then blockee, as blockPlayer and unblockPlayer pass them,
        // so this asks whether the target has blocked the commander.
        playerController.isBlocked(target.getUniqueId(), commander.getUniqueId())
                .thenAccept(blocked -> {
                    if (blocked) {
                        commander.sendMessage(ErrorMessages.YOU_ARE_BLOCKED.message);
                        return;
                    }
                    Request request = new Request(commander.getUniqueId(), target.getUniqueId());
                    // Only one outgoing request per sender is allowed; an existing one makes this
                    // attempt fail rather than replace it.
                    if (teleportController.containsOutgoingPlayer(commander.getUniqueId())) {
                        commander.sendMessage(ErrorMessages.ALREADY_REQUESTED.message);
                        return;
                    }

                    // The countdown ticks are shown to the target, the player being asked.
                    CountDown countDown = new CountDown(plugin, teleportController, timeout) {
                        @Override
                        public void count(int current) {
                            target.sendMessage(SuccessMessages.COUNTDOWN_ACCEPT_MESSAGE.message.formatted(current));
                        }
                    };
                    // The request and countdown are linked both ways, and the request is stored
                    // before its countdown starts, so the controller and TeleportAcceptCommand can
                    // find it and cancel its countdown.
                    countDown.setRequest(request);
                    request.setCountDown(countDown);
                    teleportController.addRequest(request);
                    target.sendMessage(SuccessMessages.TELEPORTED_REQUESTED.message.formatted(commander.getName()));
                    teleportController.startCountDownRequest(request);
                    commander.sendMessage(SuccessMessages.TELEPORTED_REQUEST.message.formatted(target.getName()));
                });
    }

    private void listBlockedPlayers(Player player) {
        playerController.getBlockedPlayers(player.getUniqueId())
                .thenAccept(blockedPlayers -> {
                    if (blockedPlayers.isEmpty()) {
                        player.sendMessage(ErrorMessages.NO_BLOCKED.message);
                        return;
                    }

                    // The header is sent before filtering, so when no blocked player can be
                    // resolved, only the header appears.
                    player.sendMessage(ChatColor.GOLD + "Blocked players:");
                    blockedPlayers.stream()
                            .filter(blockedPlayer -> plugin.getServer().getPlayer(blockedPlayer) != null)
                            .forEachOrdered(
                                    blockedPlayer -> player.sendMessage(ChatColor.GOLD +
                                            "- " +
                                            plugin.getServer().getPlayer(blockedPlayer).getName()));
                });

    }

    private void unblockPlayer(Player blocker, String blockeeName) {
        Player blockee = blocker.getServer().getPlayer(blockeeName);
        if (!isBlockCommandValid(blocker, blockee)) return;

        playerController.isBlocked(blocker.getUniqueId(), blockee.getUniqueId())
                .thenAccept(blocked -> {
                    // The block is read first, so unblocking someone who is not blocked reports
                    // NOT_BLOCKED instead of writing.
                    if (!blocked) {
                        blocker.sendMessage(ErrorMessages.NOT_BLOCKED.message);
                        return;
                    }

                    playerController.removeBlocked(blocker.getUniqueId(), blockee.getUniqueId());
                    blocker.sendMessage(SuccessMessages.UNBLOCKED.message);
                });
    }

    private void blockPlayer(Player blocker, String blockeeName) {
        Player blockee = blocker.getServer().getPlayer(blockeeName);
        if (!isBlockCommandValid(blocker, blockee)) return;

        playerController.isBlocked(blocker.getUniqueId(), blockee.getUniqueId())
                .thenAccept(blocked -> {
                    // Checking first keeps this path from writing a duplicate block and reports
                    // ALREADY_BLOCKED instead.
                    if (blocked) {
                        blocker.sendMessage(ErrorMessages.ALREADY_BLOCKED.message);
                        return;
                    }

                    playerController.addBlocked(blocker.getUniqueId(), blockee.getUniqueId());
                    blocker.sendMessage(SuccessMessages.BLOCKED.message);
                });
    }

    /**
     * Shared guard for block and unblock: the named player must be online and must not be the
     * caller, and each failure sends its own message.
     */
    private boolean isBlockCommandValid(Player blocker, Player blockee) {
        if (blockee == null) {
            blocker.sendMessage(ErrorMessages.PLAYER_NOT_FOUND.message);
            return false;
        }

        if (blocker.getUniqueId().equals(blockee.getUniqueId())) {
            blocker.sendMessage(ErrorMessages.CANNOT_BLOCK_SELF.message);
            return false;
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        return switch (command.getName()) {
            // Name suggestions leave out the sender, matching the checks that refuse requesting or
            // blocking oneself.
            case "blockreq", "unblockreq", "tpr" -> getPlayerNames(sender);
            case "blockedreq" -> List.of();
            default -> List.of("");
        };
    }

    private List<String> getPlayerNames(CommandSender sender) {
        return sender.getServer()
                .getOnlinePlayers()
                .stream()
                .map(Player::getName)
                .filter(name -> !name.equals(sender.getName()))
                .toList();
    }
}
