/*
 * Clears all per-player teleport state held by TeleportController when a player quits. It drops
 * the player's outgoing request, every request addressed to them, their back cooldown and their
 * last location. Requests are removed from the maps before their countdowns are cancelled.
 */
package tellalin.listener;

import tellalin.controller.TeleportController;
import tellalin.entity.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerLeaveListener implements Listener {

    private final TeleportController teleportController;

    public PlayerLeaveListener(TeleportController teleportController) {
        this.teleportController = teleportController;
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent quitEvent) {
        final UUID uuid = quitEvent.getPlayer().getUniqueId();

        if(teleportController.containsOutgoingPlayer(uuid)) {
            final Request outgoingRequest = teleportController.getOutgoingRequest(uuid);
            teleportController.removeRequest(outgoingRequest);
            teleportController.cancelCountDown(outgoingRequest);
        }

        if(teleportController.containsIncomingPlayer(uuid)) {
            // copied because removeRequest modifies the stored list
            final List<Request> incomingRequests = new ArrayList<>(teleportController.getIncomingRequests(uuid));
            // Each removal also clears the sender's outgoing entry, so players who had requested
            // the quitter can send new requests.
            for(final Request request : incomingRequests) {
                teleportController.removeRequest(request);
                teleportController.cancelCountDown(request);
            }
        }

        if(teleportController.hasBackCooldown(uuid))
            teleportController.removeBackCooldown(uuid);

        if(teleportController.hasLastLocation(uuid))
            teleportController.removeLastLocation(uuid);
    }

}
