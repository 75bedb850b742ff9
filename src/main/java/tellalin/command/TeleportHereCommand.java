package tellalin.command;

import tellalin.controller.TeleportController;

import org.bukkit.entity.Player;

/**
 * Moves the named online player to the commander. The checks are those of TeleportCommand.
 */
public class TeleportHereCommand extends TeleportCommand {

    public TeleportHereCommand(TeleportController teleportController) {
        super(teleportController);
    }

    @Override
    protected void teleport(Player commander, Player target) {
        move(target, commander);
    }
}
