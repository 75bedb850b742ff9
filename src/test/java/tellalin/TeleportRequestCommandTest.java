/*
 * Checks the request flow: requesting, accepting (the newest request or one player's by name), and
 * the delay before moving. It also checks expiry, refusals and the tab completion for tpr, tpa and
 * tp.
 */
package tellalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import tellalin.message.ErrorMessages;
import tellalin.message.SuccessMessages;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class TeleportRequestCommandTest extends PluginTest {

    @Test
    void acceptedRequestMovesRequesterToReceiverAfterCountdown() {
        Player alice = join("Alice", "0 64 0");
        Player bob = join("Bob", "10 64 20");
        // Both sides are told. Alice's message names Bob as the requester, and Bob's names Alice.
        run("Bob tpr Alice");
        assertEquals(SuccessMessages.TELEPORTED_REQUESTED.message.formatted("Bob"), last(alice));
        assertEquals(SuccessMessages.TELEPORTED_REQUEST.message.formatted("Alice"), last(bob));
        run("wait 1");
        // Alice's newest message after one second is COUNTDOWN_ACCEPT_MESSAGE formatted with 1.
        assertEquals(SuccessMessages.COUNTDOWN_ACCEPT_MESSAGE.message.formatted(1), last(alice));
        run("Alice tpaccept");
        // Accepting does not move Bob at once; he arrives only after accept_countdown, 1 second or
        // 20 ticks.
        assertAt(bob, 10, 64, 20);
        run("wait 1");
        assertAt(bob, 0, 64, 0);
    }

    @Test
    void bareTpaAcceptsNewestRequestAndTpaNameAcceptsThatPlayers() {
        join("Alice", "0 64 0");
        Player bob = join("Bob", "10 64 20");
        Player carol = join("Carol", "-5 64 7");
        // Carol's request is the newer one, so a bare tpa moves only Carol. Bob's request stays
        // pending until it is accepted by name.
        run("Bob tpr Alice", "Carol tpr Alice", "Alice tpa", "wait 1");
        assertAt(carol, 0, 64, 0);
        assertAt(bob, 10, 64, 20);
        run("Alice tpa Bob", "wait 1");
        assertAt(bob, 0, 64, 0);
    }

    @Test
    void unansweredRequestExpires() {
        Player alice = join("Alice", "0 64 0");
        join("Bob", "10 64 20");
        // wait 2 matches request_countdown 2, so the unanswered request is gone by the time Alice
        // tries tpa.
        run("Bob tpr Alice", "wait 2", "Alice tpa");
        assertEquals(ErrorMessages.NO_REQUESTS.message, last(alice));
    }

    @Test
    void requestAndAcceptRefuseSelfUnknownTwiceAndOthersRequests() {
        Player alice = join("Alice", "0 64 0");
        Player bob = join("Bob", "10 64 20");
        Player carol = join("Carol", "-5 64 7");
        run("Bob tpr bob");
        assertEquals(ErrorMessages.CANNOT_REQUEST_SELF.message, last(bob));
        run("Bob tpr Dave");
        assertEquals(ErrorMessages.PLAYER_NOT_FOUND.message, last(bob));
        // Bob may have only one outgoing request at a time, so his request to Carol is refused
        // while the one to Alice is pending.
        run("Bob tpr Alice", "Bob tpr Carol");
        assertEquals(ErrorMessages.ALREADY_REQUESTED.message, last(bob));
        run("Carol tpa Bob");
        // Carol never received a request from Bob, since his request to her was refused.
        assertTrue(carol.getMessages().contains(ErrorMessages.NO_PLAYER_REQUEST_MADE.message));
        run("Alice tpa", "Alice tpa");
        assertEquals(ErrorMessages.REQUEST_ALREADY_ACCEPTED.message, last(alice));
    }

    @Test
    void tabCompletionOffersRequestersToTpaAndOtherPlayersElsewhere() {
        Player alice = join("Alice", "0 64 0");
        join("Bob", "10 64 20");
        join("Carol", "-5 64 7");
        run("Bob tpr Alice");
        // tpa offers only the players who requested Alice. tpr and tp offer every other online
        // player, in join order.
        assertEquals(List.of("Bob"), server.tabComplete(alice, "tpa"));
        assertEquals(List.of("Bob", "Carol"), server.tabComplete(alice, "tpr"));
        assertEquals(List.of("Bob", "Carol"), server.tabComplete(alice, "tp"));
    }
}
