/*
 * Provides green confirmation texts, some of them String.format templates, and each is read
 * through the public message field.
 */
package tellalin.message;

import org.bukkit.ChatColor;

public enum SuccessMessages {
    /**
     * Templates with %s take one string and those with %d take one integer, so
     * String.format(COUNTDOWN_BACK.message, 3) ends in "in 3 second(s).".
     */
    TELEPORTED(ChatColor.GREEN + "You have been teleported to " + ChatColor.GRAY + "%s"),
    TELEPORTED_REQUEST(ChatColor.GREEN + "Teleport request send to %s"),
    TELEPORTED_REQUESTED(ChatColor.GREEN + "You have been requested by %s to teleport to them. Do /tpaccept to accept the request."),
    COUNTDOWN_ACCEPT_MESSAGE(ChatColor.GREEN + "You have %d seconds to accept the request."),
    COUNTDOWN_BACK(ChatColor.GREEN + "You will be teleported to your previous location in %d second(s)."),
    RANDOMLY_TELEPORTED(ChatColor.GREEN + "You have been randomly teleported."),
    REQUEST_ACCEPTED(ChatColor.GREEN + "Request accepted."),
    RANDOMLY_TELEPORTED_TO(ChatColor.GREEN + "You have teleported %s to a random location."),
    /**
     * Switches color twice: gray for the inserted name, then green for the rest.
     */
    TELEPORTED_TO(ChatColor.GRAY + "%s " + ChatColor.GREEN + "has been teleported to you."),
    BLOCKED(ChatColor.GREEN + "Player blocked."),
    ALL_PLAYERS_TELEPORTED(ChatColor.GREEN + "All players have been teleported to your location."),
    TELEPORTED_BACK(ChatColor.GREEN + "You have been teleported to your previous location."),
    UNBLOCKED(ChatColor.GREEN + "Player unblocked.");

    public final String message;

    SuccessMessages(String message) {
        this.message = message;
    }
}
