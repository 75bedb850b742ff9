package tellalin.utilities;

import tellalin.basicteleport.BasicTeleport;
import tellalin.controller.TeleportController;
import tellalin.entity.Request;
import tellalin.message.ErrorMessages;
import tellalin.message.SuccessMessages;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Base class for countdown used by requests
 */
public abstract class CountDown {
    // Seconds left
    private int time;

    // "Clock" that runs every second
    protected BukkitTask task;

    // A reference to plugin's main class
    protected final BasicTeleport plugin;

    // A reference to the teleport controller responsible for the operation in question
    private final TeleportController teleportController;

    private Request request;
    private Player player;

    protected CountDown(BasicTeleport plugin, TeleportController teleportController, int time) {
        this.plugin = plugin;
        initTime(time);
        this.teleportController = teleportController;
    }

    protected CountDown(BasicTeleport plugin, TeleportController teleportController, int time, Player player) {
        this.plugin = plugin;
        initTime(time);
        this.teleportController = teleportController;
        this.player = player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    /**
     * Initialize the time to countdown before requests expire
     * A negative value will be set to 0
     * @param time seconds left
     */
    public void initTime(int time) {
        this.time = Math.max(time, 0);
    }

    /**
     * Each subclass should override this method
     * @param seconds time left before expire
     */
    public abstract void count(int seconds);

    /**
     * This method should be called when start a countdown for players to return to their last location
     * The actual teleport action happens after the countdown has finished
     */
    public final void startBack() {
        // Requires a player from the four-argument constructor or setPlayer; the lookup below
        // dereferences it on every run.
        this.task = new BukkitRunnable() {
            @Override
            public void run() {
                // If the time is up
                if (time == 0) {
                    // If the player left the server, do nothing
                    if (plugin.getServer().getPlayer(player.getUniqueId()) == null) {
                        teleportController.removeBackCooldown(player.getUniqueId());
                        // Inside the runnable, an unqualified cancel() resolves to
                        // BukkitRunnable.cancel(), so it stops this runnable itself rather than
                        // calling CountDown.cancel().
                        cancel();
                        return;
                    }
                    // Teleport the player back to his last location and update his last location
                    Location location = player.getLocation();
                    player.teleport(teleportController.getLastLocation(player.getUniqueId()));
                    teleportController.setLastLocation(player.getUniqueId(), location);


                    // Notify the player that he has been teleported to his last location
                    player.sendMessage(SuccessMessages.TELEPORTED_BACK.message);

                    // Finally, reset his countdown
                    teleportController.removeBackCooldown(player.getUniqueId());
                    cancel();
                } else {
                    // Otherwise, count
                    count(time);
                    time--;
                }
            }
            // Run every second
        }.runTaskTimer(plugin, 0, 20);
    }

    /**
     * This method is called when start a countdown for an accepted request
     * The actual teleport action happens after the countdown has finished
     */
    public final void startAccept() {
        // Requires setRequest beforehand; the request's sender and receiver are looked up only
        // when time reaches 0.
        this.task = new BukkitRunnable() {
            @Override
            public void run() {
                // If the time is up
                if (time == 0) {
                    // Remove the request first
                    teleportController.removeRequest(request);

                    // Retrieve information
                    Player sender = plugin.getServer().getPlayer(request.getSender());
                    Player receiver = plugin.getServer().getPlayer(request.getReceiver());

                    // If both of them have left the server, do nothing
                    if (sender == null && receiver == null) {
                        cancel();
                        return;
                    }

                    // If only the sender has left, notify the receiver that the sender has left the server
                    if (sender == null) {
                        receiver.sendMessage(ErrorMessages.PLAYER_LEFT_SERVER.message);
                        cancel();
                        return;
                    }

                    // If only the receiver has left, notify the sender that the receiver has left the server
                    if (receiver == null) {
                        sender.sendMessage(ErrorMessages.PLAYER_LEFT_SERVER.message);
                        cancel();
                        return;
                    }

                    // Otherwise everybody is on the server
                    // Notify the sender about the successful teleport
                    sender.sendMessage(String.format(SuccessMessages.TELEPORTED.message, receiver.getName()));

                    // Update last location
                    teleportController.setLastLocation(sender.getUniqueId(), sender.getLocation());

                    // Teleport the sender to the receiver
                    sender.teleport(receiver);
                    cancel();
                } else {
                    // Otherwise, count
                    count(time);
                    // count sees the seconds still remaining, including the current one, before
                    // the decrement.
                    time--;
                }
            }
            // Run every second
        }.runTaskTimer(plugin, 0, 20);
    }

    /**
     * This method is called when start the countdown before a request expires
     */
    public final void startRequest() {
        this.task = new BukkitRunnable() {
            @Override
            public void run() {
                // If the time is up
                if (time == 0) {
                    // Remove the request
                    teleportController.removeRequest(request);
                    cancel();
                } else {
                    // Otherwise, count
                    count(time);
                    time--;
                }
            }
            // Run every second
        }.runTaskTimer(plugin, 0, 20);
    }

    /**
     * Cancel the "clock"
     */
    public void cancel() {
        // Valid only after one of the start methods has assigned task.
        task.cancel();
    }
}
