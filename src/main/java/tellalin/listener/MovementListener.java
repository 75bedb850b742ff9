/*
 * Cancels a player's pending teleports when a PlayerMoveEvent takes them into another block. It
 * reads and clears two kinds of state in the shared TeleportController: the player's back
 * countdown, and the outgoing request they made if it has been accepted. Each cancellation sends
 * the player the same message.
 */
package tellalin.listener;

import tellalin.controller.TeleportController;
import tellalin.entity.Request;
import tellalin.message.ErrorMessages;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class MovementListener implements Listener {

    private final TeleportController teleportController;

    public MovementListener(TeleportController teleportController) {
        this.teleportController = teleportController;
    }

    /**
     * Moving to another block cancels the player's back countdown and the countdown of their
     * accepted request, either of which would move them. Turning the head is not moving.
     */
    @EventHandler
    public void onMove(PlayerMoveEvent moveEvent) {
        final Location from = moveEvent.getFrom();
        final Location to = moveEvent.getTo();
        // The comparison uses floored block coordinates. A move from 10, 64, 20 to 10.5, 64, 20.5
        // stays in block 10, 64, 20 and is ignored; a move to 1, 64, 0 from 0, 64, 0 changes block
        // X and cancels.
        if(from.getBlockX() == to.getBlockX() && from.getBlockY() == to.getBlockY() && from.getBlockZ() == to.getBlockZ())
            return;

        final Player player = moveEvent.getPlayer();
        final UUID uuid = player.getUniqueId();

        if(teleportController.hasBackCooldown(uuid)) {
            teleportController.getBackCountDown(uuid).cancel();
            // Cancelling stops the pending task. Removing the entry makes hasBackCooldown false
            // again, so the player can start a new back countdown.
            teleportController.removeBackCooldown(uuid);
            player.sendMessage(ErrorMessages.TELEPORTED_CANCELED_MOVE.message);
        }

        final Request outgoingRequest = teleportController.getOutgoingRequest(uuid);
        // A request that is not yet accepted keeps running; only one already counting down to move
        // the player is dropped.
        if(outgoingRequest != null && outgoingRequest.isAccepted()) {
            // The request is removed as well, so the receiver's later tpa finds nothing to accept.
            teleportController.removeRequest(outgoingRequest);
            teleportController.cancelCountDown(outgoingRequest);
            player.sendMessage(ErrorMessages.TELEPORTED_CANCELED_MOVE.message);
        }
    }

}
