/*
 * Stand-in for the Minecraft server's Bukkit/Spigot 1.8 API: a command that a plug-in declared, handed to its executor.
 */
package org.bukkit.command;

public class Command {
	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor != null && executor.onCommand(sender, this, label, args);
	}
}
