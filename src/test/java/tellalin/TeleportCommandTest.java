/*
 * Checks that tp moves the caller and tph moves the named player, that both send the paired
 * messages and store the moved player's place for tpb, and that both refuse bad arguments.
 */
package tellalin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import tellalin.message.ErrorMessages;
import tellalin.message.SuccessMessages;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class TeleportCommandTest extends PluginTest {

    @Test
    void tpMovesCallerToPlayerAndTpbBringsCallerBack() {
        Player alice = join("Alice", "0 64 0");
        Player bob = join("Bob", "10 64 20");
        run("Alice tp Bob");
        assertAt(alice, 10, 64, 20);
        assertEquals(SuccessMessages.TELEPORTED.message.formatted("Bob"), last(alice));
        assertEquals(SuccessMessages.TELEPORTED_TO.message.formatted("Alice"), last(bob));
        run("Alice tpb", "wait 1");
        assertAt(alice, 0, 64, 0);
    }

    @Test
    void tphMovesPlayerToCallerAndTpbBringsPlayerBack() {
        Player alice = join("Alice", "0 64 0");
        Player bob = join("Bob", "10 64 20");
        // Only Bob moves. The messages are the reverse of tp's: Bob, the player moved, gets
        // TELEPORTED naming Alice.
        run("Alice tph Bob");
        assertAt(bob, 0, 64, 0);
        assertAt(alice, 0, 64, 0);
        assertEquals(SuccessMessages.TELEPORTED.message.formatted("Alice"), last(bob));
        assertEquals(SuccessMessages.TELEPORTED_TO.message.formatted("Bob"), last(alice));
        run("Bob tpb", "wait 1");
        assertAt(bob, 10, 64, 20);
    }

    @Test
    void tpAndTphRefuseMissingExtraUnknownAndOwnName() {
        Player alice = join("Alice", "0 64 0");
        join("Bob", "10 64 20");
        run("Alice tp");
        assertEquals(ErrorMessages.SPECIFY_PLAYER.message, last(alice));
        // tph shares tp's checks, so a second argument is refused.
        run("Alice tph Bob Bob");
        assertEquals(ErrorMessages.TOO_MANY_ARGUMENTS.message, last(alice));
        run("Alice tp Carol");
        assertEquals(ErrorMessages.PLAYER_NOT_FOUND.message, last(alice));
        // "alice" matches Alice despite the case, and the UUID check then finds the caller
        // herself.
        run("Alice tph alice");
        assertEquals(ErrorMessages.CANNOT_TELEPORT_SELF.message, last(alice));
        // No refusal moved her.
        assertAt(alice, 0, 64, 0);
    }
}
