/*
 * Stand-in for the Minecraft server's Bukkit/Spigot 1.8 API: whoever sends a command.
 */
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);
}
