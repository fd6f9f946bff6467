/*
 * Stand-in for the Minecraft server's Bukkit/Spigot 1.8 API: a command block that runs a command.
 */
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;

public class BlockCommandSender implements CommandSender {
	private final Block block;

	public BlockCommandSender(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	@Override
	public String getName() {
		return "@";
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[@] " + message);
	}
}
