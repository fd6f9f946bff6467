/*
 * Stand-in for the Minecraft server's Bukkit/Spigot 1.8 API: a block at a place, such as a command block.
 */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {
	private final Location location;

	public Block(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}
}
