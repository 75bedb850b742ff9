package org.bukkit;

import org.bukkit.block.Block;

/**
 * Stand-in for the Bukkit API's World: flat ground whose highest block is at GROUND everywhere.
 */
public class World {
    public static final int GROUND = 63;

    public Block getHighestBlockAt(int x, int z) {
        return new Block(this, x, GROUND, z);
    }
}
