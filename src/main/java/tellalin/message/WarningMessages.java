/*
 * Holds yellow warning texts, and its single constant keeps a pre-colored message in the public
 * message field.
 */
package tellalin.message;

import org.bukkit.ChatColor;

public enum WarningMessages {
    PLAYER_ALREADY_LEFT_SERVER(ChatColor.YELLOW + "Player already left the server.");

    public final String message;

    WarningMessages(String message) {
        this.message = message;
    }
}
