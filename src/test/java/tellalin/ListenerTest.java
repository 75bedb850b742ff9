/*
 * Checks the movement and quit listeners: a move within the same block leaves a back countdown
 * running, a move into another block cancels it or an accepted request, and quitting clears
 * requests and kept places.
 */
package tellalin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import tellalin.message.ErrorMessages;
import tellalin.message.SuccessMessages;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ListenerTest extends PluginTest {

    @Test
    void movingToAnotherBlockCancelsBackCountdownButTurningDoesNot() {
        Player alice = join("Alice", "0 64 0");
        join("Bob", "10 64 20");
        // After tp, Alice is at 10, 64, 20. The move to 10.5, 64, 20.5 stays in that block, so
        // after back_countdown (1 second, 20 ticks) she is back at 0, 64, 0.
        run("Alice tp Bob", "Alice tpb", "move Alice 10.5 64 20.5", "wait 1");
        assertAt(alice, 0, 64, 0);
        // From 0, 64, 0, the move to 1, 64, 0 changes block X, which cancels the countdown, so she
        // stays at 1, 64, 0.
        run("Alice tpb", "move Alice 1 64 0", "wait 1");
        assertAt(alice, 1, 64, 0);
        assertEquals(ErrorMessages.TELEPORTED_CANCELED_MOVE.message, last(alice));
    }

    @Test
    void movingCancelsAcceptedRequest() {
        Player alice = join("Alice", "0 64 0");
        Player bob = join("Bob", "10 64 20");
        // Bob's accepted request is dropped when he moves a block, so Alice's second tpa finds no
        // request.
        run("Bob tpr Alice", "Alice tpa", "move Bob 11 64 20", "wait 1");
        assertAt(bob, 11, 64, 20);
        assertEquals(ErrorMessages.TELEPORTED_CANCELED_MOVE.message, last(bob));
        run("Alice tpa");
        assertEquals(ErrorMessages.NO_REQUESTS.message, last(alice));
    }

    @Test
    void quittingClearsRequestsCountdownsAndKeptPlace() {
        Player alice = join("Alice", "0 64 0");
        join("Bob", "10 64 20");
        Player carol = join("Carol", "-5 64 7");
        // Bob's kept place and both pending requests belong to players who quit. Once they are
        // gone, Alice has nothing to accept.
        run("Bob tp Alice", "Bob tpr Alice", "Alice tpr Carol", "quit Bob", "quit Carol", "Alice tpa");
        assertEquals(ErrorMessages.NO_REQUESTS.message, last(alice));
        run("wait 2");
        Player bob = join("Bob", "10 64 20");
        run("Bob tpb");
        assertEquals(ErrorMessages.NO_LAST_LOCATION.message, last(bob));
        join("Carol", "-5 64 7");
        // The rejoined Carol gets a fresh request rather than ALREADY_REQUESTED, so Alice's
        // earlier request to her was cleared.
        run("Alice tpr Carol");
        assertEquals(SuccessMessages.TELEPORTED_REQUEST.message.formatted("Carol"), last(alice));
    }
}
