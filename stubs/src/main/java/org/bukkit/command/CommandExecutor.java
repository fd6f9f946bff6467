/*
 * Stand-in for the Minecraft server's Bukkit/Spigot 1.8 API: what runs a declared command.
 */
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
