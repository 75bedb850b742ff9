/*
 * Forwards block-list operations to Database without adding logic. The blocker is passed first and
 * the blockee second. Queries return the database's CompletableFuture unchanged, and addBlocked
 * and removeBlocked return nothing, so callers here cannot wait on those writes.
 */
package tellalin.controller;

import tellalin.database.Database;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public class PlayerController {

    private final Database database;

    public PlayerController(Database database) {
        this.database = database;
    }

    public CompletableFuture<List<UUID>> getBlockedPlayers(UUID uuid) {
        return database.getBlockedPlayers(uuid);
    }

    public CompletableFuture<Boolean> isBlocked(UUID blocker, UUID blockee) {
        return database.checkIfCombinationExists(blocker, blockee);
    }

    public void addBlocked(UUID blocker, UUID blockee) {
        database.addBlockee(blocker, blockee);
    }

    public void removeBlocked(UUID blocker, UUID blockee) {
        database.removeBlockee(blocker, blockee);
    }

}
