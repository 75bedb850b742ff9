/*
 * Checks that tprand, for the caller or for a named player, lands inside the configured bounds at
 * a fixed height, stores the moved player's place for tpb, and refuses an unknown name.
 */
package tellalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import tellalin.message.ErrorMessages;
import tellalin.message.SuccessMessages;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class TeleportRandomCommandTest extends PluginTest {

    @Test
    void tprandLandsCallerOrNamedPlayerOnTheGroundInsideBounds() {
        Player alice = join("Alice", "0 64 0");
        Player bob = join("Bob", "10 64 20");
        run("Alice tprand", "Alice tprand Bob");
        for (Player player : new Player[] {alice, bob}) {
            Location location = player.getLocation();
            // The bounds come from PluginTest.CONFIG: x from -100 up to, but not including, 100,
            // and z from 200 up to 300.
            assertTrue(location.getX() >= -100 && location.getX() < 100);
            assertTrue(location.getZ() >= 200 && location.getZ() < 300);
            // Every landing must sit at World.GROUND + 2 in the flat test world.
            assertEquals(World.GROUND + 2, location.getY());
        }
        // Alice's last message follows "tprand Bob" and names Bob as the player moved.
        assertEquals(SuccessMessages.RANDOMLY_TELEPORTED_TO.message.formatted("Bob"), last(alice));
        run("Bob tpb", "wait 1");
        assertAt(bob, 10, 64, 20);
        run("Alice tprand Carol");
        assertTrue(alice.getMessages().contains(ErrorMessages.PLAYER_NOT_FOUND.message));
    }
}
