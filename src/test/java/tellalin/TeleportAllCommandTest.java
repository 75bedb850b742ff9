/*
 * Checks that tpall refuses when the caller is alone, moves every other online player to the
 * caller, and keeps each moved player's place for tpb.
 */
package tellalin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import tellalin.message.ErrorMessages;
import tellalin.message.SuccessMessages;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class TeleportAllCommandTest extends PluginTest {

    @Test
    void tpallMovesEveryOtherPlayerToCallerOrSaysNoneAreOnline() {
        Player alice = join("Alice", "0 64 0");
        run("Alice tpall");
        assertEquals(ErrorMessages.NO_PLAYERS_ONLINE.message, last(alice));
        Player bob = join("Bob", "10 64 20");
        Player carol = join("Carol", "-5 64 7");
        run("Alice tpall");
        assertEquals(SuccessMessages.ALL_PLAYERS_TELEPORTED.message, last(alice));
        assertAt(bob, 0, 64, 0);
        assertAt(carol, 0, 64, 0);
        // Carol returns to -5, 64, 7, so tpall stored her place before moving her.
        run("Carol tpb", "wait 1");
        assertAt(carol, -5, 64, 7);
    }
}
