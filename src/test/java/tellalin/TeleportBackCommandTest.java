/*
 * Checks tpb: it is refused with no kept place and refused again while counting down, and it
 * returns the player after back_countdown.
 */
package tellalin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import tellalin.message.ErrorMessages;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class TeleportBackCommandTest extends PluginTest {

    @Test
    void tpbReturnsAfterCountdownAndRefusesWithoutPlaceOrWhileCounting() {
        Player alice = join("Alice", "0 64 0");
        join("Bob", "10 64 20");
        run("Alice tpb");
        assertEquals(ErrorMessages.NO_LAST_LOCATION.message, last(alice));
        // The second tpb comes during the first countdown, so Alice stays at Bob's place until
        // wait 1 (20 ticks) has passed.
        run("Alice tp Bob", "Alice tpb", "Alice tpb");
        assertEquals(ErrorMessages.ALREADY_BACK.message, last(alice));
        assertAt(alice, 10, 64, 20);
        run("wait 1");
        assertAt(alice, 0, 64, 0);
    }
}
