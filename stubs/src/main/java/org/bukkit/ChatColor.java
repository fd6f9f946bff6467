/*
 * Stand-in for the Minecraft server's Bukkit/Spigot 1.8 API: chat colours, each printed as the section sign and its code.
 */
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c'), YELLOW('e'), WHITE('f'), GRAY('7'), UNDERLINE('n'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
