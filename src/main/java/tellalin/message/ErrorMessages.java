/*
 * Provides red chat texts for failed or refused player actions, one per constant. Callers read the
 * public message field, which already carries the color prefix and can be sent as it is.
 */
package tellalin.message;

import org.bukkit.ChatColor;

public enum ErrorMessages {
    /**
     * Concatenating ChatColor inserts its formatting code, so each message starts with the red
     * color code.
     */
    NO_PERMISSION(ChatColor.RED + "You do not have permission to use this command."),
    TOO_MANY_ARGUMENTS(ChatColor.RED + "Too many arguments."),
    NOT_INSTANCE_OF_PLAYER(ChatColor.RED + "You must be a player to use this command."),
    SPECIFY_PLAYER(ChatColor.RED + "You must specify a player."),
    ALREADY_REQUESTED(ChatColor.RED + "You have already requested this player."),
    NO_REQUESTS(ChatColor.RED + "You have no requests."),
    CANNOT_REQUEST_SELF(ChatColor.RED + "You cannot request yourself."),
    CANNOT_TELEPORT_SELF(ChatColor.RED + "You cannot teleport yourself."),
    NO_PLAYER_REQUEST_MADE(ChatColor.RED + "No request was made from this player."),
    NO_PLAYER_SPECIFIED(ChatColor.RED + "No player specified."),
    REQUEST_ALREADY_ACCEPTED(ChatColor.RED + "This request has already been accepted."),
    TELEPORTED_CANCELED_MOVE(ChatColor.RED + "Teleportation canceled because you moved."),
    CANNOT_BLOCK_SELF(ChatColor.RED + "You cannot block yourself."),
    ALREADY_BLOCKED(ChatColor.RED + "Player is already blocked"),
    NOT_BLOCKED(ChatColor.RED + "Player is not blocked"),
    YOU_ARE_BLOCKED(ChatColor.RED + "You are blocked by this player."),
    NO_BLOCKED(ChatColor.RED + "You have no blocked players."),
    NO_PLAYERS_ONLINE(ChatColor.RED + "No players online."),
    PLAYER_LEFT_SERVER(ChatColor.RED + "Player left the server."),
    NO_LAST_LOCATION(ChatColor.RED + "No last location found."),
    ALREADY_BACK(ChatColor.RED + "You are already teleporting to your last location."),
    PLAYER_NOT_FOUND(ChatColor.RED + "Player not found.");

    /**
     * The field is set once in the constructor. None of these texts contains a format placeholder,
     * so they are used without String.format.
     */
    public final String message;

    ErrorMessages(String message) {
        this.message = message;
    }
}
