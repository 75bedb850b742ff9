/*
 * Keeps in-memory teleport state for the life of this object: pending requests, each player's
 * previous location and back cooldowns, all keyed by player UUID. Each Request is stored twice,
 * once under its sender in the outgoing map and once in the receiver's list in the incoming map,
 * and addRequest and removeRequest keep both views in step. A sender holds one outgoing entry,
 * while a receiver may collect several requests in arrival order. The countdown methods only
 * delegate to the Request, so its CountDown must be set before they are called.
 */
package tellalin.controller;

import tellalin.entity.Request;
import tellalin.utilities.CountDown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class TeleportController {

    /**
     * A stored list is never empty, because removal drops the key instead of emptying the last
     * element, so containsIncomingPlayer means at least one pending request.
     */
    private final HashMap<UUID, ArrayList<Request>> incomingRequests = new HashMap<>();
    /**
     * Holds one entry per sender, and put replaces any earlier request from the same sender.
     */
    private final HashMap<UUID, Request> outgoingRequests = new HashMap<>();
    private final HashMap<UUID, Location> lastLocations = new HashMap<>();
    private final HashMap<UUID, CountDown> backCooldowns = new HashMap<>();

    public CountDown getBackCountDown(UUID uuid) {
        return backCooldowns.get(uuid);
    }

    public void addBackCooldown(UUID uuid, CountDown countDown) {
        backCooldowns.put(uuid, countDown);
    }

    public void removeBackCooldown(UUID uuid) {
        backCooldowns.remove(uuid);
    }

    public boolean hasBackCooldown(UUID uuid) {
        return backCooldowns.containsKey(uuid);
    }

    /**
     * Either branch ends with the new location stored: put for a first entry, and replace for an
     * existing one.
     */
    public void setLastLocation(UUID uuid, Location location) {
        if (!lastLocations.containsKey(uuid))
            lastLocations.put(uuid, location);
        else
            updateLastLocation(uuid, location);
    }

    public void removeLastLocation(UUID uuid) {
        lastLocations.remove(uuid);
    }

    /**
     * Replace only changes an existing entry, so calling this before setLastLocation stores
     * nothing.
     */
    public void updateLastLocation(UUID uuid, Location location) {
        lastLocations.replace(uuid, location);
    }

    public Location getLastLocation(UUID uuid) {
        return lastLocations.get(uuid);
    }

    public boolean hasLastLocation(UUID uuid) {
        return lastLocations.containsKey(uuid);
    }

    /**
     * Registers the request under both maps so either side can find it, and removeRequest undoes
     * both for any equal Request with the same sender and receiver.
     */
    public void addRequest(Request request) {
        addOutgoingRequest(request);
        addIncomingRequest(request);
    }

    public void removeRequest(Request request) {
        removeOutgoingRequest(request);
        removeIncomingRequest(request);
    }

    private void addOutgoingRequest(Request request) {
        outgoingRequests.put(request.getSender(), request);
    }

    private void addIncomingRequest(Request request) {
        UUID receiver = request.getReceiver();
        ArrayList<Request> requests = incomingRequests.get(receiver);

        // A receiver's first request creates the list, and the put below stores it; for an
        // existing list the put stores the same list again.
        if (requests == null)
            requests = new ArrayList<>();

        requests.add(request);
        incomingRequests.put(receiver, requests);
    }

    private void removeOutgoingRequest(Request request) {
        outgoingRequests.remove(request.getSender());
    }

    private void removeIncomingRequest(Request request) {
        // Expects the receiver to have a list, since a missing key throws NullPointerException at
        // size().
        var requests = incomingRequests.get(request.getReceiver());
        // When one request remains, the whole key is dropped, which keeps the never-empty rule for
        // stored lists.
        if (requests.size() == 1)
            incomingRequests.remove(request.getReceiver());
        else {
            // List removal matches by Request.equals, so only sender and receiver have to agree.
            requests.remove(request);
            incomingRequests.put(request.getReceiver(), requests);
        }
    }

    public boolean containsOutgoingPlayer(UUID player) {
        return outgoingRequests.containsKey(player);
    }

    public boolean containsIncomingPlayer(UUID player) {
        return incomingRequests.containsKey(player);
    }

    public void startCountDownRequest(final Request request) {
        request.startCountDownRequest();
    }

    public void startCountDownAccept(final Request request) {
        request.startCountDownAccept();
    }

    public void cancelCountDown(Request request) {
        request.cancelCountDown();
    }

    public Request getOutgoingRequest(UUID sender) {
        return outgoingRequests.get(sender);
    }

    /**
     * Returns the stored list itself, not a copy, or null when the receiver has no requests.
     */
    public List<Request> getIncomingRequests(UUID receiver) {
        return incomingRequests.get(receiver);
    }

    /**
     * Returns the last element, the newest request still pending. Throws NullPointerException if
     * the receiver has none.
     */
    public Request getLastIncomingRequest(UUID receiver) {
        var requests = incomingRequests.get(receiver);
        return requests.get(requests.size() - 1);
    }

    /**
     * Resolves names through the server's online players and skips offline senders, for whom
     * getPlayer returns null, so the result can be shorter than the pending list. If there are no
     * requests, the result is an empty list.
     */
    public List<String> getIncomingPlayerNames(Player player) {
        var incomingPlayers = new ArrayList<String>();
        var requests = incomingRequests.get(player.getUniqueId());
        if (requests == null)
            return incomingPlayers;
        for (Request request : requests) {
            Player incomingPlayer = player.getServer().getPlayer(request.getSender());
            if (incomingPlayer != null)
                incomingPlayers.add(incomingPlayer.getName());
        }
        return incomingPlayers;
    }
}
